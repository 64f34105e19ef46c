/*
 * Turns camera preview frames into a colour-code lookup. The centre of each frame is read as a
 * 64-digit grid and parsed by CCEncoder.ParseByString. Any result other than "0" is looked up with
 * HttpHelper.GetCodeValue on a worker thread, while mFound makes later frames be skipped. A
 * non-empty value goes to the listener on the UI thread, and an empty one resumes scanning.
 * surfaceCreated must run before setFlashChanged or any frame.
 */
package com.example.cc;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvatra.net.HttpHelper;
import com.melvatra.utility.CCEncoder;

/**
 * 相机预览：从预览帧中读取 8x8 彩码，向服务器查询其码值
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Eight cells per side give 64 digits, each cell 240 / 8 = 30 px wide.
	 */
	private static final int BLOCK_NUM = 8;
	// 与 ViewfinderView 的扫描框一致
	private static final int FRAME_SIZE = 240;
	private static final int DARK = 80;

	private Camera mCamera;
	private Camera.Size mPreviewSize;
	private String mPageId;
	private OnColorStatusChange mOnColorStatusChange;
	/**
	 * Only an empty lookup result clears this, so once a value has been delivered no further frame
	 * is read.
	 */
	private boolean mFound = false;

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setPageId(String pageId) {
		mPageId = pageId;
	}

	public void setOnColorStatusChange(OnColorStatusChange listener) {
		mOnColorStatusChange = listener;
	}

	/**
	 * 1 打开闪光灯，0 关闭
	 */
	public void setFlashChanged(int flashmode) {
		// mCamera is set only between surfaceCreated and surfaceDestroyed, so this must be called
		// in that span.
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setFlashMode(flashmode == 1 ? Camera.Parameters.FLASH_MODE_TORCH
				: Camera.Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(parameters);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mCamera = Camera.open();
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
		}
		mPreviewSize = mCamera.getParameters().getPreviewSize();
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mFound) {
			return;
		}
		final String number = CCEncoder.ParseByString(readColorCode(data, mPreviewSize.width,
				mPreviewSize.height));
		if (number.equals("0")) {
			return;
		}
		// 查询不占用界面线程；查询期间跳过后续帧，未得到码值则继续扫描
		mFound = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String codeValue = "";
				try {
					codeValue = HttpHelper.GetCodeValue(number);
				} catch (Exception e) {
				}
				final String found = codeValue;
				// post moves the result onto the UI thread, where the listener runs and mFound is
				// reset.
				post(new Runnable() {
					@Override
					public void run() {
						if (found.length() > 0) {
							mOnColorStatusChange.onColorCode(found);
						} else {
							mFound = false;
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Samples each cell's centre in the centred 240 x 240 px square of an NV21 frame, row by row
	 * from the top left: black 0 (every channel dark), else the strongest channel, red 1, green 2,
	 * blue 3.
	 */
	private static String readColorCode(byte[] data, int width, int height) {
		StringBuilder code = new StringBuilder();
		int cell = FRAME_SIZE / BLOCK_NUM;
		for (int row = 0; row < BLOCK_NUM; row++) {
			for (int col = 0; col < BLOCK_NUM; col++) {
				// For a 640x480 frame, column 0 samples x = 200 + 15 = 215 and column 7 samples x
				// = 425; rows likewise give y = 135 to 345.
				int x = (width - FRAME_SIZE) / 2 + col * cell + cell / 2;
				int y = (height - FRAME_SIZE) / 2 + row * cell + cell / 2;
				int lum = data[y * width + x] & 0xFF;
				// NV21 puts interleaved V,U bytes after the width*height luma bytes, one pair per
				// 2x2 pixels, so the chroma row is y / 2 and the column is x rounded down to even
				// (215 becomes 214).
				int uv = width * height + (y / 2) * width + (x & ~1);
				int v = (data[uv] & 0xFF) - 128;
				int u = (data[uv + 1] & 0xFF) - 128;
				int r = lum + (int) (1.402f * v);
				int g = lum - (int) (0.344f * u + 0.714f * v);
				int b = lum + (int) (1.772f * u);
				if (r < DARK && g < DARK && b < DARK) {
					code.append('0');
				} else if (r >= g && r >= b) {
					code.append('1');
				} else {
					code.append(g >= b ? '2' : '3');
				}
			}
		}
		return code.toString();
	}
}
