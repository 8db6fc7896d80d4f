package com.melneria.twin.picframes.effects;

/** A pencil sketch: dark lines on white where the picture has edges. */
public class SketchEffect extends EdgeEffect {
	@Override
	protected int pixel(int[] src, int x, int y, int w, int h) {
		return gray(255 - edge(src, x, y, w, h));
	}
}
