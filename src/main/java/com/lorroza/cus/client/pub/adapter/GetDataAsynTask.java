/*
 * Runs one paged list request off the UI thread and merges the returned rows into a list and
 * adapter owned by the caller. onPreExecute flips the more button and progress bar, doInBackground
 * asks the service for the data, and onPostExecute flips them back. It then appends the rows and
 * sets the button's text and enabled state from the page counts, or shows a failure toast.
 */
package com.lorroza.cus.client.pub.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorroza.cus.client.pub.entity.Page;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.WqUtils;

import java.util.List;
import java.util.Map;

public class GetDataAsynTask extends AsyncTask<Map<String, Object>, Void, PubData>{
	
	private List<Map<String, Object>> list;
	private BaseAdapter adapter;
	private Button moreBtn;
	private ProgressBar progressBar;
	private Context context;
	private ProgressDialog dialog;
	
	/**
	 * Tip texts shown on the more button or in toasts; the constructor calls setTip with empty
	 * strings so every one starts at its built-in default.
	 */
	private String noData;
	private String noMoreData;
	private String moreData;
	private String dataFail;
	
	//服务调用返回结果中列表数据名称
	private String resListName="LIST";
	
	
	/**
	 * 
	 * @param context
	 * @param list			数据列表集合
	 * @param adapter		数据列表适配器
	 * @param moreBtn		更多列表按钮
	 * @param progressBar	进度条
	 * @param dialog		对话框
	 * @param resListName   服务调用返回结果中数据列表名称
	 */
	public GetDataAsynTask(Context context,List<Map<String,Object>> list,BaseAdapter adapter,Button moreBtn,ProgressBar progressBar,ProgressDialog dialog,String resListName){
		this.moreBtn = moreBtn;
		this.adapter = adapter;
		this.context = context;
		this.dialog = dialog;
		this.list = list;
		this.progressBar = progressBar;
		this.resListName = resListName;
		//设置默认的提示信息。
		this.setTip("", "", "", "");
	}
	
	/**
	 * 设置提示信息。
	 * @param noData
	 * @param noMoreData
	 * @param moreData
	 * @param dataFail
	 */
	public void setTip(String noData,String noMoreData ,String moreData,String dataFail){
		// Each argument that WqUtils.isNotEmpty rejects falls back to its built-in message, so
		// callers can override only some tips by passing empty strings for the rest.
		this.noData = !WqUtils.isNotEmpty(noData)?"没有符合条件的数据!":noData;
		this.noMoreData = !WqUtils.isNotEmpty(noMoreData)?"没有更多数据!":noMoreData;
		this.moreData = !WqUtils.isNotEmpty(moreData)?"点击加载更多":moreData;
		this.dataFail = !WqUtils.isNotEmpty(dataFail)?"数据请求失败!":dataFail;
	}
	
	
	private void rotateLoadView(){
		// Each view flips between GONE and VISIBLE on its own, so this is called once before and
		// once after the request to restore the original state; an INVISIBLE view becomes GONE on
		// the first flip and VISIBLE on the second.
		this.moreBtn.setVisibility(moreBtn.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
		this.progressBar.setVisibility(progressBar.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		rotateLoadView();
	}
	
	@Override
	protected void onPostExecute(PubData result) {
		//取消进度框。
		if(this.dialog!=null){
			dialog.dismiss();
			// Only this task's reference is cleared, so the task dismisses the dialog at most
			// once.
			dialog = null;
		}
		//恢复加载视图。
		rotateLoadView();
		// A null result, or any code other than "00" and "01", only shows the dataFail toast; the
		// button's text and enabled state stay as they were.
		if(result != null){
			//加载数据。
			if(("00".equals(result.getCode())) || ("01".equals(result.getCode()))){
				// The rows are read from the result's data map under resListName;
				// page.getPageRecordCount() must hold a numeric string for the comparisons below.
				List<Map<String, Object>> list = (List<Map<String, Object>>)result.getData().get(resListName);
				Page page = result.getPage();
				//判断加载数据是否为空。
				if(list!=null &&!list.isEmpty() && list.size()>=Integer.valueOf(page.getPageRecordCount())){
					this.list.addAll(list);
					adapter.notifyDataSetChanged();
					//判断是否加载完毕所有数据。
					if(this.list.size()<Integer.valueOf(page.getAllRecordCount())){
						//设置还有更多数据提示。
						moreBtn.setText(moreData);
						moreBtn.setEnabled(true);
						
					}else{
						moreBtn.setText(noMoreData);
						moreBtn.setEnabled(false);
					}
				}else{
					//判断加载数据是否完毕。
					if(list==null || list.size()<Integer.valueOf(page.getPageRecordCount())){
						if(list!=null) this.list.addAll(list);
						adapter.notifyDataSetChanged();
						if(this.list!=null && this.list.size()>0){
							//设置没有更多数据提示。
							moreBtn.setText(noMoreData);
						}else{
							//设置没有符合条件的数据提示(第一次加载即为空)。
							moreBtn.setText(noData);
						}
						moreBtn.setEnabled(false);
						
					}else{
						//返回list,但没有数据也算加载完成。
						Toast.makeText(context, noMoreData, Toast.LENGTH_SHORT).show();
						// Reached only when the returned list is empty and the page record count
						// is 0 or less, since an empty list with a positive count takes the branch
						// above.
						moreBtn.setText(noMoreData);
						moreBtn.setEnabled(false);
					}
				}
				
			}else{
				//数据请求失败。
				Toast.makeText(context, dataFail, Toast.LENGTH_SHORT).show();
			}
		}else{
			//数据请求失败。
			Toast.makeText(context, dataFail, Toast.LENGTH_SHORT).show();
			
		}
	}

	@Override
	protected PubData doInBackground(Map<String, Object> ... para) {
		// Only the first parameter map is used, and a new service instance is made for each run.
		PubCommonServiceImpl service = new PubCommonServiceImpl();
		return service.loadData(para[0]);
	}
}
