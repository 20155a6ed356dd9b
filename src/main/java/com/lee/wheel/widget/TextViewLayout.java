/*
 * Compound view that inflates text_item into itself and shows a left and a right label at 16sp,
 * the left in one of two colours and the right always in lafp_red.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;

public class TextViewLayout extends LinearLayout{
	private TextView mTv_left;
	private TextView mTv_right;
	public TextViewLayout(Context context) {
		super(context);
		
	}
	/**
	 * Only this constructor inflates the layout and finds the two labels, so setLeftRightText
	 * needs an instance created this way, as happens when the view is declared in XML.
	 */
	public TextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater factory = 
			(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = factory.inflate(R.layout.text_item, this);
	    mTv_left = (TextView)mView.findViewById(R.id.text_left);
	    mTv_right = (TextView)mView.findViewById(R.id.text_right);
	    setLeftRightText("", "",0);
	}
	public TextViewLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	
	}
	public void setLeftRightText(String left_text,String right_text,int type){
		mTv_left.setText(left_text);
		mTv_left.setTextSize(16);
		// A type of 0 gives lafp_black; any other value, such as 1 or -1, gives lafp_trans_black.
		if(type==0){
			mTv_left.setTextColor(getResources().getColor(R.color.lafp_black));
		}else{
			mTv_left.setTextColor(getResources().getColor(R.color.lafp_trans_black));
		}
		mTv_right.setText(right_text);
		mTv_right.setTextSize(16);
		mTv_right.setTextColor(getResources().getColor(R.color.lafp_red));
	}
}
