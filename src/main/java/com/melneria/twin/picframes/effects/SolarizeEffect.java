package com.melneria.twin.picframes.effects;

/** Inverts the tones above the middle and keeps those below. */
public class SolarizeEffect extends PixelEffect {
	@Override
	protected int channel(int v) {
		return v > 127 ? 255 - v : v;
	}
}
