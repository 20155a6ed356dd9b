/*
 * Lets the user type feedback and send it to the server without blocking the screen. Pressing
 * submit with text disables the button, starts a background thread that posts the text through
 * PubCommonServiceImpl.updateData and shows a progress dialog. The main-thread handler closes the
 * dialog and finishes the activity on a non-null result; on null it re-enables the button so the
 * user can try again. Both the title bar back button and the device back key close the screen.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends Activity {
	private Button back;
	private Button upload;
	private Button modifyBtn;
	private TextView title_tv;
	private EditText edit;
	private View mMidview;
	private View view1;
	private View view2;
	private TextView version_text;
	/**意见反馈提交类型**/
	private String type;
	
	List<Map<String,Object>> list1 = new ArrayList<Map<String,Object>>();
	List<Map<String,Object>> list2 = new ArrayList<Map<String,Object>>();
	
	private CustomProgressDialog Dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		mMidview = this.findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
		
		title_tv.setText("意见反馈");
		edit = (EditText) findViewById(R.id.edit);
		version_text = (TextView) findViewById(R.id.version_text);
		version_text.setText("欢迎提需求或建议，我们的进步离不开您的反馈！");
		// The title bar's btn_next is hidden because sending is done through submitbtn.
		upload.setVisibility(View.INVISIBLE);
		modifyBtn = (Button) findViewById(R.id.submitbtn);
		modifyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a completely empty field is rejected; text made only of spaces is still
				// sent.
				if(edit.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "请填写需要反馈的内容！",
							Toast.LENGTH_LONG).show();
				}else{
					// Disabling the button stops a second submission while one is in flight. The
					// handler runs on the main thread, so its reply is handled only after this
					// click returns, by which time the dialog exists.
					modifyBtn.setEnabled(false);
					feedbackupload();
					Dialog = CustomProgressDialog.createDialog(FeedbackActivity.this);
					Dialog.show();
				}
			}
		});
		view1 = this.findViewById(R.id.view1);
		edit.setHint("写点什么吧！");
		// Sent with every submission as the "type" entry.
		type = "005";
	}
	
	private void feedbackupload(){
		// The network call runs off the main thread; the EditText is read on the main thread
		// when the button is pressed, before the background thread starts.
		final String content = edit.getText().toString();
		new Thread(){
			public void run(){
				Map<String,Object> resMap=new HashMap<String, Object>();
				resMap.put("type", type);
				resMap.put("status", "001");
				resMap.put("content", content);
			    resMap.put("sqlType", "sql");
			    resMap.put("sqlKey", "sql_feedback_upload_client");
			    // The request map goes to the server as a JSON string built by JsonTool.maptojson.
			    String xml=JsonTool.maptojson(resMap);
				PubCommonServiceImpl service=new PubCommonServiceImpl();
				PubData item = service.updateData(xml);
				Message msg=handler.obtainMessage();
				// The reply is identified by arg1, which is the field the handler switches on, not
				// what.
				msg.arg1=1;
				msg.obj=item;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.arg1){
			case 1:
				if(Dialog!=null){
					//关闭正在显示的dialog
					Dialog.dismiss();
				}
				PubData item = (PubData)msg.obj;
				System.out.println("item="+item);
				// Any non-null PubData counts as success; its contents are not checked.
				if(item!=null){
					Toast toast=Toast.makeText(getApplicationContext(), "很抱歉给您带来不便,我们将尽快根据您的意见进行改善!", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					FeedbackActivity.this.finish();
				}else{//提交失败
					modifyBtn.setEnabled(true);
					Toast toast=Toast.makeText(getApplicationContext(), "意见反馈上报失败!", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			}
		};
	};
	
	//按手机上的退出键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the dialog and the screen and returns true so the key is consumed; any other key
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
				if (Dialog != null) {
					Dialog.dismiss();
				}
				FeedbackActivity.this.finish();				
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
