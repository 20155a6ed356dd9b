package com.lorroza.cus.client.pub.util;

import android.content.Context;

/**
 * The upload progress dialog of the attachment screens: the same dialog as
 * com.android.zhfp.view.CustomDialog, whose R.id.message text shows the progress.
 */
public class CustomDialog extends com.android.zhfp.view.CustomDialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
