/*
 * Shows the statistics menu screen. onCreate inflates R.layout.new_count, sets the header title
 * and attaches a listener to each of six item rows. Each listener starts another statistics
 * activity with a bare Intent. The header's back button and the hardware back key both end this
 * activity and return to the screen that launched it.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

public class NewStaticAnalysisActivity extends Activity {
	
	private UserInfo user;
	private DatabaseHelper db;
	private View mMidview;  
	private TextView title_tv;
	private Button back;
	private Button upload;
	private CustomProgressDialog Dialog = null;
	private LinearLayout item1,item2,item3,item4,item5,item6;
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); setContentView(R.layout.new_count); 
		
		// The header is an included view, so its title text and back button are looked up inside
		// mMidview rather than from the activity root.
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text); 
		title_tv.setText("统计分析");
		back = (Button) mMidview.findViewById(R.id.btn_back); 
		// finish() removes this screen without returning any result to the caller, the same as the
		// hardware back key in onKeyDown.
		back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { finish(); }
		});
		
		// All six ids must exist in new_count; findViewById would otherwise return null and the
		// setOnClickListener calls below would throw.
		item1 = (LinearLayout) findViewById(R.id.item1);
		item2 = (LinearLayout) findViewById(R.id.item2);
		item3 = (LinearLayout) findViewById(R.id.item3);
		item4 = (LinearLayout) findViewById(R.id.item4);
		item5 = (LinearLayout) findViewById(R.id.item5);
		item6 = (LinearLayout) findViewById(R.id.item6);
		// Every row listener builds a new explicit Intent with no extras, so the target screen
		// receives nothing from this menu and has to load its own figures.
		item1.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				Intent intent = new Intent(NewStaticAnalysisActivity.this,NewStaticAnalysisPkhActivity.class); 
					startActivity(intent);
			}
		});
		
		item2.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				Intent intent = new Intent(NewStaticAnalysisActivity.this,NewStaticAnalysisPkusxActivity.class); 
					startActivity(intent);
			}
		});
		
		item3.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				Intent intent = new Intent(NewStaticAnalysisActivity.this,NewStaticAnalysisZpyyActivity.class); 
					startActivity(intent);
			}
		});
		
		item4.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				// Opens the per-household measures table, whose rows can lead one level further
				// down when the server reports level "3".
				Intent intent = new Intent(NewStaticAnalysisActivity.this,NewStaticAnalysisDhcsActivity.class); 
					startActivity(intent);
			}
		});
		
		item5.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				Intent intent = new Intent(NewStaticAnalysisActivity.this,NewStaticAnalysisTpzkActivity.class); 
					startActivity(intent);
			}
		});
		
		item6.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				Intent intent = new Intent(NewStaticAnalysisActivity.this,NewStaticAnalysisTpzkActivity.class); 
					startActivity(intent);
			}
		});
		
	}
	
	/**
	 * On the hardware back key it finishes and returns true so the event is consumed; any other
	 * key goes to Activity's default handling, and that result is returned unchanged.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hx = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			hx = true;
		}
		else {
			hx = super.onKeyDown(keyCode, event);
		}
		return hx;
	}
	
}
