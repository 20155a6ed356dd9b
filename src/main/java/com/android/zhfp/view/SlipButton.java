/*
 * Draws itself as a coloured track with a white square knob, flips its state on each click, and
 * reports the new state under the name given at registration. setCheck only redraws, so setting
 * the state from code does not call the listener.
 */
package com.android.zhfp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap turns it over and tells the listener, under the name it was given.
 */
public class SlipButton extends View implements View.OnClickListener {
	private boolean checked;
	private String name;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnChangedListener {
		void OnChanged(String strName, boolean checkState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void SetOnChangedListener(String name, OnChangedListener listener) {
		this.name = name;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The state is flipped before the listener is called, so the listener receives the new
		// value.
		setCheck(!checked);
		if (listener != null) {
			listener.OnChanged(name, checked);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(checked ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(Color.WHITE);
		// The knob is an h-by-h square inset by 4 px, at the right end when on and the left end
		// when off. On a 100×40 view that is switched on, it spans 64 to 96 across.
		float left = checked ? w - h : 0;
		canvas.drawRect(left + 4, 4, left + h - 4, h - 4, paint);
	}
}
