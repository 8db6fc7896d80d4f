/*
 * Adds SHIFT to red and takes it from blue, clamped to 0..255.
 */
package com.melneria.twin.picframes.effects;

import android.graphics.Color;

/** Warmer tones: more red, less blue. */
public class WarmthEffect extends PixelEffect {
	private static final int SHIFT = 30;

	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		int c = src[y * w + x];
		// Red 240 becomes 255, not 270.
		return Color.argb(Color.alpha(c), clamp(Color.red(c) + SHIFT),
				Color.green(c), clamp(Color.blue(c) - SHIFT));
	}
}
