package com.melneria.twin.picframes.effects;

/** A grey relief lit from the top left. */
public class EmbossEffect extends PixelEffect {
	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		return gray(128 + luma(at(src, x + 1, y + 1, w, h))
				- luma(at(src, x - 1, y - 1, w, h)));
	}
}
