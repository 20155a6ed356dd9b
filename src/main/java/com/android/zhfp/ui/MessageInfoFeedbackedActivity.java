/*
 * Shows a feedback already sent for a notice, read only, along with the notice's attachments. The
 * first tap on an attachment downloads it, and later taps open it in an outside viewer. onCreate
 * fills in the feedback text and asks the service for the attachment list on a worker thread. The
 * answer returns to the main thread through handler as arg1 4, where listAttachment splits it into
 * parts_name and parts_path for MyAdapter. A row tap opens the local copy under path if one
 * exists; otherwise it stores cur_file_path and cur_file_time, creates Dialog and calls downFile,
 * whose outcome comes back through message as arg1 2 so the handler opens the file or reports it
 * missing.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.JsonTool;
import com.lorroza.cus.client.pub.util.NetworkTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MessageInfoFeedbackedActivity extends Activity{
    /**
     * Notice id read from the launching intent and sent to the service as upinfoId.
     */
    private String shareId;
    private MyAdapter myAdapter = null;
    /**
     * Download folder; each attachment is saved directly in it under the last segment of its
     * server path, so attachments whose paths end in the same name share one local file.
     */
    private String path = Environment.getExternalStorageDirectory()+"/WqsaDownLoad/";
    /**
     * Progress dialog; the row click creates it just before downFile, which shows it, and handler
     * cases 2, 3 and 4 and message dismiss it when it is set.
     */
    private CustomProgressDialog Dialog = null;
    /**
     * Attachment name and server path of the last download started from a row; handler case 2
     * opens cur_file_path once the file is on disk.
     */
    private String cur_file_time;
    private String cur_file_path;
    private View mMidview = null;
    private TextView title_tv;
    private Button back;
    ListView download_list;
    EditText feedback_et;
    Button btn_upload;
    Button btn_submit;
    LinearLayout list_vw;
    private String[] attachment; //全部附件，包含分号（“附件1;附件2;附件3”）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messageinfo_feedback);
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView)mMidview.findViewById(R.id.title_text);
        title_tv.setText("通知公告反馈");
        back = (Button)mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        feedback_et = (EditText)findViewById(R.id.feedback_et);
        btn_upload = (Button)findViewById(R.id.btn_upload);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        list_vw = (LinearLayout)findViewById(R.id.list_vw);

        // Upload and submit are hidden and the attachment list shown, so the screen only displays
        // the feedback passed in the intent and lets attachments be opened.
        btn_upload.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        list_vw.setVisibility(View.VISIBLE);

        Intent it = this.getIntent();
        shareId = it.getStringExtra("shareId");
        String feedback = it.getStringExtra("feedback");
        feedback_et.setText(feedback);
        // JsonTool turns this map into the request; sqlType "proc" with sqlKey names the stored
        // procedure, and upinfoId carries shareId.
        Map<String,Object> resMap = new HashMap<String, Object>();
        resMap.put("sqlType","proc");
        resMap.put("sqlKey", "proc_get_message_attachment_2");
        resMap.put("upinfoId",shareId);
        String xml = JsonTool.maptojson(resMap);
        /*若有附件，则显示附件列表，列表项表示附件名，单击则打开附件；若无附件，则显示空列表*/
        getMsgInfoList2(xml);
    }
    /**
     * 根据feedback_id获取附件
     * @param reqxml
     */
    private void getMsgInfoList2(final String reqxml){
        // loadDataList runs on a new thread, and its result reaches the views only through
        // handler.
        new Thread(){
            @Override
            public void run() {
                PubDataList planInfo1;
                String[] attach = new String[2]; //(附件名, 附件路径)
                PubCommonServiceImpl service = new PubCommonServiceImpl();
                planInfo1 = service.loadDataList(reqxml);
                // attach[0] holds "01" when the service code is not "00", "02" when data is null
                // or empty, else the names. Example: rows (a.doc, up\a.doc) and (b.pdf, up\b.pdf)
                // give attach[0] "a.doc;b.pdf" and attach[1] "up\a.doc;up\b.pdf"; listAttachment
                // splits both again, so index i in each refers to the same row.
                if("00".equals(planInfo1.getCode())){
                    if(planInfo1.getData()==null){
                        attach[0] = "02";
                    }else if(planInfo1.getData().size()>0){
                        for(int i=0;i<planInfo1.getData().size();i++){
                            if(i==0){
                                attach[0] = (String) ((Map) planInfo1.getData().get(i)).get("ATTACHMENTNAME");
                                attach[1] = (String) ((Map) planInfo1.getData().get(i)).get("ATTACHMENTPATH");
                            }else{
                                attach[0] += ";"+((Map) planInfo1.getData().get(i)).get("ATTACHMENTNAME");
                                attach[1] += ";"+((Map) planInfo1.getData().get(i)).get("ATTACHMENTPATH");
                            }
                        }
                    }else{
                        attach[0] = "02"; //初始化消息时，若公告id没有附件，则返回消息内容为“02”
                    }
                }else{
                    attach[0] = "01"; //初始化消息失败，则显示消息失败
                }
                // arg1 4 selects the attachment-list branch of handler; obj is the two-element
                // array.
                Message msg = handler.obtainMessage();
                msg.obj = attach;
                msg.arg1 = 4;
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there. arg1 picks the branch: 2 means a download ended for row arg2, 3 toasts obj as text, 4
     * means the attachment list arrived.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.arg1){
                case 2:
                    if (Dialog != null) {
                        Dialog.dismiss();
                    }
                    String obj = (String)msg.obj;
                    int pos = msg.arg2;
                    System.out.println("pos1=:"+pos);
                    // The saved name is taken after the last "/" and backslashes are then removed.
                    // openFileNew and the click handler do the same steps in the reverse order,
                    // which gives the same name. The name is read from parts_path[pos], the path
                    // as the server sent it.
                    String savename = parts_path[pos].substring(parts_path[pos].lastIndexOf("/")+1).replace("\\", "");
                    // Every download outcome, failures included, lands here with a position, so
                    // the file is checked again; a partial file that was deleted leads to the
                    // "文件不存在" toast.
                    File f = new File(path + savename);
                    if(f.exists()){
                        try{
                            //打开文件
                            Log.d("下载后打开文件","cur_file_path="+cur_file_path+" cur_file_time="+cur_file_time);
                            // Opens cur_file_path, the path stored when the download started,
                            // rather than parts_path[pos]; both name the same row while only one
                            // download is in flight.
                            openFileNew(cur_file_path, cur_file_time);
                        }catch (Exception e){
                            Toast toast = Toast.makeText(MessageInfoFeedbackedActivity.this,"请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else{
                        Toast toast = Toast.makeText(MessageInfoFeedbackedActivity.this,"文件不存在 ", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                case 3:
                    if (Dialog!=null) {
                        Dialog.dismiss();
                    }
                    // Reached when message was called with position -1; obj is the text to show.
                    String text = (String) msg.obj;
                    Toast toast = Toast.makeText(MessageInfoFeedbackedActivity.this,text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case 4:
                    if(Dialog!=null)
                        Dialog.dismiss();
                    String[] att = (String[])msg.obj;
                    // "01" and "02" leave the list empty; any other value is a joined name string.
                    if(att[0].equals("01")){
                        //服务异常
                    }else if(att[0].equals("02")){
                        //无附件信息
                    }else{
                        //有附件信息（有可能有两个附件）
                        listAttachment(att);
                        // attachment keeps the joined pair; listAttachment has already built the
                        // list from it.
                        attachment = att;
                    }
                    break;
            }
        }
    };
    /**
     * Precondition: Dialog must be set, as the row click does just before calling. Downloads url
     * into path/name on a new thread and reports through message with position, so handler case 2
     * decides what the user sees.
     */
    void downFile(final String url, final String name, final int position)
    {

        Dialog.show();
        //添加文件下载状态提示框
        new Thread()
        {
            public void run()
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                System.out.println(url);
                HttpResponse response;
                // Creates the download folder on first use so that FileOutputStream can create the
                // file inside it.
                File destDir = new File(path);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                File file = new File(path, name);
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try
                {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null)
                    {
                        fileOutputStream = new FileOutputStream(file);
                        // Copies the body in 2048-byte chunks, keeping the byte total in count for
                        // the size check below.
                        byte[] buf = new byte[2048];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1)
                        {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                        }
                        // Integer division: when the body is fully read and count equals the
                        // reported length, ratio is 1. A short read gives 0. An empty body, or one
                        // sent without a length (getContentLength is -1), counts as whole. Any
                        // ratio other than 1 sends the file to deleteFile, and the handler then
                        // finds no file and says so.
                        int ratio = length > 0 ? (int) (count / length) : 1;
                        Boolean isFile;
                        isFile = file.isFile();
                        // Besides the size and isFile checks, a download only counts when
                        // NetworkTool.isUserable_URL returns "00" for the url; otherwise the saved
                        // file is removed.
                        String userableResult = NetworkTool.isUserable_URL(url);
                        if(ratio==1 && isFile && ("00").equals(userableResult)){
                            message(name+"文件下载成功",position);
                        }else{
                            CommUtil.deleteFile(file);
                            // Failure still goes through case 2 with the position; the file was
                            // just deleted, so the handler shows the not-found toast instead of
                            // opening it.
                            message(name, position);
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null)
                    {
                        fileOutputStream.close();
                    }
                }
                catch (ClientProtocolException e)
                {
                    // The text passed to message is not displayed here, because position is a row
                    // index, so case 2 runs; with the file deleted, it shows the not-found toast.
                    message("网络异常",position);
                    CommUtil.deleteFile(file);
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    message("sdcard不存在或数据读写异常",position);
                    CommUtil.deleteFile(file);
                    e.printStackTrace();
                }
                finally
                {
                    // Closes both streams again whatever happened; errors from close are ignored.
                    try { if (is != null) is.close(); } catch (IOException e) { }
                    try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { }
                }
            }
        }.start();
    }
    /**
     * Posts to the main thread, dismisses Dialog, then sends arg1 3 with flag as the toast text
     * when position is -1, or arg1 2 with arg2 = position otherwise.
     */
    void message(final String flag, final int position)
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                if (Dialog!=null){
                    Dialog.dismiss();
                }
                Message msg = handler.obtainMessage();
                msg.obj = flag;
                if(position==-1){
                    msg.arg1 = 3;
                }else{
                    msg.arg1 = 2;
                    msg.arg2 = position;
                }
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Strips backslashes first, then keeps what follows the last "/": "up\files/report.doc"
     * becomes "upfiles/report.doc", then "report.doc". Nothing happens when that file is absent
     * from path.
     */
    public void openFileNew(String filePath, String file_time) {
        String savename = filePath.replace("\\", "");
        savename = savename.substring(savename.lastIndexOf("/") + 1);
        File f = new File(path + savename);
        if (f.exists()) {
            try {
                Log.d("打开附件", "savename=" + savename);
                String extName = savename.substring(savename.lastIndexOf(".") + 1);
                Log.d("打开附件", "extName=" + extName);
                // openFile returns null only for a missing file, which was just ruled out;
                // startActivity throws when no app handles the type, and the catch turns that into
                // a toast.
                Intent intent = openFile(path + savename);
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(this,"请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
    // Android获取一个用于打开文件的intent
    public Intent openFile(String filePath) {

        // Builds an ACTION_VIEW intent for the file with a MIME type chosen by its extension;
        // returns null when the file does not exist.
        File file = new File(filePath);
        if (!file.exists())
            return null;
        /*
         * 取得文件的扩展名(后缀)
         */
        String end = file
                .getName()
                .substring(file.getName().lastIndexOf("."), file.getName().length())
                .toLowerCase();
        System.out.println("end---->"+end);
        /*
         * 判断文件的扩展名(后缀)与那些在Config.MIME_MapTable中的匹配
         */
        String type = "*/*";
        if (!end.equals(""))
            for (int i = 0; i < Config.MIME_MapTable.length; i++) { // MIME_MapTable在Config.java中
                if (end.equals(Config.MIME_MapTable[i][0])) {
                    type = Config.MIME_MapTable[i][1];
                    break;
                }
            }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, type);
        System.out.println("type>>>>>>>>>>>>>>>>>" + type);
        return intent;
    }
    /**
     * Names and server paths of the attachments, aligned by index; listAttachment sets them, and
     * handler case 2 reads parts_path through the row position.
     */
    private String[] parts_name;
    private String[] parts_path;
    /**
     * 展示附件
     * @param att
     */
    public void listAttachment(String[] att) {
        // Splitting on ";" undoes the join made in getMsgInfoList2; the row at index i pairs
        // parts_name[i] with parts_path[i].
        parts_name = att[0].split(";");
        parts_path = att[1].split(";");
        for(int i = 0;i<parts_name.length;i++){
            System.out.println("parts_name"+i+parts_name[i]);
        }
        MyAdapter myAdapter = new MyAdapter(MessageInfoFeedbackedActivity.this, parts_name, parts_path);
        // download_list is looked up each time the list is built and gets a fresh adapter.
        download_list = (ListView)findViewById(R.id.download_list);
        //加载适配器
        download_list.setAdapter(myAdapter);
        setListViewHeightBasedOnChildren(download_list);
    }
    /**
     * Measures every row with an unspecified size, adds 10 px per row, then adds the dividers
     * between rows. Example: three rows of 40 px with a 2 px divider give 3 × 50 + 2 × 2 = 154 px.
     * The list is then tall enough to show every row.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight()+10;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * Adapter over the index-aligned name and path arrays; each row shows a name, and a click on
     * it opens or downloads the file at the same index.
     */
    private class MyAdapter extends BaseAdapter{
        private MessageInfoFeedbackedActivity context;
        private String[] fileNames;
        private String[] filePaths;
        private int pos;
        public MyAdapter(MessageInfoFeedbackedActivity context,String[] fileNames,String[] filePaths){
            this.context = context;
            this.fileNames = fileNames;
            this.filePaths = filePaths;
        }
        @Override
        public int getCount(){
            return fileNames.length;
        }
        @Override
        public Object getItem(int position){
            return fileNames[position];
        }
        @Override
        public long getItemId(int position){
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View MyView = convertView;
            // Reuses convertView when the list passes one and inflates download_new2 otherwise;
            // the click listener is replaced on every call, so it always refers to the current
            // position.
            if(convertView==null){
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                MyView = inflater.inflate(R.layout.download_new2, null);
            }
            final int pos = position;
            LinearLayout linearLayout_item = (LinearLayout)MyView.findViewById(R.id.linearLayout_item);
            TextView textName = (TextView)MyView.findViewById(R.id.text);
            textName.setText(fileNames[position]);
            linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same name derivation as openFileNew, so the existence check here and the
                    // file downFile saves use the same name.
                    String savename = filePaths[pos].replace("\\", "");
                    savename = savename.substring(savename.lastIndexOf("/") + 1);
                    File f = new File(path + savename);
                    if(f.exists()){
                        String file_time = fileNames[pos];
                        if(file_time == null ){
                            file_time = "";
                        }
                        openFileNew(filePaths[pos], file_time);//打开文件
                    } else{
                        // cur_file_time and cur_file_path are stored for handler case 2, which
                        // opens cur_file_path when the download ends; a null becomes "" first.
                        cur_file_time = fileNames[pos];
                        if(cur_file_time == null){
                            cur_file_time = "";
                        }
                        cur_file_path = filePaths[pos];
                        if(cur_file_path == null){
                            cur_file_path = "";
                        }
                        // Dialog is created here because downFile shows it at once.
                        Dialog = CustomProgressDialog.createDialog(MessageInfoFeedbackedActivity.this);
                        System.out.println("pos=:"+pos);
                        // The URL takes the path with forward slashes. filePaths is parts_path, which
                        // case 2 reads later, so it keeps the path as the server sent it.
                        String url = Config.get_UPDATE_SERVER()+filePaths[pos].replace("\\", "/");
                        downFile(url,savename,pos);
                    }
                }
            });
            return MyView;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity and reports the key as handled; other keys get the
        // default handling.
        boolean flag=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag=true;
        }else{
            flag=super.onKeyDown( keyCode, event );
        }
        return flag;
    }
}
