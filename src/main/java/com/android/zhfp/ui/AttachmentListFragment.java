/*
 * Shows the attachments of one record in a list and opens a tapped attachment from a local folder,
 * downloading it there first if it is absent. The list loads only when the page is visible to the
 * user and its view exists. Loading runs through getMessage, then a background request in
 * getShareInfoList, then a message with code 4 to handler, which builds MyAdapter. A tap either
 * opens the cached file or calls downFile, whose worker thread reports back through message so
 * that handler code 2 opens the file. These steps share the name and path arrays, the progress
 * dialog field and the handler's message codes.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.OpenFile;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AttachmentListFragment extends Fragment{
	private ListView list;
	/**
	 * Folder for downloaded attachments; each file is saved under its server path with every slash
	 * removed, so the same name is found again on the next tap.
	 */
	private static String GUIDE_PATH = Environment.getExternalStorageDirectory() + File.separator + "zhfp" + File.separator + "zhfpupload";
	private MyAdapter adapter;
	private List<Map<String, Object>> lists = new ArrayList<Map<String,Object>>();
	private CustomProgressDialog Dialog = null;
	/**
	 * Parallel arrays split from one result: entry i of each describes the same attachment, and
	 * parts_path is the same array object the adapter reads and edits.
	 */
	private String[] parts_name;
	private String[] parts_path;
	/**
	 * The list loads only once both flags are true: isPrepared is set in onCreateView and
	 * isVisible in setUserVisibleHint.
	 */
	private boolean isPrepared;
	private boolean isVisible;
	/**
	 * Packs the record map into the arguments; getMessage later reads its "ID" entry as the
	 * request parameter, so the map and its values must be serializable.
	 */
	public static Fragment instance(Map<String,Object> mapData) {
		AttachmentListFragment fragment = new AttachmentListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) mapData);
	    fragment.setArguments(bundle);    
		return fragment;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attachment_list, null);
		list = (ListView)view.findViewById(R.id.list);
		isPrepared = true;
		return view;
	}
	
	/**
	 * Runs the request off the main thread and always answers with one code 4 message carrying a
	 * two-slot array: "01" in slot 0 when the call fails or returns another code, "02" when there
	 * is no data, otherwise semicolon-joined descriptions and file names. For example, rows (a,
	 * images/attachment/x.pdf) and (b, images/attachment/y.doc) give "a;b" and "x.pdf;y.doc".
	 */
	private void getShareInfoList(final String reqxml) {
		new Thread() {
			public void run() {
				String[] attach = new String[2];
				PubDataList planInfo = new PubCommonServiceImpl().loadDataList(reqxml);
				if (planInfo != null && "00".equals(planInfo.getCode())) {
					if(planInfo.getData()==null) {
						attach[0] = "02";
					}else if(planInfo.getData().size()>0) {
						for(int i=0;i<planInfo.getData().size();i++) {
							if(i==0){
								attach[0] = (String)((Map)planInfo.getData().get(i)).get("ANNXDESC");
								// The leading folder is stripped here so the name maps to a local
								// file; the download step puts it back when building the URL.
								attach[1] = ((String)((Map)planInfo.getData().get(i)).get("file")).replace("images/attachment/", "");
							}else {
								attach[0] = attach[0] + ";" +((Map)planInfo.getData().get(i)).get("ANNXDESC");
								attach[1] = attach[1] + ";" +((String)((Map)planInfo.getData().get(i)).get("file")).replace("images/attachment/", "");
							}
						}
					}else {
						attach[0] = "02";
					}
				} else {
					attach[0] = "01";
				}
				Message msg = handler.obtainMessage();
				msg.obj = attach;
				msg.arg1 = 4;
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A page shown before its view existed had its hint too early: load it now.
		setUserVisibleHint(getUserVisibleHint());
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the fragment; the
	 * worker threads only send it messages, and views and toasts are touched from here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.arg1){
			// Code 3: show the message text as a centred toast.
			case 3:
				String item=(String)msg.obj;
				Toast toast=Toast.makeText(getActivity(), item, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			// Code 2: arg2 is the tapped row; the message text is not shown, and the file just
			// fetched is looked up by its slash-free name and opened.
			case 2:
				int pos=msg.arg2;
				String savename = parts_path[pos].replace("/", "").replace("\\", "");
				System.out.println(GUIDE_PATH+savename);
				File f=new File(GUIDE_PATH+"/" + savename);
				if(f.exists())
				{
					try {
						Intent intent=OpenFile.openFile(f.getAbsolutePath());	
						startActivity(intent);
					} catch (Exception e) {
						Toast toast1 = Toast.makeText(getActivity(), "请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
					}
				}else{
					Toast toast1 = Toast.makeText(getActivity(), "文件不存在 ", Toast.LENGTH_SHORT);
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.show();
				}
				break;
			// Code 4 ends loading; the dialog is dismissed before either early exit, so it is
			// never left on screen.
			case 4:
				if(Dialog!=null){
					Dialog.dismiss();
				}	
				String[] items=(String[])msg.obj;
				// "01": request failed, "02": no attachments
				if(items[0].equals("01")||items[0].equals("02")){
					break;
				}
				// Splitting on ';' keeps the two arrays aligned only while no description or file
				// name itself contains a semicolon.
				parts_name = items[0].split(";");
				parts_path = items[1].split(";");
				adapter = new MyAdapter(getActivity(),parts_name,parts_path);
				list.setVisibility(View.VISIBLE);
				list.setAdapter(adapter);
				break;
			}
		}
	};
	/**
	 * Renders one row per description and reads the matching file path by the same index, so row i
	 * opens or downloads attachment i.
	 */
	class MyAdapter extends BaseAdapter {
		class ViewHodler {
			public TextView item;
			public RelativeLayout relative;
			public TextView download;
			public TextView remark;
			public View view;
		}
		/**
		 * One holder field is shared and reassigned on each getView call; the click handlers
		 * capture position, not the holder.
		 */
		ViewHodler holder = null;
		private Context context;
		private String[] item0;
		private String[] item1;
		public MyAdapter(Context context,String[] item0,String[] item1) {
			super();
			this.context = context;
			this.item0 = item0;
			this.item1 = item1;
		}
		@Override
		public int getCount() {
			return item0.length;
		}

		@Override
		public Object getItem(int position) {
			return item0[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.attachment_list_item, null);
				holder = new ViewHodler();
				holder.item = (TextView)convertView.findViewById(R.id.item);
				holder.relative = (RelativeLayout)convertView.findViewById(R.id.relative);
				holder.download = (TextView)convertView.findViewById(R.id.download);
				holder.remark = (TextView)convertView.findViewById(R.id.remark);
				holder.view = convertView.findViewById(R.id.view);
				
			    convertView.setTag(holder);
			}else{
				holder = (ViewHodler)convertView.getTag();
			}
			
			// The label is a fixed prefix, the 1-based row number and the extension: "x.pdf" at
			// position 0 shows the prefix plus "1.pdf". With no dot, lastIndexOf gives -1 and the
			// whole name becomes the extension.
			int index=item1[position].lastIndexOf(".");
			String name1="帮扶方案";
			String type=item1[position].substring(index+1);
			holder.item.setText(name1+(position+1)+"."+type);
			
			holder.relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This is the same slash-free name the handler's code 2 step builds, so the
					// file written by downFile is the one later opened.
					String savename = item1[position].replace("\\", "").replace("/", "");
					File f=new File(GUIDE_PATH+"/"+savename);
					if(f.exists())
					{
						String file_time=item0[position];
						try {
							Intent intent=OpenFile.openFile(f.getAbsolutePath());
							startActivity(intent);
						} catch (Exception e) {
							Toast toast1 = Toast.makeText(getActivity(), "请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
							toast1.setGravity(Gravity.CENTER, 0, 0);
							toast1.show();
						}
					}else{
						// The dialog is created here, before downFile, because downFile shows it
						// without a null check.
						Dialog = CustomProgressDialog.createDialog(getActivity());
						// Normalises separators in place; since this array is also parts_path, the
						// handler sees the edited path, which still yields the same save name. A
						// path that already holds the attachment folder is appended to the host as
						// it is; otherwise the folder is inserted.
						item1[position] = item1[position].replace("\\", "/");
						String url;
						if(item1[position].indexOf("images/attachment/")>-1){
							url="http://attachments.example/"+item1[position];
						}else{
							url="http://attachments.example/images/attachment/"+item1[position];
						}
						downFile(url,savename,position);  
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Downloads url into GUIDE_PATH/name on a new thread, creating the folder first, and streams
	 * the body in 2048-byte chunks. Every path through the try ends in message with the row
	 * position, so the dialog is dismissed and code 2 tries to open the file. On a protocol or I/O
	 * failure the partial file is deleted first. The finally block closes both streams again and
	 * ignores errors, since a failed write skips the close above.
	 */
	void downFile(String url, final String name, final int position) { 
		Dialog.show();
		final String url2 = url;
		
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url2);
				System.out.println(url2);
				File destDir = new File(GUIDE_PATH);
		        if (!destDir.exists()) {
		            destDir.mkdirs();
		        }
		        
				File file = new File(GUIDE_PATH, name);
				System.out.println("file=="+file);
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					System.out.println("length=="+length);
					is = entity.getContent();
					// Only a file the host has is written; otherwise the open attempt finds no
					// file and says so.
					if (is != null && response.getStatusLine().getStatusCode() == 200) {
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[2048];
						int ch = -1,count=0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					message(name+"文件下载成功",position);
				} catch (ClientProtocolException e) {
					message("网络异常",position);
					CommUtil.deleteFile(file);
					e.printStackTrace();
				} catch (IOException e) {
					message("sdcard不存在或数据读写异常",position);
					CommUtil.deleteFile(file);
					e.printStackTrace();
				} finally {
					try { if (is != null) is.close(); } catch (IOException e) { }
					try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { }
				}
			};
		}.start();
		
	}
	/**
	 * Reports from a worker thread: the posted runnable runs on the handler's thread, dismisses
	 * the dialog there, then queues the real message. Position -1 selects the plain toast (code
	 * 3); any other value opens that row's file (code 2).
	 */
	void message(final String flag,final int position) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(Dialog!=null){
					Dialog.dismiss();
				}
				Message msg = handler.obtainMessage();
				msg.obj = flag;
				if (position==-1) {
					msg.arg1 = 3;
				} else {
					msg.arg1 = 2;
					msg.arg2 = position;
				}
				handler.sendMessage(msg);
			}
		});
	}
	
	/** 懒加载，获取网络数据 */
	public void getMessage(){
		// A missing "ID" is sent as an empty string rather than failing. The request map is
		// serialised by XmlUtil.obj2JSON before the background call.
		Map<String,Object> map = (Map<String, Object>) getArguments().getSerializable("data");
		String s= map.get("ID")==null?"":(String)map.get("ID");
		Dialog = CustomProgressDialog.createDialog(getActivity());
		Dialog.show();
		Map<String,Object> resMap = new HashMap<String,Object>();
		resMap.put("sqlType", "sql");
		resMap.put("sqlKey", "sql_fp_attachment_list");
		resMap.put("in_id", s);
		getShareInfoList(XmlUtil.obj2JSON(resMap));
	}
	
	/**
	 * Runs on each visibility change and again from onActivityCreated. Each time the page becomes
	 * visible with its view ready, getMessage reloads the list; a hint that arrives before
	 * onCreateView only records isVisible.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isVisible = true;
				if(isVisible && isPrepared){
					getMessage();
				}	
		} else {
			isVisible = false;
		}
	}
	
}
