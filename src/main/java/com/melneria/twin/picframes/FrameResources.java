package com.melneria.twin.picframes;

/**
 * The frame drawables, in gallery position order: onItemClick mode 4 sets frames[position] as the
 * background of the frame view over the pictures.
 */
public final class FrameResources {
	public static final int[] frames = { R.drawable.frame_1,
			R.drawable.frame_2, R.drawable.frame_3 };
}
