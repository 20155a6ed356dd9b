/*
 * Shows an account settings screen with a title bar, an icon row, a row that opens the password
 * edit screen, and a slip switch tied to the "islogin" flag in the "user_option" preferences.
 * onCreate reads the flag to set the switch and then registers this activity as its listener.
 * OnChanged writes each toggle back to the same key.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.SlipButton;

public class AccountMessageActivity extends Activity implements SlipButton.OnChangedListener{
	private Button upload;
	private View mMidview;
	private TextView title_tv;
	private Button back;
	private SlipButton slip;
	private RelativeLayout item1;
	private RelativeLayout item2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("");
		
		TextView tv_list_item_1 = (TextView) findViewById(R.id.tv_list_item1);
		Drawable lock = getResources().getDrawable(R.drawable.u);
		// Compound drawables need bounds to be drawn; the icon is fixed at 50 by 50 pixels.
		lock.setBounds(0, 0, 50, 50);
		tv_list_item_1.setCompoundDrawables(lock, null, null, null);
		
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountMessageActivity.this.finish();
			}
		});
		
		item1 = (RelativeLayout)findViewById(R.id.item);
		item2 = (RelativeLayout)findViewById(R.id.item1);
		
		slip = (SlipButton) findViewById(R.id.slipbtn);
		
		
		item2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(AccountMessageActivity.this, UserPwdEidtActivity_New.class);
				startActivity(i);
			}});
		// The same file and key that OnChanged writes; a missing value reads as false.
		SharedPreferences s = getSharedPreferences("user_option", MODE_PRIVATE);
		boolean  islogin = s.getBoolean("islogin", false);
		
		if(islogin){
			slip.setCheck(true);
		}else{
			slip.setCheck(false);
		}
		// The listener is attached after setCheck, so the initial state is not written back; "2"
		// is the tag that OnChanged tests.
		slip.SetOnChangedListener("2",AccountMessageActivity.this);		
	}
	
			@Override
			public void OnChanged(String strName, boolean CheckState) {
				// Only the switch tagged "2" is handled; other tags are ignored.
				if(strName.equals("2")){
					SharedPreferences sp = getSharedPreferences("user_option", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// Both branches store CheckState itself, and commit writes synchronously
					// before returning.
					if (CheckState) {
						editor.putBoolean("islogin", true);
						editor.commit();
						
                     } else{
                    	 editor.putBoolean("islogin", false);
						editor.commit();
                     }
				}
			}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes the screen and consumes the key, so it is not passed on.
			if (keyCode == KeyEvent.KEYCODE_BACK) {	// 捕获返回键
				AccountMessageActivity.this.finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
