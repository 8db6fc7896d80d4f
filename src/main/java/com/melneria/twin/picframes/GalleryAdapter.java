/*
 * Gives the gallery strip one fixed-size image cell per drawable, choosing the drawable array once
 * from the constructor's mode. Position, item id and array index are the same number, so a clicked
 * position leads straight back to the same array.
 */
package com.melneria.twin.picframes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The gallery strip's cells for mode 1 (mirror layouts), 3 (share targets) and 4 (frames), in the
 * position order that MasterActivity.onItemClick reads.
 */
public final class GalleryAdapter extends BaseAdapter {
	private static final int[] mirrors = { R.drawable.mirror_0,
			R.drawable.mirror_1, R.drawable.mirror_2 };
	private static final int[] shares = { R.drawable.share_facebook,
			R.drawable.share_whatsapp, R.drawable.share_instagram,
			R.drawable.share_other };
	private Context context;
	private int[] items;

	public GalleryAdapter(Context context, int mode) {
		this.context = context;
		// Any mode other than 1 or 3 gets the frame list, so mode 4 and any unknown mode both show
		// frames.
		this.items = mode == 1 ? mirrors : mode == 3 ? shares
				: FrameResources.frames;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on every call, and convertView is never reused.
		ImageView iv = new ImageView(this.context);
		iv.setImageResource(items[position]);
		iv.setLayoutParams(new Gallery.LayoutParams(80, 80));
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return iv;
	}
}
