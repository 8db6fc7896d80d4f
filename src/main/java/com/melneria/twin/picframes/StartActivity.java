package com.melneria.twin.picframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: asks the system for a picture, copies it into a file of the app's own (a content
 * URI has no path) and opens MasterActivity on that file. A cancelled pick ends it.
 */
public class StartActivity extends Activity {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
					.setType("image/*"), PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			File picked = new File(getFilesDir(), "picked_image");
			try (InputStream in = getContentResolver().openInputStream(
					data.getData());
					OutputStream out = new FileOutputStream(picked)) {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				Intent intent = new Intent(this, MasterActivity.class);
				intent.putExtra("ImageUri", picked.getAbsolutePath());
				startActivity(intent);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
