/*
 * Lets the signed-in user change their password. The phone number comes from the user record in
 * the local DatabaseHelper and is shown read-only, while the old and new passwords are typed in.
 * Pressing the modify button or Enter in the new-password box runs the same checks; if they pass,
 * a MyDialog opens whose confirm callback, recClick, starts GetPwdEdit on a worker thread and
 * shows a progress dialog. The worker posts the service reply to the main-thread handler, which
 * either counts a wrong old password or rewrites the local user record and closes the screen. The
 * telphone, oldpwd and newpwd fields are captured at check time and read later by both the worker
 * and the handler.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.JsonTool;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserPwdEidtActivity_New extends Activity implements MyDialog.Receive{

	private EditText oldPassword,newPasswrod;
	private Button modifyBtn;
	private View mMidview;
	private TextView title_tv;
	private Button back,nextStep;
	private String newpwd;
	private String oldpwd;
	private EditText terminalCode;
	private String telphoneold,telphone;
	private DatabaseHelper db;
	private UserInfo user=null;
	private CustomProgressDialog Dialog=null;
	/**
	 * Counts replies that report a wrong old password; it only grows while this screen lives, and
	 * the fifth such reply closes it.
	 */
	private int inputNum=0;
	private Handler handler=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		      requestWindowFeature(Window.FEATURE_NO_TITLE);
		      setContentView(R.layout.editpwd_lib);
		      mMidview=findViewById(R.id.headview);
		      title_tv=(TextView)mMidview.findViewById(R.id.title_text);
		      back=(Button)mMidview.findViewById(R.id.btn_back);
		      back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UserPwdEidtActivity_New.this.finish();  
				}
			});
		      title_tv.setText("密码修改");
		      nextStep=(Button)mMidview.findViewById(R.id.btn_next);
		      nextStep.setText("保存");
		      nextStep.setVisibility(View.INVISIBLE);
		      modifyBtn=(Button)findViewById(R.id.loginbtn);
		      modifyBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					    telphone=terminalCode.getText().toString();
						oldpwd=oldPassword.getText().toString();
						newpwd=newPasswrod.getText().toString();
					    // The lookaheads demand at least one lowercase letter, one digit and one
					    // of #@!~%^&*, and the whole string must be 8 to 20 characters drawn only
					    // from those sets. For example, "abc123#x" matches, "Abc123#x" fails
					    // because uppercase is outside the class, and "abc123#" fails at 7
					    // characters.
					    String pwdf_content = "((?=.*[a-z])(?=.*\\d)(?=.*[#@!~%^&*])[a-z\\d#@!~%^&*]{8,20})";
					    boolean b = true;//先设置为true
					    if (pwdf_content != null && !"".equals(pwdf_content)) {
					      Pattern p = Pattern.compile(pwdf_content);//初始化pattern
					      Matcher m = p.matcher(newpwd);//初始化matcher
					      b = m.matches();//正则运行 
					    }
						// The checks run in this order so the most specific message wins: an empty
						// new password would also fail the pattern, but the empty check comes
						// first and shows its own message.
						if(telphone.length()==0){
							Toast.makeText(UserPwdEidtActivity_New.this,"手机号不能为空！", Toast.LENGTH_LONG).show();
						}else if("".equals(oldpwd)){
							Toast.makeText(UserPwdEidtActivity_New.this,"原密码不能为空！", Toast.LENGTH_LONG).show();
						}else if("".equals(newpwd)){
							Toast.makeText(UserPwdEidtActivity_New.this,"新密码不能为空！", Toast.LENGTH_LONG).show();
					    }else if(!b){
							Toast.makeText(UserPwdEidtActivity_New.this,"密码必须由8-20位英文字母、数字及特殊符号组成!", Toast.LENGTH_LONG).show(); 	
						 }
						else{
							MyDialog dialog = new MyDialog(UserPwdEidtActivity_New.this, R.style.Theme_dialog, "密码修改", "你确定修改密码吗？", "确定", "取消",null);
							dialog.setCallfuc(UserPwdEidtActivity_New.this);
							dialog.show();
						}
				}
			});
		      terminalCode=(EditText)findViewById(R.id.terminalCode);
		      Drawable h= getResources().getDrawable(R.drawable.h);
		      // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
		      // set first or the icon has no size.
		      h.setBounds(0, 0, 52,36);
		      terminalCode.setCompoundDrawables(h, null, null, null);
		      			 
		      Drawable ld_new= getResources().getDrawable(R.drawable.lock_new);
			  ld_new.setBounds(0, 0, 48,42);
		      oldPassword=(EditText)findViewById(R.id.oldPassword);
		      newPasswrod=(EditText)findViewById(R.id.newPassword);
		      // The same Drawable instance sits on both password fields, so a change to ld_new
		      // shows on both.
		      oldPassword.setCompoundDrawables(ld_new, null, null, null);
		      newPasswrod.setCompoundDrawables(ld_new, null, null, null);
		
		    //在新密码框按回车时提交修改
		  	  newPasswrod.setOnEditorActionListener(new OnEditorActionListener() {
		  		@Override
		  		public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
		  			  // An Enter key from a hardware keyboard arrives as IME_NULL. Only the key-up
		  			  // event submits, so one press sends one request. The true returned below
		  			  // consumes every editor action, including those that don't submit.
		  			  if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {
			  			telphone=terminalCode.getText().toString();
						oldpwd=oldPassword.getText().toString();
						newpwd=newPasswrod.getText().toString();
					    String pwdf_content = "((?=.*[a-z])(?=.*\\d)(?=.*[#@!~%^&*])[a-z\\d#@!~%^&*]{8,20})";
					    boolean b = true;//先设置为true
					    if (pwdf_content != null && !"".equals(pwdf_content)) {
					      Pattern p = Pattern.compile(pwdf_content);//初始化pattern
					      Matcher m = p.matcher(newpwd);//初始化matcher
					      b = m.matches();//正则运行 
					    }
						if(telphone.length()==0){
							Toast.makeText(UserPwdEidtActivity_New.this,"手机号不能为空！", Toast.LENGTH_LONG).show();
						}else if("".equals(oldpwd)){
							Toast.makeText(UserPwdEidtActivity_New.this,"原密码不能为空！", Toast.LENGTH_LONG).show();
						}else if("".equals(newpwd)){
							Toast.makeText(UserPwdEidtActivity_New.this,"新密码不能为空！", Toast.LENGTH_LONG).show();
					    }else if(!b){
							Toast.makeText(UserPwdEidtActivity_New.this,"密码必须由8-20位英文字母、数字及特殊符号组成!", Toast.LENGTH_LONG).show(); 	
						 }
						else{
							MyDialog dialog = new MyDialog(UserPwdEidtActivity_New.this, R.style.Theme_dialog, "密码修改", "你确定修改密码吗？", "确定", "取消",null);
							dialog.setCallfuc(UserPwdEidtActivity_New.this);
							dialog.show();
						}
		  		      }
			   
	    			 return true;
	  				}
	  			});
 
		     db=new DatabaseHelper(this);
		     user=db.getUserInfo();
		     telphoneold=user.getTelphone();
		     getIntent();
		     // The number field is filled from the stored record and locked, so the user can't
		     // edit the phone that is sent to the server.
		     terminalCode.setText(telphoneold);
		     terminalCode.setEnabled(false);
		    
		     // The handler is created in onCreate on the main thread, so handleMessage runs there
		     // and can touch views. Because recClick assigns Dialog in the same main-thread turn
		     // that starts the worker, the reply can't be handled before Dialog exists.
		     handler=new Handler(){
			        @Override
			        public void handleMessage(Message msg) {
				            // user is cleared in onDestroy, so a reply arriving after that is ignored.
				            if(user==null){
				            	return;
				            }
				            PubData pm=(PubData)msg.obj;
				            // A null PubData is treated as a failed request.
				            if(pm==null){
				            	   Toast.makeText(UserPwdEidtActivity_New.this,"网络异常！", Toast.LENGTH_LONG).show(); 
				             }else{
				            	    Map<String,Object> tpm=pm.getData();
					        		String code=(String)tpm.get("Qcode");
					        		// A Qcode of "0" is treated as a rejected old password.
					        		// Attempts 1 and 2 get a plain retry message, and attempts 3
					        		// and 4 show the remaining count as 5 minus inputNum (2, then
					        		// 1). Attempt 5 closes the screen with no message.
					        		if("0".equals(code)){
					        			inputNum++;
					        			if(inputNum<3){
					        				Toast.makeText(UserPwdEidtActivity_New.this,"原密码错误,请重新输入！", Toast.LENGTH_LONG).show(); 
					        			}else if(inputNum>=3 && inputNum<5){
					        				Toast.makeText(UserPwdEidtActivity_New.this,"原密码错误,您还有"+(5-inputNum)+"次机会", Toast.LENGTH_LONG).show(); 
					        			}
					        			if(inputNum==5){
					        				UserPwdEidtActivity_New.this.finish();
					        			}
					        	 }else{
					        			  Toast.makeText(UserPwdEidtActivity_New.this,"修改成功,您的新密码为"+newpwd, Toast.LENGTH_LONG).show(); 
					        			  // Any other code counts as success. The stored row is
					        			  // deleted and reinserted under the same user id, with
					        			  // every field copied from the cached user except phone
					        			  // and password, which take the submitted values.
					        			  db.delUser(user.getUserId());
					        			  db.insertUser(user.getUserId(), user.getCompId(), telphone, newpwd, user.getRoletype(), user.getWidth(),
					        					  user.getHeigth(), user.getZiplevel(), user.getLoctype(), user.getSessionId(), user.getUserName());
						        		  UserPwdEidtActivity_New.this.finish();
						          }
				           }
				           // Runs on every path past the null-user check, including after finish()
				           // has been called, so the progress dialog is dismissed once the reply
				           // is handled.
				           Dialog.dismiss();
			        }
		     	};
		      
   }
	
   /**
    * Sends the captured phone, old password and new password to the server as a JSON request that
    * names the stored procedure to run. loadData blocks, so it runs on a new thread and hands its
    * result, possibly null, to the handler as msg.obj.
    */
   private void GetPwdEdit(){
		new Thread() {
		public void run() {
			Map<String, Object> resMap=new HashMap<String, Object>();
			resMap.put("terinalCode", telphone);
			resMap.put("oldpassword", oldpwd);
			resMap.put("newpassword", newpwd);
			resMap.put("sqlType", "proc");
			resMap.put("sqlKey", "proc_update_password_client");
			String request = JsonTool.maptojson(resMap);
			// The map is cleared only after maptojson has produced the request string.
			resMap.clear();
			PubCommonServiceImpl cs=new PubCommonServiceImpl();
			PubData pm=cs.loadData(request);
			Message msg=new Message();
			msg.obj=pm;
			handler.sendMessage(msg);
			}
		}.start();
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	   boolean ret=true;
		// Back closes the screen at once; every other key goes to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
		}else{
			ret=super.onKeyDown(keyCode, event);
		}
		return ret;
   }
   
   @Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper that onCreate opened.
		if(db!=null){
		   db.close();
		}
		if(user!=null){
			user=null;
		}
	}

	@Override
	public void recClick(String clickButtonName, int buttonSign,Map<String, Object> msg) {
		// Acts only for the password-change dialog's title with buttonSign 0. The request thread
		// starts before the progress dialog is built, which holds because the reply is handled
		// later on this same thread.
		if("密码修改".equals(clickButtonName) && buttonSign==0){
			GetPwdEdit();
			Dialog=CustomProgressDialog.createDialog(UserPwdEidtActivity_New.this);
	        Dialog.show();	
	    }
	
  }

}
