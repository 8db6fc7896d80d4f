package com.melneria.twin.picframes.effects;

/** Few levels per channel: each channel falls to one of LEVELS evenly spaced values. */
public class PosterizeEffect extends PixelEffect {
	private static final int LEVELS = 4;

	@Override
	protected int channel(int v) {
		return v * LEVELS / 256 * 255 / (LEVELS - 1);
	}
}
