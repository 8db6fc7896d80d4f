package com.melneria.twin.picframes.effects;

/** Edge detection: the Sobel strength of the brightness, light edges on dark. */
public class EdgeEffect extends PixelEffect {
	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		return gray(edge(src, x, y, w, h));
	}

	static float edge(int[] src, int x, int y, int w, int h) {
		int gx = 0, gy = 0;
		for (int j = -1; j <= 1; j++) {
			for (int i = -1; i <= 1; i++) {
				int l = luma(at(src, x + i, y + j, w, h));
				gx += i * (j == 0 ? 2 : 1) * l;
				gy += j * (i == 0 ? 2 : 1) * l;
			}
		}
		return (float) Math.sqrt(gx * gx + gy * gy);
	}
}
