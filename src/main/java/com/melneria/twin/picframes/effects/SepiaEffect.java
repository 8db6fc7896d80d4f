/*
 * Recolours each pixel through a fixed three-row colour matrix and keeps its alpha.
 */
package com.melneria.twin.picframes.effects;

import android.graphics.Color;

/** Old photo brown tones. */
public class SepiaEffect extends PixelEffect {
	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		int c = src[y * w + x];
		int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
		// Each row sums above 1, so white's red reaches 344.5 and clamps to 255.
		return Color.argb(Color.alpha(c), clamp(0.393f * r + 0.769f * g + 0.189f * b),
				clamp(0.349f * r + 0.686f * g + 0.168f * b),
				clamp(0.272f * r + 0.534f * g + 0.131f * b));
	}
}
