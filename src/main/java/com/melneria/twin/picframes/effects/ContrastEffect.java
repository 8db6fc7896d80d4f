package com.melneria.twin.picframes.effects;

/** More contrast: each channel pushed away from the middle grey. */
public class ContrastEffect extends PixelEffect {
	@Override
	protected int channel(int v) {
		return clamp((v - 128) * 1.5f + 128);
	}
}
