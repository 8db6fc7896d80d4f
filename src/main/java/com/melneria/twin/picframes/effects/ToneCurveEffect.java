package com.melneria.twin.picframes.effects;

/**
 * A tone curve on each channel. Both axes run from -1 (black) to 1 (white); the curve goes through
 * (-1, -1), the given points in order, and (1, 1), straight between them.
 */
public class ToneCurveEffect extends PixelEffect {
	public static class ToneCurvePoint {
		private float x, y;

		public ToneCurvePoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	private float[] xs, ys;

	public ToneCurveEffect(ToneCurvePoint... points) {
		xs = new float[points.length + 2];
		ys = new float[points.length + 2];
		xs[0] = ys[0] = -1;
		xs[xs.length - 1] = ys[ys.length - 1] = 1;
		for (int i = 0; i < points.length; i++) {
			xs[i + 1] = points[i].x;
			ys[i + 1] = points[i].y;
		}
	}

	@Override
	protected int channel(int v) {
		float x = v / 127.5f - 1;
		int i = 1;
		while (i < xs.length - 1 && xs[i] < x) {
			i++;
		}
		float t = (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
		return clamp((ys[i - 1] + t * (ys[i] - ys[i - 1]) + 1) * 127.5f);
	}
}
