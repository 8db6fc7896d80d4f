package com.melneria.twin.picframes.effects;

import android.graphics.Color;

/** A box blur: each channel the mean of the pixels within RADIUS. */
public class BlurEffect extends PixelEffect {
	private static final int RADIUS = 2;

	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		int r = 0, g = 0, b = 0, n = (2 * RADIUS + 1) * (2 * RADIUS + 1);
		for (int j = -RADIUS; j <= RADIUS; j++) {
			for (int i = -RADIUS; i <= RADIUS; i++) {
				int c = at(src, x + i, y + j, w, h);
				r += Color.red(c);
				g += Color.green(c);
				b += Color.blue(c);
			}
		}
		return Color.argb(Color.alpha(src[y * w + x]), r / n, g / n, b / n);
	}
}
