/*
 * Draws a camera scanning overlay: a translucent dark mask around a fixed 240 by 240 pixel frame,
 * yellow brackets at the frame's corners and a faint hint line beneath it. The frame position is
 * computed once in the constructor from the whole display size, not the view size, so the frame is
 * centred on the screen. Callers redraw the overlay through drawViewfinder.
 */
package com.melvatra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public final class ViewfinderView extends View {

	private static final int SPEEN_DISTANCE = 5;
	private static float density;// 密度
	private static final int TEXT_PADDING_TOP = 30;
	private static final int TEXT_SIZE = 16;// 文字字体大小
	private Paint paint;
	private int slideTop;// 滑动的top值 竖直坐标

	private int slideBottom;// 滑动的底部值 竖直最后坐标

	boolean isFirst;// 是否第一次 boolean

	private static final int OPAQUE = 0xFF;
	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;

	private static final long ANIMATION_DELAY = 10L;
	private static final int CORNER_WIDTH = 10;

	private static final int MIDDLE_LINE_WIDTH = 6;
	private static final int MIDDLE_LINE_PADDING = 5;

	private int leftOffset, topOffset;
	private Point screenResolution;// 屏幕尺寸 x y
	private int cornerLength;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// density is static, so each new view overwrites it for every instance.
		density = context.getResources().getDisplayMetrics().density;// 密度
		// The bracket arm length is 24 dp converted to pixels, for example 48 at density 2, while
		// CORNER_WIDTH stays 10 raw pixels.
		cornerLength = (int) (24 * density);

		paint = new Paint();// 画笔
		// 获取屏幕分辨率
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		screenResolution = new Point(display.getWidth(), display.getHeight());
		// The frame size is not scaled by density: a 720-pixel-wide display gives leftOffset (720
		// - 240) / 2 = 240.
		leftOffset = (screenResolution.x - MIN_FRAME_WIDTH) / 2;// 偏移left
		topOffset = (screenResolution.y - MIN_FRAME_HEIGHT) / 2;// 偏移top
	}

	@Override
	public void onDraw(Canvas canvas) {

		// The slide bounds are set from topOffset on the first draw only; isFirst keeps later
		// draws from resetting them.
		if (!isFirst) {
			isFirst = true;
			slideTop = topOffset;// 滑动线顶点位置 y
			slideBottom = topOffset + MIN_FRAME_HEIGHT;// 滑动线最后位置 y
		}

		// 布局
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Four rectangles shade everything outside the frame. The side and bottom rectangles begin
		// one pixel past the frame's far edge.
		paint.setColor(Color.parseColor("#60000000"));
		// 上左右下 4条灰线布局
		// 上
		canvas.drawRect(0, 0, width, topOffset, paint);
		// 左
		canvas.drawRect(0, topOffset, leftOffset, topOffset + MIN_FRAME_HEIGHT
				+ 1, paint);
		// 右
		canvas.drawRect(leftOffset + MIN_FRAME_WIDTH + 1, topOffset, width,
				topOffset + MIN_FRAME_HEIGHT + 1, paint);
		// 下
		canvas.drawRect(0, topOffset + MIN_FRAME_HEIGHT + 1, width, height,
				paint);

		// 四个角的黄色框
		paint.setColor(Color.YELLOW);
		// // 左上
		canvas.drawRect(leftOffset, topOffset, leftOffset + cornerLength,
				topOffset + CORNER_WIDTH, paint);
		// Each bracket is two bars: a horizontal one cornerLength long and CORNER_WIDTH thick, and
		// a vertical one with the same sizes.
		canvas.drawRect(leftOffset, topOffset, leftOffset + CORNER_WIDTH,
				topOffset + cornerLength, paint);
		// // 右上
		canvas.drawRect(leftOffset + MIN_FRAME_WIDTH - cornerLength, topOffset,
				leftOffset + MIN_FRAME_WIDTH, topOffset + CORNER_WIDTH, paint);
		canvas.drawRect(leftOffset + MIN_FRAME_WIDTH - CORNER_WIDTH, topOffset,
				leftOffset + MIN_FRAME_WIDTH, topOffset + cornerLength, paint);
		// // 左下
		canvas.drawRect(leftOffset, topOffset + MIN_FRAME_HEIGHT
				- CORNER_WIDTH, leftOffset + cornerLength, topOffset
				+ MIN_FRAME_HEIGHT, paint);
		canvas.drawRect(leftOffset, topOffset + MIN_FRAME_HEIGHT
				- cornerLength, leftOffset + CORNER_WIDTH, topOffset
				+ MIN_FRAME_HEIGHT, paint);
		// // 右下
		canvas.drawRect(leftOffset + MIN_FRAME_WIDTH - cornerLength, topOffset
				+ MIN_FRAME_HEIGHT - CORNER_WIDTH, leftOffset
				+ MIN_FRAME_WIDTH, topOffset + MIN_FRAME_HEIGHT, paint);
		canvas.drawRect(leftOffset + MIN_FRAME_WIDTH - CORNER_WIDTH, topOffset
				+ MIN_FRAME_HEIGHT - cornerLength, leftOffset
				+ MIN_FRAME_WIDTH, topOffset + MIN_FRAME_HEIGHT, paint);

		// 底部的提示文字
		paint.setColor(Color.YELLOW);
		paint.setTextSize(TEXT_SIZE * density);
		// This must follow setColor, which also sets alpha. It lowers the hint to 64 of 255, so
		// the hint is fainter than the brackets.
		paint.setAlpha(64);// 0-255
		paint.setTypeface(Typeface.create("System", Typeface.BOLD));
		// The text starts 50 px left of the frame, with its baseline 30 dp below it. At density 2
		// and topOffset 520, the baseline is at 520 + 240 + 60 = 820.
		canvas.drawText(
				"将彩码放入框内, 即可自动扫描",
				leftOffset - 50,
				topOffset + MIN_FRAME_HEIGHT + TEXT_PADDING_TOP
						* density, paint);
	}

	/**
	 * invalidate only schedules onDraw, and it must run on the UI thread.
	 */
	public void drawViewfinder() {
		invalidate();
	}
}
