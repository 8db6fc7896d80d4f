package com.melneria.twin.picframes.effects;

import android.graphics.Bitmap;

/**
 * Carries a picture through an effect. The source bitmap is never changed: an effect writes a new
 * resultBitmap.
 */
public class EffectResult {
	public Bitmap sourceBitmap;
	public Bitmap resultBitmap;

	public EffectResult(Bitmap sourceBitmap) {
		this.sourceBitmap = sourceBitmap;
	}

	/** The picture the next effect works on: the last result, or else the source. */
	Bitmap current() {
		return resultBitmap != null ? resultBitmap : sourceBitmap;
	}

	/** Ends the run; when no effect made a new picture, the result is the source itself. */
	public void complete() {
		resultBitmap = current();
	}
}
