/*
 * Shows a picture next to a flipped copy of itself, so the two halves form a mirror image, and
 * lets the user restyle, frame, save and share the pair. The picture comes from the file path in
 * the "ImageUri" extra and is center-cropped to a square as wide as the screen. Toolbar taps in
 * onClick set mode and swap the gallery's adapter, and onItemClick reads mode to decide what a
 * gallery tap means. Filters run in ApplyEffectTask off the UI thread, which redraws both halves
 * according to mirrorMode. Saving captures the whole container to a temp JPEG, copies it to a
 * numbered file, then opens ShareActivity; the share items send savedfile, which only a save sets.
 */
package com.melneria.twin.picframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melneria.twin.picframes.effects.BlurEffect;
import com.melneria.twin.picframes.effects.ColorBorderEffect;
import com.melneria.twin.picframes.effects.ColorStops;
import com.melneria.twin.picframes.effects.ContrastEffect;
import com.melneria.twin.picframes.effects.EdgeEffect;
import com.melneria.twin.picframes.effects.Effect;
import com.melneria.twin.picframes.effects.EffectResult;
import com.melneria.twin.picframes.effects.EmbossEffect;
import com.melneria.twin.picframes.effects.GrayscaleEffect;
import com.melneria.twin.picframes.effects.IdentityEffect;
import com.melneria.twin.picframes.effects.InvertEffect;
import com.melneria.twin.picframes.effects.PixelateEffect;
import com.melneria.twin.picframes.effects.PosterizeEffect;
import com.melneria.twin.picframes.effects.SepiaEffect;
import com.melneria.twin.picframes.effects.SketchEffect;
import com.melneria.twin.picframes.effects.SolarizeEffect;
import com.melneria.twin.picframes.effects.ToneCurveEffect;
import com.melneria.twin.picframes.effects.VignetteEffect;
import com.melneria.twin.picframes.effects.WarmthEffect;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so every toolbar button goes through onClick and
 * every gallery tap goes through onItemClick; the mode field is the state that links the two.
 */
@SuppressLint("NewApi")
public class MasterActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Built only by the filter button, which also sets mode to 2, so onItemClick's filter case
	 * never sees it unset.
	 */
	private EffectAdapter effectAdapter;
	/**
	 * Square container holding both halves and the frame background; on save it is drawn as a
	 * single bitmap.
	 */
	private RelativeLayout mlayout;
	private Gallery gallery;
	private ImageView image1, image2;
	private ImageButton btnEffect, btnFilter, btnSave;
	/**
	 * Square thumbnail made in onCreate and never reassigned, so every filter and mirror layout
	 * starts from it.
	 */
	private Bitmap originalBitmap;
	/**
	 * Zero until a toolbar button is pressed, and onItemClick ignores taps in that state; 1 mirror
	 * layouts, 2 filters, 3 share targets, 4 frames.
	 */
	private int mode;
	/**
	 * 0 puts an upside-down copy in image2, 1 puts a left-right copy in image2, 2 puts a
	 * left-right copy in image1 and the original in image2; ApplyEffectTask reads it to rebuild
	 * the pair.
	 */
	private int mirrorMode;
	private Display display;
	private Point size;
	private int screenWidth;
	private int screenHeight;
	/**
	 * file is the temp JPEG that every save overwrites; savedfile is the numbered copy and stays
	 * null until the first save.
	 */
	private File file, savedfile;
	public static String filePrefix;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		adManager = new AdManager(this);
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build(); // Create an ad
																// request.
		mAdView.loadAd(adRequest); // Start loading the ad in the background.
		mlayout = findViewById(R.id.mlayout);
		gallery = findViewById(R.id.effectGallery);
		image1 = findViewById(R.id.image1);
		image2 = findViewById(R.id.image2);
		image1.setOnTouchListener(new TouchListener());
		image2.setOnTouchListener(new TouchListener());
		btnEffect = findViewById(R.id.btn_effect);
		btnFilter = findViewById(R.id.btn_filter);
		btnSave = findViewById(R.id.btn_save);
		btnEffect.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		findViewById(R.id.btn_frame).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		gallery.setOnItemClickListener(this);
		// The screen width sets both sides of the square, so the picture fills the full width.
		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		try {
			screenWidth = size.x;
			screenHeight = size.y;
		} catch (Exception ex) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		// The temp folder sits under external storage in a folder named after the app; mkdirs
		// leaves an existing folder alone.
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File tempFolder = new File(extStorageDirectory + "/"
				+ getString(R.string.app_name) + "/temp");
		tempFolder.mkdirs();
		// When external storage is not mounted, the temp file goes to the app's private files
		// directory instead.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			file = new File(extStorageDirectory + "/"
					+ getString(R.string.app_name) + "/temp/",
					"img_mirror_temp.jpg");
		} else {
			file = new File(getFilesDir(), "img_mirror_temp.jpg");
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mlayout.setLayoutParams(lp);
		// extractThumbnail scales and center-crops to the requested size; for example, a 3000x4000
		// photo with screenWidth 1080 scales to 1080x1440 and is cropped to its middle 1080x1080.
		originalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(
				"ImageUri"));
		originalBitmap = ThumbnailUtils.extractThumbnail(originalBitmap,
				screenWidth, screenWidth);
		image1.setImageBitmap(originalBitmap);
		// Starting with an upside-down copy matches mirrorMode's default of 0.
		image2.setImageBitmap(flipBitmap(originalBitmap, 1));
	}

	/**
	 * Copies the bytes in 1 KB chunks. The read loop ends when read returns -1 at end of file, and
	 * try-with-resources closes both streams even if a read or write throws.
	 */
	private static void copyFile(File src, File dst) throws IOException {
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	/**
	 * Type 1 scales y by -1, which turns the picture upside down; type 2 scales x by -1, a
	 * left-right mirror; any other type returns null. A pure flip keeps the size, so a 1080x1080
	 * source gives a new 1080x1080 bitmap.
	 */
	public static Bitmap flipBitmap(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		if (type == 1) {
			matrix.preScale(1.0f, -1.0f);
		} else if (type == 2) {
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/**
	 * What position means depends on the adapter that onClick last installed, which is why the
	 * outer switch is on mode.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Effect effect;
		switch (mode) {
		case 1:
			switch (position) {
			case 0:
				mirrorMode = 0;
				image1.setImageBitmap(originalBitmap);
				image2.setImageBitmap(flipBitmap(originalBitmap, 1));
				break;

			case 1:
				mirrorMode = 1;
				image1.setImageBitmap(originalBitmap);
				image2.setImageBitmap(flipBitmap(originalBitmap, 2));
				break;
			case 2:
				// Unlike the first two layouts, this one swaps sides: the original goes in image2
				// and its mirror in image1.
				mirrorMode = 2;
				image2.setImageBitmap(originalBitmap);
				image1.setImageBitmap(flipBitmap(originalBitmap, 2));
				break;
			default:
				break;
			}
			break;
		case 2:
			// The effect always runs on the full-size originalBitmap, which is never replaced.
			// Filters therefore do not stack; each tap starts from the unfiltered picture.
			effect = (Effect) effectAdapter.getItem(position);
			ApplyEffectTask applyEffectTask = new ApplyEffectTask(effect,
					originalBitmap);
			// doInBackground runs on a worker thread and onPostExecute on the UI thread, so the
			// full-size filter does not block the gallery.
			applyEffectTask.execute();
			break;
		case 3:
			switch (position) {
			case 0:
				try {
					// Each targeted share sends the saved file as EXTRA_STREAM and uses setPackage
					// to limit the chooser to a single app; any exception while building or
					// starting it shows the toast instead.
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(savedfile));
					shareIntent.setPackage("com.facebook.katana");
					startActivity(Intent.createChooser(shareIntent,
							"Your Awesome Text and Pic..."));
				} catch (Exception ex) {
					Toast.makeText(MasterActivity.this,
							"facebook is not installed in your device !",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				try {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_TEXT, "Your text here");
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(savedfile));
					shareIntent.setPackage("com.whatsapp");
					startActivity(Intent.createChooser(shareIntent,
							"Your Awesome Text and Pic..."));
				} catch (Exception ex) {
					Toast.makeText(MasterActivity.this,
							"whatsapp is not installed in your device !",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				try {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(savedfile));
					shareIntent.setPackage("com.instagram.android");
					startActivity(Intent.createChooser(shareIntent,
							"Your Awesome Text and Pic..."));
				} catch (Exception ex) {
					Toast.makeText(MasterActivity.this,
							"instagram is not installed in your device !",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedfile));
				startActivity(Intent.createChooser(shareIntent,
						"Share image using"));
				break;
			default:
				break;
			}
			break;
		case 4:
			// position indexes FrameResources.frames directly, so a position past the end of that
			// array throws.
			findViewById(R.id.frame).setBackgroundResource(
					FrameResources.frames[position]);
			break;
		default:
			break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(final View view) {
		// Each button sets mode before it swaps the adapter, so the next gallery tap is read
		// against the matching list.
		switch (view.getId()) {
		case R.id.btn_effect:
			mode = 1;
			gallery.setAdapter(new GalleryAdapter(this, 1));
			break;
		case R.id.btn_share:
			mode = 3;
			gallery.setAdapter(new GalleryAdapter(this, 3));
			break;
		case R.id.btn_frame:
			mode = 4;
			gallery.setAdapter(new GalleryAdapter(this, 4));
			break;
		case R.id.btn_filter:
			mode = 2;
			// Previews are built from an 80x80 crop, so each of the 21 effects runs cheaply in the
			// gallery; the full-size effect runs only when an item is tapped.
			Bitmap postProcessBitmap = ThumbnailUtils.extractThumbnail(
					originalBitmap, 80, 80);
			effectAdapter = new EffectAdapter(MasterActivity.this,
					postProcessBitmap);
			gallery.setAdapter(effectAdapter);
			// Starts the gallery centered on its third item.
			gallery.setSelection(2);
			gallery.setAnimationDuration(3000);
			break;
		case R.id.btn_save:
			shareOrNot = true;
			adManager.onSave();
			filePrefix = "img_mirror_";

			// The drawing cache must be on before getDrawingCache; the manual layout at the
			// measured size makes the capture cover the whole container, frame and both halves
			// included.
			mlayout.setDrawingCacheEnabled(true);
			int mlayoutWidth = mlayout.getMeasuredWidth();
			int mlayoutHeight = mlayout.getMeasuredHeight();
			mlayout.layout(0, 0, mlayoutWidth, mlayoutHeight);

			Bitmap bitmap = mlayout.getDrawingCache(true);
			try {
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 90; compress returns false on failure, which also blocks opening
				// the share screen.
				shareOrNot = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				shareOrNot = false;
			}

			// The counter in default SharedPreferences goes up on every save, failed ones too, so
			// names run img_mirror_1.JPEG, img_mirror_2.JPEG and so on; a third save writes
			// img_mirror_3.JPEG.
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			int imageCount = sp.getInt("count", 0);
			imageCount++;
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("count", imageCount);
			edit.commit();
			String extStorageDirectory = Environment.getExternalStorageDirectory()
					.toString();
			File dcimFolder = new File(extStorageDirectory + "/"
					+ getString(R.string.app_name) + "/DCIM");
			dcimFolder.mkdirs();
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				savedfile = new File(extStorageDirectory + "/"
						+ getString(R.string.app_name) + "/DCIM/", filePrefix
						+ imageCount + ".JPEG");
				try {
					new FileOutputStream(savedfile).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Falls back to the private files directory when external storage is not mounted,
				// as onCreate does for the temp file.
				savedfile = new File(getFilesDir(), filePrefix + imageCount + ".JPEG");
			}
			try {
				copyFile(file, savedfile);
			} catch (IOException e) {
				e.printStackTrace();
				shareOrNot = false;
			}
			// The bitmap size is read before the cache is disabled; the centered params at that
			// size put the container back in the middle after the manual layout call.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					bitmap.getWidth(), bitmap.getHeight());
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mlayout.setLayoutParams(lp);
			mlayout.setDrawingCacheEnabled(false);
			Toast.makeText(MasterActivity.this,
					shareOrNot ? "Save to : " + extStorageDirectory : "Save failed",
					Toast.LENGTH_SHORT).show();
			// Asks the media scanner to index the new file so photo apps can list it; the empty
			// catch means a failure here still lets the share screen open.
			try {
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { savedfile.getAbsolutePath() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
						.parse("file://" + Environment
								.getExternalStorageDirectory())));
			} catch (Exception ex) {
			}
			// shareOrNot is set true at the start of this case and false when the temp write or
			// the copy fails, so the share screen opens after every save that wrote its file.
			if (shareOrNot) {
				Intent intent = new Intent(MasterActivity.this,
						ShareActivity.class);
				// ShareActivity gets the path under the same "ImageUri" key that onCreate reads.
				intent.putExtra("ImageUri", savedfile.getAbsolutePath());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Raw AsyncTask that filters one bitmap with one effect. The pair is redrawn using mirrorMode
	 * as it is when the task finishes, not when it was started.
	 */
	public final class ApplyEffectTask extends AsyncTask {
		private Effect effect;
		private Bitmap sourceBitmap = null;

		public ApplyEffectTask(Effect effect, Bitmap sourceBitmap) {
			this.effect = effect;
			this.sourceBitmap = sourceBitmap;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Object doInBackground(Object... params) {
			return applyEffect();
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null result means the effect failed, and the current images stay as they are.
			Bitmap nb = (Bitmap) result;
			if (nb != null) {
				super.onPostExecute(nb);
				// Same three layouts as the mirror case in onItemClick; the two switches must stay
				// in step.
				switch (mirrorMode) {
				case 0:
					image1.setImageBitmap(nb);
					image2.setImageBitmap(flipBitmap(nb, 1));
					break;
				case 1:
					image1.setImageBitmap(nb);
					image2.setImageBitmap(flipBitmap(nb, 2));
					break;
				case 2:
					image2.setImageBitmap(nb);
					image1.setImageBitmap(flipBitmap(nb, 2));
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Apply the effect to the source Bitmap.
		 * 
		 * @return The processed Bitmap, or null if applying the effect failed.
		 */
		private Bitmap applyEffect() {
			// On an exception a partial result is recycled and null is returned, which
			// onPostExecute ignores.
			Bitmap newBitmap = null;
			EffectResult effectResult = null;
			try {
				effectResult = new EffectResult(sourceBitmap);
				if (this.effect != null) {
					effectResult = this.effect.apply(effectResult);
					effectResult.complete();
				}
				newBitmap = effectResult.resultBitmap;
			} catch (Exception e) {
				if ((effectResult != null) && (effectResult.resultBitmap != null)
						&& (!effectResult.resultBitmap.isRecycled())) {
					effectResult.resultBitmap.recycle();
					effectResult.resultBitmap = null;
					System.gc();
				}
			} finally {
				if ((effectResult != null)
						&& (effectResult.sourceBitmap.isRecycled())) {
					effectResult.sourceBitmap.recycle();
					effectResult.sourceBitmap = null;
					System.gc();
				}
			}

			return newBitmap;
		}

	}

	/**
	 * Every item pairs the same 80x80 thumbnail with a different effect. The order of the adds
	 * sets the positions onItemClick receives, so a preview and its full-size effect always match;
	 * there are 21 items, and position 0 is IdentityEffect.
	 */
	public final class EffectAdapter extends BaseAdapter {
		private Context context;
		private List<EffectItem> items = new ArrayList<>();
		/**
		 * Overwritten by every getView call, so it holds only the preview rendered last.
		 */
		EffectResult currentBitmap = null;

		public EffectAdapter(Context context, Bitmap bitmap) {
			this.context = context;
			IdentityEffect identityEffect = new IdentityEffect();
			this.items.add(new EffectItem(bitmap, identityEffect));
			// Negative Effect
			InvertEffect invertEffect = new InvertEffect();
			this.items.add(new EffectItem(bitmap, invertEffect));
			// Contrast Effect
			ContrastEffect contrastEffect = new ContrastEffect();
			this.items.add(new EffectItem(bitmap, contrastEffect));
			// Black and White Effect
			GrayscaleEffect grayscaleEffect = new GrayscaleEffect();
			this.items.add(new EffectItem(bitmap, grayscaleEffect));
			// Fade Effect
			ContrastEffect fadeEffect = new ContrastEffect(0.5f);
			// Same class as the contrast item but built with an explicit argument, which gives it
			// a separate entry.
			this.items.add(new EffectItem(bitmap, fadeEffect));
			// Vignette Effect
			VignetteEffect vignetteEffect = new VignetteEffect();
			this.items.add(new EffectItem(bitmap, vignetteEffect));
			// Sketch Effect
			SketchEffect sketchEffect = new SketchEffect();
			this.items.add(new EffectItem(bitmap, sketchEffect));
			// Sepia Effect
			SepiaEffect sepiaEffect = new SepiaEffect();
			this.items.add(new EffectItem(bitmap, sepiaEffect));
			// Emboss Effect
			EmbossEffect embossEffect = new EmbossEffect();
			this.items.add(new EffectItem(bitmap, embossEffect));
			// Solarize Effect
			SolarizeEffect solarizeEffect = new SolarizeEffect();
			this.items.add(new EffectItem(bitmap, solarizeEffect));
			// edge detect Effect
			EdgeEffect edgeEffect = new EdgeEffect();
			this.items.add(new EffectItem(bitmap, edgeEffect));
			// Blur Effect
			BlurEffect blurEffect = new BlurEffect();
			this.items.add(new EffectItem(bitmap, blurEffect));
			// Pixelate Effect
			PixelateEffect pixelateEffect = new PixelateEffect();
			this.items.add(new EffectItem(bitmap, pixelateEffect));
			// Warm Tone Effect
			WarmthEffect warmthEffect = new WarmthEffect();
			this.items.add(new EffectItem(bitmap, warmthEffect));
			{ // Color Border Effect
				// Stop list with the same color at both ends and white in between; the four border
				// blocks differ only in that end color.
				List<Integer> colorAddList = new ArrayList<Integer>();
				colorAddList.add(Color.rgb(0x00, 0xD7, 0xFF));
				colorAddList.add(Color.WHITE);
				colorAddList.add(Color.rgb(0x00, 0xD7, 0xFF));

				ColorStops stops = new ColorStops(colorAddList);

				ColorBorderEffect gradientBorderEffect = new ColorBorderEffect(
						stops);
				this.items.add(new EffectItem(bitmap, gradientBorderEffect));
			}
			{ // Color Border Effect
				List<Integer> colorAddList = new ArrayList<Integer>();
				colorAddList.add(Color.rgb(0xED, 0x95, 0x64));
				colorAddList.add(Color.WHITE);
				colorAddList.add(Color.rgb(0xED, 0x95, 0x64));

				ColorStops stops = new ColorStops(colorAddList);

				ColorBorderEffect gradientBorderEffect = new ColorBorderEffect(
						stops);
				this.items.add(new EffectItem(bitmap, gradientBorderEffect));
			}
			{ // Color Border Effect
				List<Integer> colorAddList = new ArrayList<Integer>();
				colorAddList.add(Color.rgb(0xFF, 0xBF, 0x00));
				colorAddList.add(Color.WHITE);
				colorAddList.add(Color.rgb(0xFF, 0xBF, 0x00));

				ColorStops stops = new ColorStops(colorAddList);

				ColorBorderEffect gradientBorderEffect = new ColorBorderEffect(
						stops);
				this.items.add(new EffectItem(bitmap, gradientBorderEffect));
			}
			{ // Color Border Effect
				List<Integer> colorAddList = new ArrayList<Integer>();
				colorAddList.add(Color.rgb(0x00, 0xA5, 0xFF));// sky
				colorAddList.add(Color.WHITE);
				colorAddList.add(Color.rgb(0x00, 0xA5, 0xFF));// sky

				ColorStops stops = new ColorStops(colorAddList);

				ColorBorderEffect gradientBorderEffect = new ColorBorderEffect(
						stops);
				this.items.add(new EffectItem(bitmap, gradientBorderEffect));
			}
			// Posterize Effect
			PosterizeEffect posterizeEffect = new PosterizeEffect();
			this.items.add(new EffectItem(bitmap, posterizeEffect));

			{
				// Each tone-curve block builds a ToneCurveEffect from one or two control points;
				// these are the last two gallery entries.
				ToneCurveEffect.ToneCurvePoint toneCurvePoint1 = new ToneCurveEffect.ToneCurvePoint(
						-0.300f, 0.300f);
				ToneCurveEffect toneCurveEffect1 = new ToneCurveEffect(
						toneCurvePoint1);
				this.items.add(new EffectItem(bitmap, toneCurveEffect1));
			}
			{
				ToneCurveEffect.ToneCurvePoint toneCurvePoint2 = new ToneCurveEffect.ToneCurvePoint(
						-0.276f, 0.163f);
				ToneCurveEffect.ToneCurvePoint toneCurvePoint3 = new ToneCurveEffect.ToneCurvePoint(
						-0.202f, 0.500f);
				ToneCurveEffect toneCurveEffect2 = new ToneCurveEffect(
						toneCurvePoint2, toneCurvePoint3);
				this.items.add(new EffectItem(bitmap, toneCurveEffect2));
			}
		}

		/**
		 * The number of items is the number of effects in the list.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {

			return this.items.size();
		}

		/**
		 * Returns the effect at the given position, or null past the end of
		 * the list.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			if (position < this.items.size()) {
				return this.items.get(position).effect;
			} else {
				return null;
			}
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */

		// This is called when the framework attempts to render each list item
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call reapplies the effect on the UI thread and builds a new ImageView without
			// reusing convertView, so scrolling recomputes the previews.
			Effect ef = (Effect) getItem(position);
			Bitmap bitmap = items.get(position).bitmap;
			currentBitmap = new EffectResult(bitmap);
			if (ef != null) {
				currentBitmap = ef.apply(currentBitmap);
				currentBitmap.complete();
			}
			ImageView iv = new ImageView(this.context);
			iv.setImageBitmap(currentBitmap.resultBitmap);
			// The 80x80 cell matches the thumbnail size made in onClick.
			iv.setLayoutParams(new Gallery.LayoutParams(80, 80));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return iv;
		}

		private final class EffectItem {
			public Bitmap bitmap;
			public Effect effect;

			public EffectItem(Bitmap bitmap, Effect effect) {
				this.bitmap = bitmap;
				this.effect = effect;
			}
		}
	}

	/**
	 * Each ImageView gets its own instance, so the two halves keep separate matrices. Returning
	 * true from onTouch keeps the rest of each gesture coming to this listener.
	 */
	public final class TouchListener implements View.OnTouchListener {
		private static final String LOG_TAG = "PanAndZoomImageViewActivity";
		Matrix matrix = new Matrix();
		Matrix savedMatrix = new Matrix();

		// States
		private static final int NONE = 0;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		int mode = NONE;

		// Remember some things for zooming
		PointF start = new PointF();
		PointF mid = new PointF();
		float oldDist = 1f;

		private float[] matrixValues = new float[9];

		float translateX = 0;
		float translateY = 0;
		float scaledWidth = 0;
		float scaledHeight = 0;
		private float deltaX;
		private float deltaY;

		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// To restrict image to always be on the screen
			ImageView view = (ImageView) v;

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Saves the matrix and the touch point at the start of a drag; each move works
				// from this snapshot plus the total offset, not from the previous move.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				Log.d(LOG_TAG, "mode=DRAG");

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				Log.d(LOG_TAG, "mode=NONE");

				break;
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Space between the first two fingers
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				// Two fingers count as a pinch only when more than 10 pixels apart.
				oldDist = (float) Math.sqrt(x * x + y * y);
				Log.d(LOG_TAG, "oldDist=" + oldDist);
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					mid.set((event.getX(0) - event.getX(1)) / 2,
							(event.getY(0) - event.getY(1)) / 2);
					mode = ZOOM;
					Log.d(LOG_TAG, "mode=ZOOM");
				}
				break;
			}

			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// Restoring the snapshot first makes the later translation the full offset
					// since touch-down.
					matrix.set(savedMatrix);

					matrix.getValues(matrixValues);
					translateX = matrixValues[Matrix.MTRANS_X];
					translateY = matrixValues[Matrix.MTRANS_Y];
					float currentScaleY = matrixValues[Matrix.MSCALE_Y];
					scaledWidth = view.getDrawable().getIntrinsicWidth()
							* matrixValues[Matrix.MTRANS_X];
					scaledHeight = view.getDrawable().getIntrinsicHeight()
							* currentScaleY;

					deltaX = event.getX() - start.x;
					deltaY = event.getY() - start.y;

					// Clamps the drag so the image top stays inside the view. With translateY 0
					// and an upward drag of 50, deltaY becomes 0; with a 1080-high image in a
					// 1080-high view, the bottom check also sets a downward drag of 30 to 0, so
					// that picture cannot move up or down. deltaX is not clamped.
					if ((translateY + deltaY) < 0) {
						deltaY = -translateY;

					}

					if (((translateY + deltaY) + scaledHeight) > v.getHeight()) {
						deltaY = v.getHeight() - translateY - scaledHeight;

					}

					matrix.postTranslate(deltaX, deltaY);
				}
				break;
			}

			// The matrix is reapplied on every event, including down and up, which leave it
			// unchanged.
			view.setImageMatrix(matrix);
			return true;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// adManager is created in onCreate, which runs before the first onResume.
		adManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Rebuilt by each share tap. shareOrNot holds whether the last save wrote both files.
	 */
	private Intent shareIntent;
	private boolean shareOrNot;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Created in onCreate; told about each save and each resume.
	 */
	AdManager adManager;
}
