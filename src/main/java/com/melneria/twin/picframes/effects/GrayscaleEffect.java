package com.melneria.twin.picframes.effects;

/** Black and white: each pixel becomes the grey of its brightness. */
public class GrayscaleEffect extends PixelEffect {
	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		return gray(luma(src[y * w + x]));
	}
}
