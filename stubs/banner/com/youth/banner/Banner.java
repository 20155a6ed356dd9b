/*
 * Replacement for Banner 1.4 (com.youth.banner, stubs/banner): an image carousel. start() makes one
 * page per image, filled by the ImageLoader; auto play turns the pages every delay; with a title
 * style the current page's title shows at the bottom; a tap on a page tells the OnBannerListener.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
	/** Styles that show the page's title (CIRCLE_INDICATOR_TITLE, ..._TITLE_INSIDE and the like). */
	private static final int FIRST_TITLE_STYLE = 3;

	private final ViewPager pager;
	private final TextView title;
	private ImageLoader imageLoader;
	private List<?> images = new ArrayList<Object>();
	private List<String> titles = new ArrayList<String>();
	private int delayTime = 2000;
	private int bannerStyle = 1;
	private OnBannerListener listener;
	private boolean playing;

	private final Runnable turn = new Runnable() {
		public void run() {
			// Past the last page it wraps to page 0 with a plain page change, so the pager runs
			// back across every page, where the library loops endlessly forward; a touch on the
			// pager does not pause this timer either, unlike the library.
			if (playing && images.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
				postDelayed(this, delayTime);
			}
		}
	};

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(0x66000000);
		title.setPadding(16, 8, 16, 8);
		title.setVisibility(GONE);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setImages(List<?> images) {
		this.images = images;
		return this;
	}

	public Banner setBannerTitles(List<String> titles) {
		this.titles = titles;
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public Banner setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/** Builds the pages from the images given; call it after the setters. */
	public Banner start() {
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return images.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (listener != null) {
							listener.OnBannerClick(position);
						}
					}
				});
				container.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageLoader.displayImage(getContext(), images.get(position), image);
				return image;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showTitle(0);
		startAutoPlay();
		return this;
	}

	private void showTitle(int position) {
		// Only the title bar comes from the style here; no circle or number indicator is drawn for
		// any style, unlike the library.
		boolean shown = bannerStyle >= FIRST_TITLE_STYLE && position < titles.size();
		title.setVisibility(shown ? VISIBLE : GONE);
		title.setText(shown ? titles.get(position) : "");
	}

	public void startAutoPlay() {
		stopAutoPlay();
		playing = true;
		postDelayed(turn, delayTime);
	}

	public void stopAutoPlay() {
		playing = false;
		removeCallbacks(turn);
	}
}
