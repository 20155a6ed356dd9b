/*
 * Binds a ListView to a SimpleAdapter over a list of map rows and fills it page by page through
 * GetDataAsynTask. exec starts a fresh query from page 1 behind a progress dialog, and the more
 * button asks for further pages. Both share requestParam, page and the list with each task.
 * setMoreView must run before exec or any click, since it sets up moreBtn and progressBar. Tapping
 * a data row opens cls with that row's values as extras.
 */
package com.lorroza.cus.client.pub.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.lorroza.cus.client.pub.entity.Page;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetListData {
	/**
	 * Built up over calls and never cleared: it keeps earlier filter keys plus the "page" object
	 * and an optional "ENDTAG".
	 */
	protected Map<String,Object> requestParam;
	
	protected BaseAdapter adapter;
	protected List<Map<String, Object>> list;
	
	protected Button moreBtn;
	protected ProgressBar progressBar;
	
	/**
	 * Default rows per page, stored as a string because Page takes string counts.
	 */
	protected final String PAGERECORDNUM="10";
	
	protected Class<?> cls;				
	//这个上下文对象是那个Activity的上下问对象
	protected Context context;
	
	protected GetDataAsynTask task;
	protected Page page;
	protected ProgressDialog dialog;
	protected ListView listView;
	protected View moreView;
	
	/**
	 * True until the first more-button click; that click re-requests page 1 with the last row's
	 * ENDTAG, and later clicks step the page number. exec does not reset it.
	 */
	protected Boolean sumTag = true;
	
	protected int moreButtonResource;
	protected int progressBarResource;
	
	//服务调用返回结果中列表数据名称
	protected String resListName = "LIST";
	
	/**
	 * 
	 * @param context 
	 * @param resource  item布局文件ID
	 * @param from		数据对象中每条的key。
	 * @param to		item中视图显示的每条key。
	 * @param listView	ListView对象
	 * @param moreView	更多按钮所在的视图对象可以是Lisview，可以是layout等。
	 * @param cls		有对象跳转时，点击item后，跳转到分类中心后，新界面Activity对象。
	 */
	public GetListData(Context context,int resource,String[] from,int[] to,ListView listView,View moreView,Class<?> cls){
		// moreView is kept here and the more button is set up in setMoreView, once
		// moreButtonResource and progressBarResource are known.
		this.context = context;
		//设置更多按钮。
		this.moreView = moreView;
		this.page = new Page();
		this.page.setPageRecordCount(PAGERECORDNUM);
		this.resListName = "LIST";
		this.listView = listView;
		this.cls = cls;
		//初始化listview
		initAdapter(resource,from,to,cls);
	}
	
	/**
	 * 
	 * @param context 
	 * @param resource  item布局文件ID
	 * @param from		数据对象中每条的key。
	 * @param to		item中视图显示的每条key。
	 * @param listView	ListView对象
	 * @param moreView	更多按钮所在的视图对象可以是Lisview，可以是layout等。
	 * @param cls		有对象跳转时，点击item后，跳转到分类中心后，新界面Activity对象。
	 * @param resListName 服务调用返回结果中数据列表名称。
	 */
	public GetListData(Context context,int resource,String[] from,int[] to,ListView listView,View moreView,Class<?> cls,String resListName){
		this.context = context;
		//设置更多按钮。
		this.moreView = moreView;
		this.page = new Page();
		this.page.setPageRecordCount(PAGERECORDNUM);
		this.resListName = "LIST";
		this.listView = listView;
		this.cls = cls;
		//初始化listview
		initAdapter(resource,from,to,cls);
		
		// Replaces the "LIST" set above, so the argument is the name tasks read rows under.
		this.resListName = resListName;
		
	}
	
	/**
	 * 
	 * @param context 
	 * @param resource  item布局文件ID
	 * @param from		数据对象中每条的key。
	 * @param to		item中视图显示的每条key。
	 * @param listView	ListView对象
	 * @param moreView	更多按钮所在的视图对象可以是Lisview，可以是layout等。
	 * @param cls		有对象跳转时，点击item后，跳转到分类中心后，新界面Activity对象。
	 * @param resListName 服务调用返回结果中数据列表名称。
	 * @param  page		页面对象
	 */
	public GetListData(Context context,int resource,String[] from,int[] to,ListView listView,View moreView,Class<?> cls,String resListName,Page page){
		this.context = context;
		//设置更多按钮。
		this.moreView = moreView;
		// A null page gets a new default page of 10 rows, as in the other constructors.
		if(page==null){
			this.page = new Page();
			this.page.setPageRecordCount(PAGERECORDNUM);
		}else{
			this.page = page;
		}
		this.resListName = "LIST";
		this.listView = listView;
		this.cls = cls;
		//初始化listview
		initAdapter(resource,from,to,cls);
		
		this.resListName = resListName;
		
	}
	public void setSumTag(Boolean sumTag) {
		this.sumTag = sumTag;
	}
	
	public void setMoreView(int moreButtonResource,int progressBarResource){
		this.moreButtonResource = moreButtonResource;
		this.progressBarResource = progressBarResource;
		// Both ids are looked up inside moreView, so that view must contain the button and the
		// progress bar.
		initMoreBtn(moreView);
	}
	
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public void exec(Map<String,Object> map){
		//创建并显示进度提示框。
		dialog = createDialog();
		this.dialog.show();
		// Old rows are removed and the adapter told at once, so the list is empty while the new
		// request runs.
		list.clear();
		adapter.notifyDataSetChanged();
		if(this.requestParam == null){
			this.requestParam = new HashMap<String, Object>();
		}
		// putAll merges, so keys from earlier calls that this map lacks stay in the request.
		this.requestParam.putAll(map);
		//设置请求参数。
		//每次刷新为第一次请求，故当前页数定为1.
		page.setCurrentPage("1");
		// Drops the marker the more button may have set, so the new query starts without it.
		this.requestParam.remove("ENDTAG");
		this.moreBtn.setEnabled(true);
		// The same Page object is stored, so later setCurrentPage calls change what this entry
		// holds.
		this.requestParam.put("page", this.page);
		// Dropping the reference does not cancel a task still running; its onPostExecute still
		// appends to the shared list.
		if(task!=null){
			task = null;
		}
		//执行异步线程，获取请求数据并更新显示列表。
		task = new GetDataAsynTask(context,list,adapter,moreBtn,progressBar,this.dialog,this.resListName);
		task.execute(this.requestParam);
		// The caller's map is emptied after its entries are copied, so its contents cannot be
		// reused afterwards.
		map.clear();
	}
	
	protected void initAdapter(int resource,String[] from,int[] to,Class<?> cls){
		//做出该类型显示的资源列表。
		list = new ArrayList<Map<String,Object>>();
		adapter = new SimpleAdapter(context,list,resource,from,to);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions past the data rows are ignored.
				if(position<list.size()){
					Intent intent = new Intent(context,cls);
					//将Intent传递Activity中的参数传递过去,bundle是传递参数的桥梁。
					Bundle bun = new Bundle();
					//返回当前点击的结果对象。
					Map<String, Object> obj = (Map<String, Object>) parent.getAdapter().getItem(position);
					//直接将Map数据放入。
					bun.putAll(XmlUtil.map2Bundle(obj));
					intent.putExtras(bun);
					context.startActivity(intent);
				}
			}
			
		});
	}
	/**
	 * 初始化更多按钮。
	 */
	private void initMoreBtn(View moreView){
		this.moreBtn = (Button) moreView.findViewById(moreButtonResource);
		this.progressBar = (ProgressBar)moreView.findViewById(progressBarResource);
		//设置监听器。
		this.moreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				//异步调用查询请求。
				if(sumTag){
					// After exec loads page 1, the first click requests page 1 again with ENDTAG
					// set to the last row's value as a string ("null" when the key is missing);
					// the next click asks for page 2, then 3.
					page.setCurrentPage("1");
					if(list!=null&&list.size()>0){
						requestParam.put("ENDTAG",String.valueOf(list.get(list.size()-1).get("ENDTAG")));
					}
					sumTag = false;
				}else{
					page.setCurrentPage(String.valueOf(Integer.valueOf(page.getCurrentPage())+1));
				}
				requestParam.put("page", page);
				if(task!=null)
					task = null;
				// After exec the dialog field still holds the dialog exec created, since the
				// earlier task cleared only its own copy, so this task calls dismiss on it again.
				task = new GetDataAsynTask(context,list,adapter,moreBtn,progressBar,dialog ,resListName);
				task.execute(requestParam);
			}
		});
	}
	/**
	 * 创建一个进度提示框。
	 */
	private ProgressDialog createDialog(){
		ProgressDialog dialog = new ProgressDialog(context);
        // Not cancelable, so it stays up until the task's onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setTitle("获取列表数据");
        dialog.setMessage("数据获取中...");
        return dialog;
	}
	
	
}
