package com.melneria.twin.picframes.effects;

/** Square blocks, each the colour of its top-left pixel. */
public class PixelateEffect extends PixelEffect {
	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		int block = Math.max(1, Math.min(w, h) / 16);
		return src[(y - y % block) * w + x - x % block];
	}
}
