package com.android.zhfp.view;

import android.app.Dialog;
import android.content.Context;

import com.android.jxfp.ui.R;

/**
 * The download dialog: its R.id.message text shows the progress.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.customdialog);
		setCancelable(false);
	}
}
