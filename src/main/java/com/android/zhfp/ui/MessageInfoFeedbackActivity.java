/*
 * Collects a feedback remark for a shared notice plus optional attachment files, and submits them.
 * Submit sends the remark as a stored-procedure request, and the handler's case 0 either finishes
 * or starts the attachment upload. Each picked file is split into chunk offsets by
 * cutFileUploadNum, and saveToList adds one Picture per chunk to message, while the list view
 * shows one row per file. Uploads run one chunk at a time: cutFileUploaddetail builds a Base64
 * request, upAttachment sends it on a worker thread, and the handler's case 4 advances, retries or
 * gives up, so only one chunk is in flight at once.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.entity.extend.Picture;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.OpenFileDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.CustomDialog;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.FileAccessI;
import com.lorroza.cus.client.pub.util.MD5;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class MessageInfoFeedbackActivity extends Activity {
	private TextView title_tv;
	private Button back;
	Context ctx;
	EditText feedback_et;
	private View mMidview = null;
	Button btn_upload;
	Button btn_submit;
	LinearLayout list_vw;
	ListView download_list;
	int openfileDialogId = 0;
	/**
	 * Shared upload queue with one entry per chunk, in the order files were picked. Entries of the
	 * same file sit next to each other, and only the last one has islast "1". State "0" means
	 * pending and "1" means the file's last chunk was confirmed. The handler indexes this list by
	 * the pos carried in each reply.
	 */
	List<Picture> message = new ArrayList<Picture>();
	/**
	 * 共享id
	 */
	String shareId;
	/**
	 * Failures in a row for the current chunk. It is reset on every success, so each chunk gets
	 * two resends before the upload gives up.
	 */
	int failueNum = 0;
	/**
	 * Count of "04" restarts over the activity's life. It is never reset, so at most three
	 * restarts happen in total.
	 */
	int Num = 0;
	CustomProgressDialog Dialog;
	CustomDialog dowmTipDlg;
	TextView messageDlg;
	/**
	 * Created as a field, so it is bound to the main looper and its replies run on the UI thread
	 * even when posted from upAttachment's worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				PubData pubData = (PubData) msg.obj;
				// A null PubData means the remark request failed. Nothing is uploaded in that
				// case, and the screen stays open so the user can retry.
				if (pubData != null) {
					if (Dialog != null) {
						Dialog.dismiss();
					}
					if (message.size() == 0) {// 没有附件，直接提交成功
						Toast toast = Toast.makeText(ctx, "反馈成功！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						setResult(RESULT_OK);
						finish();
					} else {// 先保存文件
						dowmTipDlg.show();
						// Starts the chain at index 0. Each later chunk is sent only from the case
						// 4 reply of the one before it.
						cutFileUploaddetail(message.get(0).getExt(), message
								.get(0).getPicturePath(),
								message.get(0).getPicturename(), shareId, 0,
								message.get(0).getStartPos(), message.get(0)
										.getIslast(), message.get(0).getSize());
					}
				} else {
					if (Dialog != null) {
						Dialog.dismiss();
					}
					Toast toast = Toast.makeText(ctx, "反馈失败！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			case 4:
				String item = (String) msg.obj;
				int itemPos = msg.arg1;
				// "99" is what cutFileUploaddetail posts when it throws. Any reply other than "99"
				// or "04" counts as success for chunk itemPos.
				if (!"99".equals(item) && !"04".equals(item)) {
					// The percentage counts chunks, not bytes. With 4 chunks, the reply for index
					// 0 shows 25% and the reply for index 3 shows 100%.
					messageDlg.setText("已上传"
							+ ((itemPos + 1) * 100 / message.size()) + "%");
					failueNum = 0;// 每次成功后清零，重试次数重新计算
					// Marks a file done only when its last chunk succeeds. Matching is by name, so
					// every chunk of that file, and any other entry with the same name, gets state
					// "1".
					if ("1".equals(message.get(itemPos).getIslast())) {
						for (int i = 0; i < message.size(); i++) {
							if (message.get(i).getPicturename()
									.equals(message.get(itemPos).getPicturename())) {
								message.get(i).setState("1");
							}
						}
					}

					int length = message.size();
					// Success of the last queue entry ends the whole upload, so the queue order
					// decides completion.
					if (itemPos == length - 1) {// 完成

						dowmTipDlg.dismiss();
						Toast.makeText(MessageInfoFeedbackActivity.this,
								"数据上报成功！", Toast.LENGTH_LONG).show();
						for (int i = 2; i < message.size(); i++) {
							if ("1".equals(message.get(i).getState())
									&& "1".equals(message.get(i).getIslast())) {
								File localFile = new File(
										message.get(i).getPicturePath());
							}
						}
						setResult(RESULT_OK);
						finish();
					} else {
						cutFileUploaddetail(
								message.get(itemPos + 1).getExt(),
								message.get(itemPos + 1).getPicturePath(),
								message.get(itemPos + 1).getPicturename(),
								shareId, itemPos + 1, message.get(itemPos + 1)
										.getStartPos(), message.get(
										itemPos + 1).getIslast(), message
										.get(itemPos + 1).getSize());
					}
				} else if ("04".equals(item)) {
					// Once three restarts are used up, the upload stops with the progress dialog
					// closed and the screen left open.
					if (Num >= 3) {
						dowmTipDlg.dismiss();
						Toast toast00 = Toast.makeText(
								MessageInfoFeedbackActivity.this, "网络异常，附件提交失败！",
								Toast.LENGTH_SHORT);
						toast00.setGravity(Gravity.CENTER, 0, 0);
						toast00.show();
						return;
					}
					Num++;
					// Restarts from the first entry still in state "0". That is the first chunk of
					// the earliest file whose last chunk was not confirmed, so that whole file is
					// sent again from its start.
					for (int i = 0; i < message.size(); i++) {
						if ("0".equals(message.get(i).getState())) {
							cutFileUploaddetail(message.get(i).getExt(), message
									.get(i).getPicturePath(),
									message.get(i).getPicturename(), shareId, i,
									message.get(i).getStartPos(), message.get(i)
											.getIslast(), message.get(i)
											.getSize());
							return;
						}
					}

				} else {
					failueNum++;
					// Example: the first failure (1) and the second (2) resend the same chunk, and
					// the third (3) gives up.
					if (failueNum > 2) {
						dowmTipDlg.dismiss();
						Toast toast00 = Toast.makeText(
								MessageInfoFeedbackActivity.this, "网络异常，附件提交失败！",
								Toast.LENGTH_SHORT);
						toast00.setGravity(Gravity.CENTER, 0, 0);
						toast00.show();
					} else {

						cutFileUploaddetail(message.get(itemPos).getExt(), message
								.get(itemPos).getPicturePath(), message
								.get(itemPos).getPicturename(), shareId, itemPos,
								message.get(itemPos).getStartPos(), message.get(
										itemPos).getIslast(), message.get(
										itemPos).getSize());
					}
				}

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.messageinfo_feedback);

		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("通知公告反馈");
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MessageInfoFeedbackActivity.this.finish();

			}
		});
		ctx = this;
		feedback_et = (EditText) findViewById(R.id.feedback_et);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		list_vw = (LinearLayout) findViewById(R.id.list_vw);
		download_list = (ListView) findViewById(R.id.download_list);
		findViewById(R.id.title_view).findViewById(R.id.btn_back)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MessageInfoFeedbackActivity.this.finish();
					}
				});
		Intent it = getIntent();
		// Neither value is kept; only feedback and shareId are used below.
		it.getStringExtra("attachFc");
		it.getStringExtra("attachSc");
		String feedback = it.getStringExtra("feedback");
		shareId = it.getStringExtra("shareId");
		if (feedback != null && !"".equals(feedback)) {// 看是否反馈过，反馈过则将反馈显示在下面
			// "N" is treated as no earlier feedback, so the box starts empty.
			if ("N".equals(feedback)) {
				feedback_et.setText("");
			} else {
				feedback_et.setText(feedback);
			}

		}
		// 上传文件进度
		dowmTipDlg = new CustomDialog(MessageInfoFeedbackActivity.this);
		dowmTipDlg.setCancelable(false);
		// The progress text lives inside the reusable dialog, and case 4 rewrites it as chunks
		// complete.
		messageDlg = (TextView) dowmTipDlg.findViewById(R.id.message);
		messageDlg.setText("正在上传数据...");
		btn_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Id 0 reaches onCreateDialog. The Activity caches the dialog built for that id,
				// so later taps reuse the same file picker.
				showDialog(openfileDialogId);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Dialog = CustomProgressDialog.createDialog(ctx);
				Dialog.show();
				Map<String, Object> resMap = new HashMap<String, Object>();
				resMap.put("sqlType", "proc");
				resMap.put("sqlKey", "proc_modify_message_feedback");
				resMap.put("SHAREID", shareId);
				resMap.put("Q_FEEDBACK_REMARK",
						feedback_et.getText() != null ? feedback_et.getText()
								.toString() : "");
				// The reply comes back through handler as what 0, with the PubData in obj.
				new PubCommonServiceImpl().loadData(resMap, handler, 0);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Maps an extension, or the markers "/", ".." and ".", to the icon the picker shows. Files
		// with no extension use the "" entry.
		Map<String, Integer> images = new HashMap<String, Integer>();
		// 下面几句设置各文件类型的图标
		images.put("/", R.drawable.filedialog_root); // 根目录图标
		images.put("..", R.drawable.filedialog_folder_up); // 返回上一层的图标
		images.put(".", R.drawable.filedialog_folder); // 文件夹图标
		images.put("wav", R.drawable.filedialog_wavfile); // wav文件图标
		images.put("doc", R.drawable.icon_word); // word文件图标
		images.put("xls", R.drawable.icon_xls); // xls文件图标
		images.put("ppt", R.drawable.icon_ppt); // ppt文件图标
		images.put("txt", R.drawable.icon_txt); // txt文件图标
		images.put("xlsx", R.drawable.icon_xls); // xlsx文件图标
		images.put("pptx", R.drawable.icon_ppt); // pptx文件图标
		images.put("docx", R.drawable.icon_word); // docx文件图标
		images.put("jpg", R.drawable.new_btn_chat_pic); // jpg文件图标
		images.put("png", R.drawable.new_btn_chat_pic); // png文件图标

		images.put("", R.drawable.filedialog_root); // 没有后缀名的文件图标

		Dialog dialog = null;

		dialog = OpenFileDialog.createDialog(id, this, "打开文件",
				new OpenFileDialog.CallbackBundle() {
					@Override
					public void callback(Bundle bundle) {
						boolean iscontain = false;
						// A missing path becomes "", so the duplicate check and substring below
						// still run.
						String filepath = bundle.getString("path") == null ? ""
								: bundle.getString("path");
						// Skips a path that is already queued. Any chunk entry matches, since each
						// carries the file path.
						for (int i = 0; i < message.size(); i++) {
							String path_temp = message.get(i).getPicturePath();
							if (filepath.equals(path_temp)) {
								iscontain = true;
								break;
							}
						}
						if (!iscontain) {
							String name = filepath.substring(filepath
									.lastIndexOf("/") + 1);
							// Queues the file with ext "png" and type "0" whatever its real
							// extension is. The name is passed both as the name and as the value
							// stored in size.
							saveToList(filepath, name, "png", "0", name);

							// The list is rebuilt from message, which has one entry per chunk; only
							// each file's last chunk is listed, so a file appears once.
							if (message != null && message.size() > 0) {
								List<String> listname = new ArrayList<String>();
								List<String> listpath = new ArrayList<String>();
								for (Picture p : message) {
									if ("1".equals(p.getIslast())) {
										listpath.add(p.getPicturePath());
										listname.add(p.getPicturename());
									}
								}

								String[] item1_String = listpath
										.toArray(new String[listpath.size()]);
								String[] item0_String = listname
										.toArray(new String[listname.size()]);

								list_vw.setVisibility(View.VISIBLE);

								MyAdapter myAdapter = new MyAdapter(ctx,
										item0_String, item1_String);
								download_list.setAdapter(myAdapter);
								setListViewHeightBasedOnChildren(download_list);
							}
						}
					}
				}, ".doc;.docx;.xls;.xlsx;.txt;.ppt;.pptx;.jpg;.png;", images);

		return dialog;
	}

	/**
	 * 设置listview的高，没有滚动条
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Each row adds its measured height plus 10, and the dividers are added after the loop.
		// Example: 3 rows of 40 px with a 1 px divider give 3*50 + 2*1 = 152.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports the height it wants.
			listItem.measure(0, 0);
			totalHeight += (listItem.getMeasuredHeight() + 10);
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight())
				* (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * item0 holds the display names and item1 the file paths, in matching order. A row's position
	 * indexes both arrays.
	 */
	class MyAdapter extends BaseAdapter {
		int pos;
		String[] item0;
		String[] item1;
		Context context;

		public MyAdapter(Context context, String[] str1, String[] str2) {
			this.context = context;
			item0 = str1;
			item1 = str2;

		}

		public int getCount() {
			return item0.length;
		}

		public Object getItem(int position) {
			return item0[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View MyView = convertView;
			if (convertView == null) {
				MyView = ((LayoutInflater) MessageInfoFeedbackActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.download_new2, null);
			}
			final int pos = position;
			LinearLayout linearLayout_item = (LinearLayout) MyView
					.findViewById(R.id.linearLayout_item);
			TextView textName = (TextView) MyView
					.findViewById(R.id.text);
			textName.setText(item0[position]);

			linearLayout_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Backslashes are stripped before the existence check, so a path holding them
					// can still be found on disk.
					String path = item1[pos].replace("\\", "");
					File f = new File(path);
					if (f.exists()) {
						String file_time = item0[pos];
						if (file_time == null) {
							file_time = "";
						}
						openFileNew(path, file_time);
					} else {
						Toast toast = Toast.makeText(
								MessageInfoFeedbackActivity.this, "附件打开失败！ ",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
			});

			return MyView;
		}
	}

	/**
	 * savename and extName are only logged. The intent is built from filePath as passed, and any
	 * exception from building or starting it shows the install-a-viewer toast.
	 */
	void openFileNew(String filePath, String file_time) {
		String savename = filePath.replace("\\", "");
		File f = new File(filePath);
		if (f.exists()) {
			try {
				Log.d("打开附件", "savename=" + savename);
				String extName = savename
						.substring(savename.lastIndexOf(".") + 1);
				Log.d("打开附件", "extName=" + extName);

				Intent intent = openFile(filePath);
				if (intent != null)
					startActivity(intent);
			} catch (Exception e) {
				Toast toast = Toast.makeText(ctx, "请检查是否安装打开文件的工具！ ",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	/**
	 * 获得打开文件的对象
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 返回一个intent
	 */
	Intent openFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}

		// 获取后缀名
		String end = file
				.getName()
				.substring(file.getName().lastIndexOf("."),
						file.getName().length()).toLowerCase();
		System.out.println("end---->" + end);
		// 依扮文档后缀选择合适的打开方式
		String type = "*/*";

		// 根据文件名后缀名在mime_Table中查找对应的打开类型
		// 循环遍历数组找到相匹配的mime类型
		if (!"".equals(end)) {
			for (int i = 0; i < Config.MIME_MapTable.length; i++) {
				if (end.equals(Config.MIME_MapTable[i][0])) {
					type = Config.MIME_MapTable[i][1];
					break;
				}
			}
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Asks the system to start the viewer in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri uri = Uri.fromFile(new File(filePath));

		// 其他的直接使用数组中的mime类型
		intent.setDataAndType(uri, type);
		System.out.println("type>>>>>>>>>>>>>>>>>" + type);
		return intent;
	}

	/**
	 * Turns the offsets from cutFileUploadNum into one Picture each, all in state "0" and sharing
	 * path, type, ext, size and name. Only the final offset is flagged islast "1". A null or empty
	 * offset array adds nothing.
	 */
	void saveToList(String path, String name, String ext, String type,
			String time) {
		long[] lenth = cutFileUploadNum(path);
		if (lenth != null && lenth.length > 0) {
			int length = lenth.length;
			for (int i = 0; i < length; i++) {
				Picture pic = new Picture();
				if (i == length - 1) {
					pic.setPicturePath(path);
					pic.setState("0");
					// 普通文件0上传附件
					pic.setType(type);
					pic.setExt(ext);
					pic.setStartPos(lenth[i]);
					pic.setIslast("1");
					pic.setSize(time);
					if ("3gp".equals(ext)) {
						pic.setPicturename(name);
					} else {
						pic.setPicturename(name);
					}
				} else {
					pic.setPicturePath(path);
					pic.setState("0");
					pic.setType(type);
					pic.setExt(ext);
					pic.setStartPos(lenth[i]);
					pic.setIslast("0");
					pic.setSize(time);
					if ("3gp".equals(ext)) {
						pic.setPicturename(name);
					} else {
						pic.setPicturename(name);
					}
				}

				message.add(pic);
			}
		}
	}

	/**
	 * Returns the start offset of every chunk, or null if FileAccessI throws before the array is
	 * made. Later exceptions are swallowed and return the array as filled so far.
	 */
	long[] cutFileUploadNum(String filePath) {

		long[] arrayStr = null;
		try {
			FileAccessI fileAccessI = new FileAccessI(filePath, 0L);
			Long nStartPos = 0L; // 以nStartPos为开始位置，获取mBufferSize大小的数据块
			Long length = fileAccessI.getFileLength();
			int mBufferSize = 1024 * 100;
			// One slot per chunk, counting a final partial chunk; a size that is a whole multiple
			// of 102400 gets no extra slot (an empty file gets one).
			int lens = (int) ((length - 1) / mBufferSize) + 1;

			arrayStr = new long[lens];
			long nStart = nStartPos;
			int i = 0;

			// If each getContent read returns 102400 bytes, a 250000-byte file gives lens =
			// 249999/102400 + 1 = 3 and offsets 0, 102400 and 204800. An empty file keeps its one
			// slot at 0.
			while (nStart < length) {
				arrayStr[i] = nStart;
				FileAccessI.Detail detail = fileAccessI.getContent(nStart);
				long nRead = detail.length;
				nStart += nRead;
				i++;
			}
		} catch (Exception e) {
		}
		return arrayStr;
	}

	/**
	 * Sends one chunk, starting at startpos, with the reply routed to the handler under index pos.
	 * If startpos is already at or past the file length, nothing is sent and no reply is posted.
	 * An exception posts a failure reply to the handler under index pos.
	 */
	public void cutFileUploaddetail(String fileType, String filePath,
			String vedioFileName, String id, final int pos, long startpos,
			String islast, String times) {
		try {
			FileAccessI fileAccessI = new FileAccessI(filePath, 0L);
			Long length = fileAccessI.getFileLength();
			FileAccessI.Detail detail;
			long nRead;

			final long nStart = startpos;
			System.out.println("filePath》》》》》》》》》》》》》》" + filePath);
			System.out.println("islast》》》》》》》》》》》》》》" + islast);

			if (nStart < length) {// 上传未完成
				Map<String, Object> resMap;
				String lastValidate = null;
				Calendar c;
				int year, month, day;
				c = Calendar.getInstance(Locale.CHINA);
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);

				resMap = new HashMap<String, Object>();
				// Middle chunks are read with getContent and last chunks with getContent_last,
				// based on the islast flag stored by saveToList.
				if ("0".equals(islast)) {
					detail = fileAccessI.getContent(nStart);
					nRead = detail.length;
				} else {
					detail = fileAccessI.getContent_last(nStart);
					nRead = detail.length;
				}
				// The request's own islast flag is decided by whether this read reaches the file
				// length. Only then is the whole-file MD5 computed and sent; other chunks send a
				// null MD5Str.
				if (nStart + nRead >= length) {
					resMap.put("islast", "1");// 最后一块
					lastValidate = MD5.getFileMD5String(new File(filePath));
					resMap.put("MD5Str", lastValidate);
				} else {
					resMap.put("islast", "0");
					resMap.put("MD5Str", lastValidate);
				}

				resMap.put("start", nStart);
				// The chunk bytes travel as Base64 text inside the JSON payload.
				resMap.put("VEDIO", new String(Base64.encodeBase64(detail.b)));

				// The server name is the current timestamp plus the name's suffix from its first
				// dot. Example: "a.b.png" gives ".b.png". A name with no dot makes substring
				// throw, which lands in the catch and posts "99".
				resMap.put("FileName", DateStr.yyyyMMddHHmmssStr()
						+ vedioFileName.substring(vedioFileName.indexOf(".")));
				resMap.put("ext", fileType);
				resMap.put("TIMES", vedioFileName);
				resMap.put("OPTTYPE", "A");
				// Calendar.MONTH is zero-based, so a date in January gives 0 in this path.
				String imagepath = "/images/attachment/" + year + "/" + month
						+ "/" + day;
				resMap.put("path", imagepath);
				resMap.put("UPLOADID", id);
				// times carries the size value, which saveToList fills with the file name, so both
				// FILE and FILENEW end with the picked name.
				resMap.put("FILE", imagepath + "/" + times);
				resMap.put("FILENEW", imagepath + "/" + times);
				resMap.put("sqlType", "sql");
				resMap.put("sqlKey", "sql_upload_picorvideo_client_2");
				String xml = XmlUtil.obj2JSON(resMap);
				upAttachment(xml, pos);
			}
		} catch (Exception e) {
			// Posts the same shape as a server reply, with what 4 and arg1 pos. The handler then
			// counts it toward failueNum and resends chunk pos.
			handler.sendMessage(handler.obtainMessage(4, pos, 0, "99"));
		}

	}

	/**
	 * 上传附件接口
	 * 
	 * @param xml
	 */
	public void upAttachment(final String xml, final int pos) {
		// The network call runs off the UI thread, and the result goes back through handler so UI
		// updates and the next send happen on the main thread.
		new Thread() {
			@Override
			public void run() {
				// 获取数据
				String item = new PubCommonServiceImpl()
						.updateInfoAttachment(xml);

				Message msg = handler.obtainMessage();
				// The raw reply string is what case 4 compares against "99" and "04".
				msg.obj = item;
				msg.what = 4;
				msg.arg1 = pos;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
