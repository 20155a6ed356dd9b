/*
 * Stands in for SuperTextView 2.x (com.allen.library): a row with a left and a right text and, with
 * sRightViewType "switchBtn", a switch on the right; a tap on the row goes to the
 * OnSuperTextViewClickListener.
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {

	public interface OnSuperTextViewClickListener {
		void onClickListener(SuperTextView superTextView);
	}

	private final TextView left;
	private final TextView right;
	private final Switch rightSwitch;

	public SuperTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		left = new TextView(context);
		left.setTextColor(Color.DKGRAY);
		addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		right = new TextView(context);
		right.setTextColor(Color.GRAY);
		addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rightSwitch = new Switch(context);
		addView(rightSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rightSwitch.setVisibility(GONE);
		// Unlike the library, which also reads attributes such as center text and icons, this stub
		// reads only the left and right texts and the switch state.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, com.android.jxfp.ui.R.styleable.SuperTextView);
			left.setText(a.getString(com.android.jxfp.ui.R.styleable.SuperTextView_sLeftTextString));
			right.setText(a.getString(com.android.jxfp.ui.R.styleable.SuperTextView_sRightTextString));
			if (a.getInt(com.android.jxfp.ui.R.styleable.SuperTextView_sRightViewType, 0) == 2) {
				rightSwitch.setVisibility(VISIBLE);
				rightSwitch.setChecked(a.getBoolean(com.android.jxfp.ui.R.styleable.SuperTextView_sSwitchIsChecked, false));
			}
			a.recycle();
		}
	}

	public SuperTextView setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickListener(SuperTextView.this);
				}
			}
		});
		return this;
	}

	public SuperTextView setRightString(CharSequence text) {
		right.setText(text);
		return this;
	}

	public String getRightString() {
		return right.getText().toString();
	}

	public SuperTextView setSwitchIsChecked(boolean checked) {
		rightSwitch.setChecked(checked);
		return this;
	}

	public boolean getSwitchIsChecked() {
		return rightSwitch.isChecked();
	}
}
