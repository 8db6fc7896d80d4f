package com.melneria.twin.picframes.effects;

/**
 * More contrast: each channel pushed away from the middle grey. An amount below 1 pulls it
 * towards the grey instead, fading the picture.
 */
public class ContrastEffect extends PixelEffect {
	private final float amount;

	public ContrastEffect() {
		this(1.5f);
	}

	public ContrastEffect(float amount) {
		this.amount = amount;
	}

	@Override
	protected int channel(int v) {
		return clamp((v - 128) * amount + 128);
	}
}
