package com.melneria.twin.picframes.effects;

import android.graphics.Color;

import java.util.List;

/** Colours spread evenly from the first, at 0, to the last, at 1. */
public class ColorStops {
	private List<Integer> colors;

	public ColorStops(List<Integer> colors) {
		this.colors = colors;
	}

	/** The colour at t from 0 to 1, mixed between the two stops around it. */
	public int colorAt(float t) {
		float pos = Math.min(Math.max(t, 0), 1) * (colors.size() - 1);
		int i = Math.min((int) pos, colors.size() - 2);
		float f = pos - i;
		int a = colors.get(i), b = colors.get(i + 1);
		return Color.argb(mix(Color.alpha(a), Color.alpha(b), f),
				mix(Color.red(a), Color.red(b), f),
				mix(Color.green(a), Color.green(b), f),
				mix(Color.blue(a), Color.blue(b), f));
	}

	private static int mix(int a, int b, float f) {
		return Math.round(a + (b - a) * f);
	}
}
