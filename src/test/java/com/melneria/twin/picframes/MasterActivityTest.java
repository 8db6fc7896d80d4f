/*
 * Robolectric tests that drive the app screen by screen: StartActivity's pick and cancel, then
 * MasterActivity's layout, frame, save, share, drag and filter buttons. Each result is checked by
 * colours read back from the shown, drawn or saved bitmaps. Every test picture is a 640 x 640 PNG
 * of four solid quadrants, so four sample points are enough to tell one arrangement or effect from
 * another. The tap helper clicks a button, then clicks gallery positions, then idles the main
 * looper so that posted work is done before the asserts.
 */
package com.melneria.twin.picframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {
	/**
	 * R_ stands for red because R is already this package's resource class.
	 */
	private static final int R_ = Color.RED, G = Color.GREEN, B = Color.BLUE,
			Y = Color.YELLOW;

	/** A 640 x 640 picture: red, green over blue, yellow. */
	private static File picture() throws Exception {
		int[] colors = { R_, G, B, Y }, pixels = new int[640 * 640];
		for (int i = 0; i < pixels.length; i++) {
			// i / 640 / 320 is the row's half (0 top, 1 bottom) and i % 640 / 320 the column's
			// half; for example i = 640 * 400 + 500 gives 1 * 2 + 1 = 3, which is yellow.
			pixels[i] = colors[i / 640 / 320 * 2 + i % 640 / 320];
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, 640, 640,
				Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(),
				"picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quadrant colours decode back exactly.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static MasterActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				MasterActivity.class).putExtra("ImageUri", picture().getPath());
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// before any clicks.
		return Robolectric.buildActivity(MasterActivity.class, intent).setup()
				.get();
	}

	private static Bitmap shown(Activity activity, int id) {
		// Both casts assume the view is an ImageView holding a BitmapDrawable; anything else
		// throws ClassCastException.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id))
				.getDrawable()).getBitmap();
	}

	/** Checks the colours at the centres of the four quadrants. */
	private static void assertQuadrants(Bitmap bitmap, int... colors) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		for (int i = 0; i < 4; i++) {
			// The samples are the quadrant centres: on a 320-pixel bitmap, i = 3 reads (240, 240).
			assertEquals("quadrant " + i, colors[i],
					bitmap.getPixel(w / 4 + i % 2 * w / 2, h / 4 + i / 2 * h / 2));
		}
	}

	private static Gallery tap(Activity activity, int button, int... positions) {
		// The button is clicked first; the gallery's adapter count is checked afterwards per
		// button, and each position is clicked with a null view and an id equal to the position.
		activity.findViewById(button).performClick();
		Gallery gallery = activity.findViewById(R.id.effectGallery);
		for (int position : positions) {
			gallery.performItemClick(null, position, position);
		}
		// Without this idle, work posted to the main looper would not have run when the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	@Test
	public void pickedPictureOpensMirrored() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class)
				.setup().get();
		Intent pick = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri uri = Uri.parse("content://media/picked/1");
		// The shadow resolver serves the PNG for this made-up content URI, which StartActivity
		// copies.
		shadowOf(start.getContentResolver()).registerInputStream(uri,
				new FileInputStream(picture()));
		shadowOf(start).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(uri));
		assertTrue(start.isFinishing());

		MasterActivity master = Robolectric.buildActivity(MasterActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		// In the default layout each half shows the picture at 320 x 320, and image2 is image1
		// flipped top to bottom.
		assertEquals(320, shown(master, R.id.image1).getWidth());
		assertEquals(320, shown(master, R.id.image1).getHeight());
		assertQuadrants(shown(master, R.id.image1), R_, G, B, Y);
		assertQuadrants(shown(master, R.id.image2), B, Y, R_, G);
	}

	@Test
	public void cancelledPickEnds() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class)
				.setup().get();
		shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(),
				Activity.RESULT_CANCELED, null);
		assertTrue(start.isFinishing());
		// A cancelled result starts no MasterActivity.
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void mirrorLayoutsArrangeThePicture() throws Exception {
		MasterActivity master = open();
		// Per position: 0 flips image2 top to bottom, 1 flips image2 left to right, and 2 flips
		// image1 left to right while image2 stays unflipped.
		int[][][] expected = { { { R_, G, B, Y }, { B, Y, R_, G } },
				{ { R_, G, B, Y }, { G, R_, Y, B } },
				{ { G, R_, Y, B }, { R_, G, B, Y } } };
		assertEquals(3, tap(master, R.id.btn_effect).getAdapter().getCount());
		for (int position = 0; position < 3; position++) {
			tap(master, R.id.btn_effect, position);
			assertQuadrants(shown(master, R.id.image1), expected[position][0]);
			assertQuadrants(shown(master, R.id.image2), expected[position][1]);
		}
	}

	@Test
	public void framesCoverTheSquare() throws Exception {
		MasterActivity master = open();
		// The expected corner colour for frames 0, 1 and 2, read at pixel (2, 2) of the drawn
		// square.
		int[] colors = { 0xFFFFB300, 0xFFD81B60, 0xFF00ACC1 };
		assertEquals(3, tap(master, R.id.btn_frame).getAdapter().getCount());
		View square = master.findViewById(R.id.mlayout);
		for (int position = 0; position < 3; position++) {
			tap(master, R.id.btn_frame, position);
			Bitmap drawn = Bitmap.createBitmap(square.getWidth(),
					square.getHeight(), Bitmap.Config.ARGB_8888);
			square.draw(new Canvas(drawn));
			assertEquals(colors[position], drawn.getPixel(2, 2));
			// At (80, 80) the picture's red still shows through the frame.
			assertEquals(R_, drawn.getPixel(80, 80));
		}
	}

	@Test
	public void saveWritesNumberedJpegAndOpensIt() throws Exception {
		// Saving writes under external storage, so it must be reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MasterActivity master = open();
		File dcim = new File(Environment.getExternalStorageDirectory(),
				master.getString(R.string.app_name) + "/DCIM");
		Intent share = null;
		// Two saves in a row must give the file numbers 1 and 2.
		for (int n = 1; n <= 2; n++) {
			tap(master, R.id.btn_save);
			File saved = new File(dcim, "img_mirror_" + n + ".JPEG");
			Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
			assertEquals(320, jpeg.getWidth());
			assertEquals(320, jpeg.getHeight());
			int[] colors = { R_, G, B, Y };
			for (int i = 0; i < 4; i++) {
				int c = jpeg.getPixel(80 + i % 2 * 160, 80 + i / 2 * 160);
				// JPEG is lossy, so each channel may be off by up to 15.
				assertTrue(Math.abs(Color.red(c) - Color.red(colors[i])) < 16
						&& Math.abs(Color.green(c) - Color.green(colors[i])) < 16
						&& Math.abs(Color.blue(c) - Color.blue(colors[i])) < 16);
			}
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save to : "));
			// Each saved file must be handed to the media scanner.
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(
					saved.getAbsolutePath()));
			// Each save opens ShareActivity on the new file; only the last intent is opened below.
			share = shadowOf(master).getNextStartedActivity();
			assertEquals(ShareActivity.class.getName(), share.getComponent()
					.getClassName());
			assertEquals(saved.getAbsolutePath(), share.getStringExtra("ImageUri"));
		}
		ShareActivity shareActivity = Robolectric.buildActivity(
				ShareActivity.class, share).setup().get();
		ImageView image = (ImageView) ((ViewGroup) shareActivity
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap()
				.getWidth());
		// A temp file that can't be written is no save.
		File temp = new File(dcim.getParentFile(), "temp/img_mirror_temp.jpg");
		// delete() is false if no temp file exists, so this also checks that the saves used this
		// path; a directory left under that name then makes opening it for writing fail.
		assertTrue(temp.delete() && temp.mkdir());
		tap(master, R.id.btn_save);
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		// A failed save starts no ShareActivity.
		assertNull(shadowOf(master).getNextStartedActivity());
	}

	@Test
	public void shareSendsTheSavedFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MasterActivity master = open();
		tap(master, R.id.btn_save);
		String saved = shadowOf(master).getNextStartedActivity().getStringExtra(
				"ImageUri");
		// The expected target package for each gallery position; null at the last position leaves
		// the send open to any app.
		String[] packages = { "com.facebook.katana", "com.whatsapp",
				"com.instagram.android", null };
		assertEquals(4, tap(master, R.id.btn_share).getAdapter().getCount());
		for (int position = 0; position < 4; position++) {
			tap(master, R.id.btn_share, position);
			Intent chooser = shadowOf(master).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			// The stream is a file Uri of the path that the save reported.
			assertEquals(Uri.fromFile(new File(saved)),
					send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertEquals(packages[position], send.getPackage());
		}
	}

	@Test
	public void dragMovesWithinVerticalBounds() throws Exception {
		MasterActivity master = open();
		ImageView image = master.findViewById(R.id.image2);
		long now = SystemClock.uptimeMillis();
		// A drag from (50, 50) to (80, 70) moves 30 across and 20 down.
		image.dispatchTouchEvent(MotionEvent.obtain(now, now,
				MotionEvent.ACTION_DOWN, 50, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now,
				MotionEvent.ACTION_MOVE, 80, 70, 0));
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// Across, the picture follows the full 30-pixel drag.
		assertEquals(30, values[Matrix.MTRANS_X], 0);
		// The picture is taller than its half of the square, so the bottom bound wins.
		assertEquals(image.getHeight() - 320, values[Matrix.MTRANS_Y], 0);
	}

	@Test
	public void filterShowsEffectInCurrentLayoutFromTheSource() throws Exception {
		// Any AsyncTask started here runs inline, so the filtered bitmap is ready once tap idles
		// the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MasterActivity master = open();
		// Layout 2 first, so the filter can be seen to keep that layout's flip in image1.
		tap(master, R.id.btn_effect, 2);
		assertEquals(21, tap(master, R.id.btn_filter).getAdapter().getCount());
		int c = Color.CYAN, m = Color.MAGENTA;
		// Position 1 gives each colour's negative (red to cyan, green to magenta, blue to yellow,
		// yellow to blue) in layout 2's arrangement.
		tap(master, R.id.btn_filter, 1);
		assertQuadrants(shown(master, R.id.image2), c, m, Y, B);
		assertQuadrants(shown(master, R.id.image1), m, c, B, Y);
		// Position 0 shows the unfiltered colours again.
		tap(master, R.id.btn_filter, 0);
		assertQuadrants(shown(master, R.id.image2), R_, G, B, Y);
	}
}
