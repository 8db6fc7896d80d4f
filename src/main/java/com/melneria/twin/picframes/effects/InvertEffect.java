package com.melneria.twin.picframes.effects;

/** The negative: each channel inverted. */
public class InvertEffect extends PixelEffect {
	@Override
	protected int channel(int v) {
		return 255 - v;
	}
}
