/*
 * Creates the wait dialog with the shared dialog theme and its own layout; createDialog returns
 * one ready to show. A tap outside does not close it, but the back key still can.
 */
package com.android.zhfp.view;

import android.app.Dialog;
import android.content.Context;

import com.android.jxfp.ui.R;

/**
 * The "please wait" dialog shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.Theme_dialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
