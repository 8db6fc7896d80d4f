/*
 * Unit tests for the effects package, run under Robolectric so that Bitmap and Color work. Each
 * effect is applied through run, which calls apply and then complete as a caller must, and is
 * checked at chosen pixels of a small made-up bitmap. Channel maps are called directly, which
 * their protected access allows because the test is in the same package.
 */
package com.melneria.twin.picframes.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
	private static Bitmap run(Effect effect, Bitmap source) {
		EffectResult result = effect.apply(new EffectResult(source));
		// complete makes the source the result when an effect sets no resultBitmap.
		result.complete();
		return result.resultBitmap;
	}

	/** A 32 x 32 picture, black in its 15 left columns and white in the rest. */
	private static Bitmap halves() {
		int[] pixels = new int[32 * 32];
		for (int i = 0; i < pixels.length; i++) {
			// Columns 0..14 are black and columns 15..31 are white, so the edge lies between 14
			// and 15.
			pixels[i] = i % 32 < 15 ? Color.BLACK : Color.WHITE;
		}
		return Bitmap.createBitmap(pixels, 32, 32, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void toneCurvePassesThroughEndsAndPoints() {
		ToneCurveEffect one = new ToneCurveEffect(
				new ToneCurveEffect.ToneCurvePoint(-0.300f, 0.300f));
		assertEquals(0, one.channel(0));
		assertEquals(255, one.channel(255));
		// v = 89.25 is x = -0.3, which maps to y = 0.3, that is 165.75.
		assertEquals(165, one.channel(89), 1);
		ToneCurveEffect two = new ToneCurveEffect(
				new ToneCurveEffect.ToneCurvePoint(-0.276f, 0.163f),
				new ToneCurveEffect.ToneCurvePoint(-0.202f, 0.500f));
		// v = 92 is x ≈ -0.278, just left of the first point, so y ≈ 0.159 and the result is about
		// 148.
		assertEquals(148, two.channel(92), 1);
		assertEquals(191, two.channel(102), 1);
		assertEquals(255, two.channel(255));
	}

	@Test
	public void channelMapsKeepTheirThresholdsAndLevels() {
		SolarizeEffect solarize = new SolarizeEffect();
		assertEquals(127, solarize.channel(127));
		// 128 is above 127, so it inverts to 127, the same as 127 keeps.
		assertEquals(127, solarize.channel(128));
		assertEquals(0, solarize.channel(255));
		TreeSet<Integer> levels = new TreeSet<Integer>();
		for (int v = 0; v < 256; v++) {
			// v * 4 / 256 gives levels 0..3, and times 255 / 3 these become 0, 85, 170 and 255.
			levels.add(new PosterizeEffect().channel(v));
		}
		assertEquals(Arrays.asList(0, 85, 170, 255), Arrays.asList(levels
				.toArray()));
		ContrastEffect contrast = new ContrastEffect();
		assertEquals(128, contrast.channel(128));
		// (250 - 128) * 1.5 + 128 = 311 clamps to 255; channel 5 gives -56.5 and clamps to 0.
		assertEquals(255, contrast.channel(250));
		assertEquals(0, contrast.channel(5));
	}

	@Test
	public void colorBorderRunsThroughStopsFromTheEdge() {
		ColorStops stops = new ColorStops(Arrays.asList(Color.RED, Color.WHITE,
				Color.BLUE));
		assertEquals(Color.RED, stops.colorAt(0));
		assertEquals(Color.WHITE, stops.colorAt(0.5f));
		assertEquals(Color.BLUE, stops.colorAt(1));
		// 0.25 is halfway from red to white, so green and blue are 127.5, which rounds to 128.
		assertEquals(Color.rgb(255, 128, 128), stops.colorAt(0.25f));
		Bitmap gray = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		gray.eraseColor(Color.GRAY);
		Bitmap framed = run(new ColorBorderEffect(stops), gray);
		// The border is 40 / 10 = 4 pixels wide; at distance 0 from the edge t = 0, so the colour
		// is red.
		assertEquals(Color.RED, framed.getPixel(0, 20));
		assertEquals(Color.RED, framed.getPixel(39, 20));
		// Distance 2 gives t = 0.5, the white stop; distance 4 is outside the border and stays
		// grey.
		assertEquals(Color.WHITE, framed.getPixel(20, 2));
		assertEquals(Color.GRAY, framed.getPixel(20, 4));
		assertEquals(Color.GRAY, gray.getPixel(0, 20));
	}

	@Test
	public void positionEffectsFollowTheEdgeAndCentre() {
		Bitmap halves = halves();
		Bitmap edge = run(new EdgeEffect(), halves);
		// Column 4 has no brightness change nearby and comes out black; column 15 sits on the edge
		// and its strength clamps to white.
		assertEquals(Color.BLACK, edge.getPixel(4, 16));
		assertEquals(Color.WHITE, edge.getPixel(15, 16));
		Bitmap sketch = run(new SketchEffect(), halves);
		assertEquals(Color.WHITE, sketch.getPixel(4, 16));
		assertEquals(Color.BLACK, sketch.getPixel(15, 16));
		int blurred = Color.red(run(new BlurEffect(), halves).getPixel(16, 16));
		assertTrue(blurred > 0 && blurred < 255);
		// At (30, 0) the rows above the top repeat the edge row, and every pixel in the window is
		// white.
		assertEquals(Color.WHITE, run(new BlurEffect(), halves).getPixel(30, 0));
		Bitmap emboss = run(new EmbossEffect(), halves);
		assertEquals(Color.rgb(128, 128, 128), emboss.getPixel(4, 16));
		// At column 14, 128 + 255 (column 15) - 0 (column 13) = 383, which clamps to white.
		assertEquals(Color.WHITE, emboss.getPixel(14, 16));
		Bitmap pixelated = run(new PixelateEffect(), halves);
		// Blocks are 2 pixels wide, so column 15 takes column 14's black.
		assertEquals(Color.BLACK, pixelated.getPixel(15, 3));
		assertEquals(Color.WHITE, pixelated.getPixel(16, 3));
		assertEquals(Color.WHITE, halves.getPixel(15, 3));
		Bitmap vignette = run(new VignetteEffect(), halves);
		// A corner pixel is darker than the centre after the vignette.
		assertTrue(Color.red(vignette.getPixel(31, 31)) < Color.red(vignette
				.getPixel(16, 16)));
	}
}
