package com.melneria.twin.picframes.effects;

/**
 * A picture filter: it works on the result's current picture and leaves its output there.
 */
public interface Effect {
	EffectResult apply(EffectResult result);
}
