package com.lorroza.cus.client.pub.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills in its colour by a percentage, with two lines of text in its middle: the
 * count above (hint 1) and the percentage below (hint 2).
 */
public class CircleProgressMidView extends View {
	private double mProgress;
	private String mTxtHint1 = "";
	private String mTxtHint2 = "";
	private int mColor = 0xfffcd959;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressMidView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The filled part of the ring, in percent (0 to 100). */
	public void setProgress(double progress) {
		mProgress = progress;
		invalidate();
	}

	public void setmTxtHint1(String text) {
		mTxtHint1 = text;
		invalidate();
	}

	public void setmTxtHint2(String text) {
		mTxtHint2 = text;
		invalidate();
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		oval.set(stroke, stroke, size - stroke, size - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xffe5e5e5);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(mColor);
		canvas.drawArc(oval, -90, (float) (360 * Math.max(0, Math.min(100, mProgress)) / 100), false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 6);
		canvas.drawText(mTxtHint1 == null ? "" : mTxtHint1, size / 2, size / 2, paint);
		paint.setTextSize(size / 8);
		paint.setColor(0xff666666);
		canvas.drawText(mTxtHint2 == null ? "" : mTxtHint2, size / 2, size / 2 + size / 6, paint);
	}
}
