package com.melneria.twin.picframes.effects;

/** Leaves the picture as it is. */
public class IdentityEffect implements Effect {
	@Override
	public EffectResult apply(EffectResult result) {
		return result;
	}
}
