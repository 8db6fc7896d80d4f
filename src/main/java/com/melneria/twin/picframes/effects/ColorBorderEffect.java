package com.melneria.twin.picframes.effects;

/**
 * A border round the picture, a tenth of its shorter side wide, whose colour runs through the
 * stops from the outer edge inwards.
 */
public class ColorBorderEffect extends PixelEffect {
	private ColorStops stops;

	public ColorBorderEffect(ColorStops stops) {
		this.stops = stops;
	}

	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		int border = Math.max(1, Math.min(w, h) / 10);
		int d = Math.min(Math.min(x, y), Math.min(w - 1 - x, h - 1 - y));
		return d < border ? stops.colorAt((float) d / border) : src[y * w + x];
	}
}
