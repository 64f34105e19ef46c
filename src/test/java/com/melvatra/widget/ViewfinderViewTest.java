/*
 * Draws ViewfinderView into a 480x800 bitmap with native graphics and samples pixels. The test
 * expects dim 0x60000000 outside the centred 240 px box, yellow at its corners, transparent
 * inside, and some non-dim pixel in the hint band below the box.
 */
package com.melvatra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ViewfinderViewTest {

	@Test
	public void dimsAroundTheCentredBoxWithYellowCornersAndTheHint() {
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		new ViewfinderView(RuntimeEnvironment.getApplication(), null).onDraw(new Canvas(bitmap));
		// the 240 px box spans x 120..360 and y 280..520 on a 480x800 display
		assertEquals(0x60000000, bitmap.getPixel(10, 10));
		assertEquals(0x60000000, bitmap.getPixel(100, 400));
		assertEquals(Color.YELLOW, bitmap.getPixel(122, 282));
		assertEquals(Color.YELLOW, bitmap.getPixel(357, 517));
		assertEquals(0, bitmap.getPixel(240, 400));
		boolean hint = false;
		// The band x 70..399, y 530..551 lies just below the box's bottom edge at 520; any pixel
		// there other than the dim colour counts as hint text.
		for (int x = 70; x < 400; x++) {
			for (int y = 530; y < 552; y++) {
				hint |= bitmap.getPixel(x, y) != 0x60000000;
			}
		}
		assertTrue(hint);
	}
}
