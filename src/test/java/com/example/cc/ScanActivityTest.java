/*
 * Tests ScanActivity by driving its CameraView with synthetic NV21 frames. Setup fires
 * surfaceCreated by hand so CameraView opens Robolectric's shadow camera, which is then read by
 * reflection. frame() paints a 64-digit code into the centred 240 px square, and
 * invokePreviewCallback feeds it to onPreviewFrame. Lookups go to the server StubServer starts.
 */
package com.example.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ImageButton;

import com.melvatra.utility.CCEncoderTest;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest extends StubServer {

	private ScanActivity activity;
	private Camera camera;

	@Before
	public void openScanner() {
		activity = Robolectric.buildActivity(ScanActivity.class,
				new Intent().putExtra("pageId", "1")).setup().get();
		CameraView cameraView = (CameraView) activity.findViewById(R.id.self_view);
		// Calls surfaceCreated on each registered callback so CameraView opens its camera before
		// any frame is sent.
		for (SurfaceHolder.Callback callback : shadowOf(cameraView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(cameraView.getHolder());
		}
		camera = ReflectionHelpers.getField(cameraView, "mCamera");
	}

	/** A 640x480 NV21 frame, black but for the 64 digits painted in the centred 240 px square. */
	private static byte[] frame(String code) {
		// Rows are Y, U, V for digits 0 to 3. Traced through readColorCode, digit 1 gives v = 127
		// and u = -43, then r = 254, g = 1, b = 0, so it reads back as red.
		int[][] yuv = { { 0, 128, 128 }, { 76, 85, 255 }, { 150, 44, 21 }, { 29, 255, 107 } };
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				boolean inside = x >= 200 && x < 440 && y >= 120 && y < 360;
				// Inside the square, the cell lies (y - 120) / 30 rows and (x - 200) / 30 columns
				// in, so pixel (215, 135) is the first cell. Outside it, digit 0 (black) is used.
				int[] c = yuv[inside ? code.charAt((y - 120) / 30 * 8 + (x - 200) / 30) - '0' : 0];
				int uv = 640 * 480 + y / 2 * 640 + (x & ~1);
				frame[y * 640 + x] = (byte) c[0];
				// c[2] goes to the first byte of the chroma pair, which readColorCode reads as V.
				// Cell edges fall on even x and y, so each 2x2 chroma block stays inside one cell.
				frame[uv] = (byte) c[2];
				frame[uv + 1] = (byte) c[1];
			}
		}
		return frame;
	}

	@Test
	public void aFramedCodeReturnsTheServersCodeValue() throws Exception {
		shadowOf(camera).invokePreviewCallback(frame(CCEncoderTest.UPRIGHT));
		// The lookup reports through post from a worker thread, so the main looper is idled while
		// polling for up to about 5 s.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals(1101, shadowOf(activity).getResultCode());
		assertEquals("6901234567892", shadowOf(activity).getResultIntent().getStringExtra("ccode"));
	}

	@Test
	public void aFrameWithoutACodeKeepsScanning() {
		// Replacing every 3 with 0 leaves a grid that ParseByString turns into "0", so no lookup
		// starts.
		shadowOf(camera).invokePreviewCallback(frame(CCEncoderTest.UPRIGHT.replace('3', '0')));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aStalledNetworkDoesNotHoldTheScreenWhileTheCodeIsLookedUp() throws Exception {
		ServerSocket stalled = stallNetwork();
		long start = System.currentTimeMillis();
		shadowOf(camera).invokePreviewCallback(frame(CCEncoderTest.UPRIGHT));
		// The preview callback must return quickly even with the request stalled, because the
		// lookup runs on another thread.
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertFalse(activity.isFinishing());
		stalled.accept().close();
		stalled.close();
	}

	@Test
	public void returnButtonLeavesWithAnEmptyCode() {
		activity.findViewById(R.id.btnReturn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(1100, shadowOf(activity).getResultCode());
		assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("ccode"));
	}

	@Test
	public void flashButtonTurnsTheTorchOnThenOffAndSwapsItsIcon() {
		ImageButton flash = (ImageButton) activity.findViewById(R.id.btnFlash);
		// The first click turns the torch on and shows the flash_off icon; the second click
		// reverses both.
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
	}
}
