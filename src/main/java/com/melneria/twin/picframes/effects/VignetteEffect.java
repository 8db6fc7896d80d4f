package com.melneria.twin.picframes.effects;

import android.graphics.Color;

/** Darkens the picture towards its corners. */
public class VignetteEffect extends PixelEffect {
	private static final float STRENGTH = 0.6f;

	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		int c = src[y * w + x];
		float dx = (x - (w - 1) / 2f) / w, dy = (y - (h - 1) / 2f) / h;
		// The squared distance from the centre is 0.5 at the corners.
		float f = 1 - STRENGTH * 2 * (dx * dx + dy * dy);
		return Color.argb(Color.alpha(c), clamp(Color.red(c) * f),
				clamp(Color.green(c) * f), clamp(Color.blue(c) * f));
	}
}
