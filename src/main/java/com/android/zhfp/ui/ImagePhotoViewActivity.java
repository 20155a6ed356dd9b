/*
 * Shows a swipeable gallery of images whose entries come from the "data" extra, opening at the
 * index passed as "postion". The pager holds a transparent placeholder page at each end around one
 * page per image, so a page index equals the image index plus one, and a row of dots mirrors the
 * pages with both end dots hidden. Swiping onto a placeholder moves straight back to the nearest
 * image page and re-highlights its dot. The onCreate calls must run in this order, since
 * Init_Point and Init_Data use the page list built by Init_viewPager and the views found by
 * Init_View.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.HackyViewPager;
import com.android.zhfp.view.ViewPagerAdapter;
import com.lorroza.cus.client.pub.util.ImageLoader;
import com.polites.android.GestureImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片信息界面
 */
public class ImagePhotoViewActivity extends Activity {
	private ViewPagerAdapter adapter;
	private HackyViewPager vp_face;
	private LinearLayout layout_point;
	private ArrayList<View> pageViews;
	private View view;
	private ArrayList<ImageView> pointViews;
	/**
	 * Each entry's "url" value names one image; replaced by the intent extra in onCreate.
	 */
	private List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
	private ImageLoader asyncImageLoader;
	private String path;
	/**
	 * Zero-based image index; the matching pager page and dot sit at current + 1.
	 */
	private int current = 0;
	private View mMidview = null;
	private Button upload, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagephotoview);
		mMidview = this.findViewById(R.id.title_view);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		back.setText("图片信息");
		// The title bar's second button has no use on this screen.
		upload.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		map = (List<Map<String, Object>>) intent.getSerializableExtra("data");
		path = intent.getStringExtra("path");
		// Falls back to the first image when the extra is absent.
		current = intent.getIntExtra("postion", 0);
		System.out.println("current==" + current);
		
		asyncImageLoader = new ImageLoader(this, path, 0, true, false);
		Init_View();
		Init_viewPager();
		Init_Point();
		Init_Data();
	}

	private void Init_View() {
		vp_face = (HackyViewPager) findViewById(R.id.vp_contains);
		layout_point = (LinearLayout) findViewById(R.id.iv_image);
		view = this.findViewById(R.id.ll_facechoose);
	}

	private void Init_viewPager() {
		pageViews = new ArrayList<View>();
		// left add empty page View
		// right add empty page view
		View nullView1 = new View(this);
		// set transparent background
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		// Example: three entries give five pages, indices 0 to 4, with the images at 1, 2 and 3.
		for (int i = 0; i < map.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.scale_type_center, null);
			GestureImageView imageView = (GestureImageView) view.findViewById(org.litepal.R.id.image);
			// Each image loads into its GestureImageView from a fixed base address followed by the
			// entry's "url" value.
			asyncImageLoader.DisplayImage("http://images.example/" + (String) map.get(i).get("url"), imageView, this);
			pageViews.add(view);
		}
		View nullView2 = new View(this);
		// set transparent background
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	private void Init_Point() {
		pointViews = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 4;
			layoutParams.rightMargin = 4;
			layoutParams.width = 8;
			layoutParams.height = 8;
			layout_point.addView(imageView, layoutParams);
			// Placeholder dots stay in the list so dot indices line up with page indices, but they
			// are hidden.
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			// Highlights the dot of the starting page.
			if (i == current + 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageView);
		}

	}

	private void Init_Data() {
		adapter = new ViewPagerAdapter(pageViews);
		vp_face.setAdapter(adapter);
		// Opens on the page of the requested image, skipping the left placeholder.
		vp_face.setCurrentItem(current + 1);

		vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				System.out.println("arg0================" + arg0);
				// Example with three images: selecting page 4, the right placeholder, sets current
				// to 3, then jumps to page 3 and highlights dot 3, so the last image stays shown.
				current = arg0 - 1;
				draw_Point(arg0);
				if (arg0 == pointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						vp_face.setCurrentItem(arg0 + 1);
						// Left placeholder: go to page 1 and light its dot, because draw_Point(0)
						// lit no dot.
						pointViews.get(1).setBackgroundResource(R.drawable.d2);
					} else {
						vp_face.setCurrentItem(arg0 - 1);
						pointViews.get(arg0 - 1).setBackgroundResource(R.drawable.d2);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				System.out.println("onPageScrolled");
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				System.out.println("onPageScrollStateChanged");
			}
		});

	}

	/**
	 * Re-selects the page of the current image with animation; since index is current + 1, current
	 * ends unchanged and the end checks apply only when current points at a placeholder.
	 */
	public void setCurrentPage() {
		int index = current + 1;
		vp_face.setCurrentItem(index, true);
		current = index - 1;
		draw_Point(index);
		if (index == pointViews.size() - 1 || index == 0) {
			if (index == 0) {
				vp_face.setCurrentItem(index + 1);
				pointViews.get(1).setBackgroundResource(R.drawable.d2);
			} else {
				vp_face.setCurrentItem(index - 1);
				pointViews.get(index - 1).setBackgroundResource(R.drawable.d2);
			}
		}
	}

	public void draw_Point(int index) {
		// Starts at 1 because dot 0 is always hidden; only the dot at index is lit and every other
		// dot from 1 on is reset.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

}
