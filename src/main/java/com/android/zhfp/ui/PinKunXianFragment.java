/*
 * Shows a poverty-county summary page: once the lazy-load check passes, it sends one "proc" query
 * through PubCommonServiceImpl, and the reply comes back to mHandler as message 1. The handler
 * hides the progress dialog and switches between the content scroll view and the empty view. It
 * fills the count and text views from the returned rows and turns the comma-separated image path
 * field into URLs for the banner. The banner is rebuilt after each successful reply, and its
 * auto-play follows the fragment's onStart and onStop. initView must run before initData, since it
 * creates the dialog and finds every view the handler writes to.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.XmlUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinKunXianFragment extends BaseLazyFragment {

	private TextView mTotal_window_num;
	private TextView mTotal_people_num;
	private TextView mPoor_window_num;
	private TextView mState_info_text;
	private TextView mTitle_below_pic;
	private TextView mPoor_state_info_text;
	private TextView mBase_state_title;
	private TextView mPoor_people_num;
	private RelativeLayout mShowNothing;
	private ScrollView mMain;

	private View mView;
	private int current = 1;
	private boolean isPrepared;
	CustomProgressDialog dialog;

    /**
     * Starts empty, so the URL loop adds nothing until a reply sets it; each row's split image
     * field replaces it.
     */
    private String[] image = new String[0];
	private Banner mBanner;

    /**
     * Banner source list; initData creates it afresh before each request, and the handler fills
     * it.
     */
    private List<String> imageList;

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the container's layout params are not applied to the root
		// view.
		mView = inflater.inflate(R.layout.pinkunxian_fragment, null);
		// Finds the views and creates the dialog before any data request can be made.
		initView();
		return mView;
	}

	/**
	 * Runs after each successful reply, when imageList already holds full URLs.
	 */
	private void initBanner() {
		//设置图片加载器
		mBanner.setImageLoader(new GlideImageLoader());
		//设置图片集合
		mBanner.setImages(imageList);
		mBanner.setDelayTime(3000);
		mBanner.setBannerStyle(1);
		//banner设置方法全部调用完毕时最后调用
		mBanner.start();
	}

	/**
	 * The banner asks this loader for each slide; path is one URL string from imageList, and Glide
	 * fetches it into that slide's ImageView.
	 */
	class GlideImageLoader extends ImageLoader {
		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			//Glide 加载图片简单用法
			Glide.with(context)
					.load(path)
					.into(imageView);
		}

	}
	/**
	 * Sends the county query; the reply arrives later on mHandler with what = 1, the case matched
	 * there.
	 */
	private void initData() {
        imageList=new ArrayList<>();
		// Shown before the request and dismissed at the start of the handler, whatever the reply
		// holds.
		dialog.show();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType", "proc");
		resMap.put("year", "2016");
		resMap.put("sqlKey", "FP_POOR_GENERAL.QUERY_INFO_POOR_COUNTRY");
		PubCommonServiceImpl proxy = new PubCommonServiceImpl();
		proxy.loadData(resMap, mHandler, 1);
		// Logs the request parameters as JSON.
		Log.e("贫困县----->", "resMap" + XmlUtil.obj2JSON(resMap));
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				PubData dataMap = (PubData) msg.obj;
				// A null reply is treated as a network failure: the content is hidden behind the
				// empty view.
				if (dataMap == null) {
					showToastNow("网络异常");
					mMain.setVisibility(View.GONE);
					mShowNothing.setVisibility(View.VISIBLE);
					return;
				}
				// Only code "00" fills the page; any other code leaves the views and their
				// visibility as they were, with the dialog dismissed.
				if ("00".equals(dataMap.getCode())) {
					mMain.setVisibility(View.VISIBLE);
					mShowNothing.setVisibility(View.GONE);

					List<Map<String, Object>> dataList = (List<Map<String, Object>>) dataMap
							.getData().get("LIST");
					// Every row writes to the same views, so when there are several rows, the last
					// row's values are the ones left showing.
					for (int i = 0; i < dataList.size(); i++) {
						Double family_num = (Double) dataList.get(i).get(
								"FAMILY_NUM");
						// Counts arrive as Double and are cut to int, e.g. 1523.0 shows as "1523";
						// a missing key gives null, shown as 0.
						int familyCount = family_num == null ? 0 : (int) (double) family_num;
						String url = (String) dataList.get(i).get("IMAGEPATH$IMG");
						// The image field holds comma-separated relative paths, e.g. "a.jpg,b.jpg"
						// gives two entries and so two banner slides.
						image = url.split(",");
						// REMARKC is rendered as HTML markup, not as plain text.
						mState_info_text.setText(Html.fromHtml((String)dataList.get(i).get("REMARKC")));
						mTitle_below_pic.setText((String) dataList.get(i).get(
								"COUNTY_NAME"));
						mTotal_window_num.setText(familyCount + "");
						Double person_num = (Double) dataList.get(i).get(
								"PERSON_NUM");
						int people_Number = person_num == null ? 0 : (int) (double) person_num;
						mTotal_people_num.setText(people_Number + "");
						Double poor_num = (Double) dataList.get(i).get("PFM");
						int poor_number = poor_num == null ? 0 : (int) (double) poor_num;
						mPoor_people_num.setText(poor_number + "");
						Double window_num = (Double) dataList.get(i).get("PF");
						int window_Num = window_num == null ? 0 : (int) (double) window_num;
						mPoor_window_num.setText(window_Num + "");
					}
                    // If the list is empty, image is never set here and keeps its earlier value.
                    for(int i=0;i<image.length;i++){
                        // Each relative path is prefixed with a fixed server base to form the URL
                        // Glide loads.
                        imageList.add("http://poverty-portal.example/"+image[i]);
					}
					Log.e("图片list大小",""+image.length );
                    initBanner();
				}
			}
		}
	};

	private void initView() {

		mTotal_window_num = (TextView)mView.findViewById(R.id.total_window_num);
		mTotal_people_num = (TextView)mView.findViewById(R.id.total_people_num);
		mPoor_window_num = (TextView)mView.findViewById(R.id.poor_window_num);
		mState_info_text = (TextView)mView.findViewById(R.id.state_info_text);
		mTitle_below_pic = (TextView)mView.findViewById(R.id.title_below_pic);
		mPoor_state_info_text = (TextView)mView.findViewById(R.id.poor_state_info_text);
		mBase_state_title = (TextView)mView.findViewById(R.id.base_state_title);

		mShowNothing = (RelativeLayout)mView.findViewById(R.id.show_nothing);
		mMain = (ScrollView)mView.findViewById(R.id.main_content);

		//加粗显示内容
		TextPaint paint = mTitle_below_pic.getPaint();
		paint.setFakeBoldText(true);
		TextPaint paint1 = mPoor_state_info_text.getPaint();
		paint1.setFakeBoldText(true);
		TextPaint paint2 = mBase_state_title.getPaint();
		paint2.setFakeBoldText(true);
		mPoor_people_num = (TextView)mView.findViewById(R.id.poor_people_num);
		mBanner = (Banner)mView.findViewById(R.id.iv_top_pinkuncun_fragment);

		dialog = CustomProgressDialog.createDialog(getActivity());
	}
	void showToastNow(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void LazyLoad() {
		// Loads only once the view exists and the page is visible; both flags are inherited from
		// BaseLazyFragment.
		if(!isCreateView || !isVisible) {
			return;
		}
		initData();
	}

	@Override
	public void onStart() {
		super.onStart();
		//开始轮播
		mBanner.startAutoPlay();
	}

	@Override
	public void onStop() {
		super.onStop();
		//结束轮播
		 mBanner.stopAutoPlay();
	}
}
