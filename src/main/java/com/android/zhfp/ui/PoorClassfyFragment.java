/*
 * Shows the classification details of one poor household as a pager page. The household map
 * arrives through instance() as a fragment argument. When the page becomes visible after its view
 * is built, getMessage() takes the map's ID, shows a progress dialog and sends a "sql" list query
 * whose reply reaches handler as message 0. The handler dismisses the dialog and writes fields of
 * the first returned row into the eight text views.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PoorClassfyFragment extends Fragment {

	private TextView item_text;//户主姓名
	private TextView card;
	private TextView country;
	private TextView danwei;
	private TextView pksx;
	private TextView bflx;
	private TextView tpwf;
	private TextView zyzpyy;
	/**
	 * Set once onCreateView has found all views, so a load never writes to views that are not
	 * there yet.
	 */
	private boolean isPrepared;  //判断view是否加载完毕
	/**
	 * Tracks the last visible hint; the load check itself uses Fragment.isVisible(), not this
	 * field.
	 */
	private boolean isVisible;   //判断是否对用户可见

	private CustomProgressDialog Dialog= null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poor_classify, null);
		item_text = (TextView) view.findViewById(R.id.item_text);
		card =(TextView) view.findViewById(R.id.card);
		country = (TextView) view.findViewById(R.id.country);
		danwei = (TextView) view.findViewById(R.id.danwei);
		pksx = (TextView) view.findViewById(R.id.pksx);
		bflx = (TextView) view.findViewById(R.id.bflx);
		tpwf = (TextView) view.findViewById(R.id.tpwf);
		zyzpyy = (TextView) view.findViewById(R.id.zyzpyy);
		isPrepared = true;  //如果view视图加载完毕
		return view;
	}
	
	/**
	 * The map must implement Serializable, or the cast throws; it is stored under "data" for
	 * getMessage to read back.
	 */
	public static Fragment instance(Map<String, Object> mapData) {

		PoorClassfyFragment fgt = new PoorClassfyFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) mapData);
		fgt.setArguments(bundle);
		return (Fragment) fgt;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A page shown before its view existed had its hint too early: load it now.
		setUserVisibleHint(getUserVisibleHint());
	}

	public void getMessage() {
		// Relies on the fragment having been built through instance(), which sets these arguments.
		Map<String, Object> mapData=(Map<String, Object>) getArguments().getSerializable("data");
		// A missing ID is sent as an empty string; a present one must be a String, or the cast
		// throws.
		String id = mapData.get("ID")==null?"":(String) mapData.get("ID");//主键ID
		// A new dialog is made on each call, so each visible-hint load shows its own.
		Dialog = CustomProgressDialog.createDialog(getActivity());
		Dialog.show();

    	Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("id", id);
		resMap.put("sqlType", "sql");
		resMap.put("sqlKey", "sql_poor_list_client");

		PubCommonServiceImpl proxy = new PubCommonServiceImpl();
		// Request code 0 is the case the handler matches.
		proxy.loadDataList(resMap, handler, 0);
		}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0 :
				if (Dialog !=null) {
					Dialog.dismiss();
				}
				PubDataList pub = (PubDataList) msg.obj;
				// Only the first row is read; an empty list with code "00" leaves the page as it is.
				// Absent fields show as empty text.
				if (pub !=null&&"00".equals(pub.getCode())&&!pub.getData().isEmpty()) {
					item_text.setText("户主姓名:  "+(pub.getData().get(0).get("HZXM")==null?"":(String) pub.getData().get(0).get("HZXM")));
					card.setText("身份证:"+(pub.getData().get(0).get("ZJH")==null?"":(String) pub.getData().get(0).get("ZJH")));
					country.setText("所在村:"+(pub.getData().get(0).get("SZC")==null?"":(String) pub.getData().get(0).get("SZC")));
					danwei.setText("帮扶单位:"+(pub.getData().get(0).get("BFDW")==null?"":(String) pub.getData().get(0).get("BFDW")));
					pksx.setText(pub.getData().get(0).get("GCPKHSX")==null?"":(String) pub.getData().get(0).get("GCPKHSX"));
					bflx.setText(pub.getData().get(0).get("BFLX")==null?"":(String) pub.getData().get(0).get("BFLX"));
					tpwf.setText(pub.getData().get(0).get("TPFGZLX")==null?"":(String) pub.getData().get(0).get("TPFGZLX"));
					zyzpyy.setText(pub.getData().get(0).get("GCZPYY")==null?"":(String) pub.getData().get(0).get("GCZPYY"));
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Loads only when the page becomes visible after its view is built; a visible hint before
	 * onCreateView is taken up again by onActivityCreated.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isVisible = true;
			// this.isVisible() is Fragment's own check that it is added and shown, not the
			// isVisible field; isPrepared keeps a load from running before the views exist.
			if (this.isVisible() && isPrepared) {
				getMessage();
			}
		} else {
			isVisible = false;
		}
    }
}
