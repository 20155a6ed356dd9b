/*
 * Holds one detail row's looked-up views so DetailAdapter can rebind a recycled row.
 */
package com.android.zhfp.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DetailHolder {
	TextView time_text;
	TextView account_text;
	TextView purpose_text;
	TextView source_text;
	RelativeLayout source_layout;
	LinearLayout top_Layout;
	TextView allcounts_text;

}
