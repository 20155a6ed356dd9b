/*
 * Shows a confirm dialog with a title, a message and OK and cancel buttons, and passes the choice
 * back through a Receive callback. The constructor fills the layout and reads the msg map as
 * options: "delete" shows a close button, "image" shows a picture and "oneButton" hides cancel. OK
 * and cancel report the title with result 0 or 1 plus the same msg map; the close button only
 * dismisses.
 */
package com.android.zhfp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;

import java.util.HashMap;
import java.util.Map;

public class MyDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Receive ChgLsn;
	private String title;
	private String content;
	private String btn_ok;
	private String btn_cancel;
	/**
	 * msg is both the option map the constructor reads and the result map the callback gets, where
	 * OK stores the edit text under "edit".
	 */
	private Map<String, Object> msg = new HashMap<String, Object>();
	private EditText edit;

	public MyDialog(Context context, int theme, String title, String content,
			String btn_ok, String btn_cancel, Map<String, Object> msg) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.content = content;
		this.btn_ok = btn_ok;
		this.btn_cancel = btn_cancel;
		this.msg = msg;
		setContentView(R.layout.dialog);
		Button mButtonOk = (Button) findViewById(R.id.dialog_button_ok);
		mButtonOk.setOnClickListener(this);
		Button mButtonCancel = (Button) findViewById(R.id.dialog_button_cancel);
		mButtonCancel.setOnClickListener(this);
		Button delete =  (Button) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		TextView tit = (TextView) findViewById(R.id.title);
		TextView con = (TextView) findViewById(R.id.quit_meaasge);
		ImageView pic = (ImageView) findViewById(R.id.image);
		LinearLayout bg = (LinearLayout) findViewById(R.id.bg);
		edit = (EditText) findViewById(R.id.quit_edit);
		// The literal content "type" turns on input mode: the edit box shows and the message text
		// is hidden.
		if ("type".equals(content)) {
			edit.setVisibility(View.VISIBLE);
			edit.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + title);
			con.setVisibility(View.INVISIBLE);
		}
		mButtonOk.setText(btn_ok);
		mButtonCancel.setText(btn_cancel);
		tit.setText(title);
		con.setText(content);
		if(msg != null && "delete".equals((String) msg.get("delete"))){
			delete.setVisibility(View.VISIBLE);
		}
		else{
			delete.setVisibility(View.GONE);
		}
		if(msg!=null &&msg.containsKey("image")){
			pic.setVisibility(View.VISIBLE);
			// "image" must hold a drawable resource id as an Integer.
			pic.setBackgroundResource((Integer)msg.get("image"));
			bg.setVisibility(View.VISIBLE);
		}
		else{
			pic.setVisibility(View.GONE);
			bg.setVisibility(View.GONE);
		}
		
		// Only the presence of the key matters, not its value.
		if(msg!=null &&msg.containsKey("oneButton")){
			mButtonCancel.setVisibility(View.GONE);
		}
		else{
			mButtonCancel.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Must be set before OK or cancel is pressed, since call reads it without a check.
	 */
	public void setCallfuc(Receive mc) {
		this.ChgLsn = mc;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_ok:{
			System.out.println("msg======================================="+msg);
			// With a null msg the typed text is not kept and the callback receives null.
			if (msg != null) {
				System.out.println("jjjjjjjjjjjjjjjjjjjj");
				msg.put("edit", edit.getText().toString());
			}
			// The callback runs before the dialog is dismissed.
			call(title,0);
			this.dismiss();
		}
			break;
		case R.id.dialog_button_cancel:{
			call(title,1);
			this.dismiss();
		}
			break;
		case R.id.delete:
				this.dismiss();
			break;
		}
		
	}

	public void call(String title,int result){
		ChgLsn.recClick(title, result, msg);
	}

	public interface Receive {
		void recClick(String title,int result,Map<String, Object> msg);
	}
}
