/*
 * Shows one notice from the caller's extras and leads on to the two feedback screens. The button's
 * label and target depend only on whether is_feedback is exactly "T". There are three ways out:
 * the title back button, the device back key, and an OK result from a feedback screen. All three
 * go through back(), so the caller always gets the same result.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;

/**
 * 通知公告详情：MessageListActivity 以列表行的字段作 extras 打开它。显示标题、发布时间、发布人和内容；
 * 未反馈时按钮进入反馈界面，已反馈（is_feedback 为 "T"）时进入已反馈界面，都带 shareId 和 feedback。
 * 离开时返回 RESULT_OK，列表据此重新加载。
 */
public class MessageInfoActivity extends Activity {
	private static final int FEEDBACK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageinfo);
		View title = findViewById(R.id.title_view);
		((TextView) title.findViewById(R.id.title_text)).setText("通知公告详情");
		title.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		// Final so that the click listener can read shareId and feedback from it later.
		final Intent it = getIntent();
		((TextView) findViewById(R.id.info_title)).setText(it.getStringExtra("title"));
		((TextView) findViewById(R.id.info_time)).setText("发布时间：" + it.getStringExtra("creattime"));
		((TextView) findViewById(R.id.info_author)).setText("发布人：" + it.getStringExtra("author"));
		((TextView) findViewById(R.id.info_content)).setText(it.getStringExtra("content"));
		// Any other value, including a missing extra, counts as not yet answered.
		final boolean answered = "T".equals(it.getStringExtra("is_feedback"));
		Button feedback = (Button) findViewById(R.id.btn_feedback);
		feedback.setText(answered ? "查看反馈" : "反馈");
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageInfoActivity.this,
						answered ? MessageInfoFeedbackedActivity.class : MessageInfoFeedbackActivity.class);
				intent.putExtra("shareId", it.getStringExtra("shareId"));
				intent.putExtra("feedback", it.getStringExtra("feedback"));
				startActivityForResult(intent, FEEDBACK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK from the feedback screen also closes this one; cancelling there returns to
		// the notice.
		if (requestCode == FEEDBACK && resultCode == RESULT_OK) {
			back();
		}
	}

	private void back() {
		// The received intent, with all its extras, is sent back as the result data.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling, which would finish
		// without this OK result, does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
