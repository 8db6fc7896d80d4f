package com.melneria.twin.picframes.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Base of the filters: builds a new picture from the current one, one pixel at a time. By default
 * each pixel runs channel on its red, green and blue, keeping its alpha.
 */
public abstract class PixelEffect implements Effect {
	@Override
	public EffectResult apply(EffectResult result) {
		Bitmap in = result.current();
		int w = in.getWidth(), h = in.getHeight();
		int[] src = new int[w * h], out = new int[w * h];
		in.getPixels(src, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				out[y * w + x] = pixel(src, x, y, w, h);
			}
		}
		result.resultBitmap = Bitmap.createBitmap(out, w, h,
				Bitmap.Config.ARGB_8888);
		return result;
	}

	protected int pixel(int[] src, int x, int y, int w, int h) {
		int c = src[y * w + x];
		return Color.argb(Color.alpha(c), channel(Color.red(c)),
				channel(Color.green(c)), channel(Color.blue(c)));
	}

	protected int channel(int v) {
		return v;
	}

	/** The pixel at (x, y); a point outside the picture takes its nearest edge pixel. */
	static int at(int[] src, int x, int y, int w, int h) {
		return src[Math.min(Math.max(y, 0), h - 1) * w
				+ Math.min(Math.max(x, 0), w - 1)];
	}

	static int luma(int c) {
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
	}

	static int clamp(float v) {
		return Math.min(255, Math.max(0, Math.round(v)));
	}

	static int gray(float v) {
		int g = clamp(v);
		return Color.rgb(g, g, g);
	}
}
