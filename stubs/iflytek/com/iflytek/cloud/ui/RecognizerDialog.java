/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;

/** The dictation dialog: it says that it hears no speech, and hands back no result. */
public class RecognizerDialog extends Dialog {

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		TextView text = new TextView(context);
		text.setText("没有语音输入");
		text.setPadding(48, 48, 48, 48);
		setContentView(text);
		initListener.onInit(0);
	}

	/** The dialog hears nothing, so the listener is never told. */
	public void setListener(RecognizerDialogListener listener) {
	}
}
