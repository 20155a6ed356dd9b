/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

/** Keyword search over the local table: places whose title or address holds the keyword, in the city if one is given. */
public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String query;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String query, String category, String city) {
			this.query = query;
				this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ArrayList<PoiItem> found = new ArrayList<PoiItem>();
				for (PoiItem item : Places.all()) {
					boolean inCity = query.city == null || query.city.length() == 0 || query.city.equals(item.getCityName());
					if (inCity && (item.getTitle().contains(query.query) || item.getSnippet().contains(query.query))) {
						found.add(item);
					}
				}
				int from = Math.min(query.pageNum * query.pageSize, found.size());
				int to = Math.min(from + query.pageSize, found.size());
				if (listener != null) {
					listener.onPoiSearched(new PoiResult(new ArrayList<PoiItem>(found.subList(from, to))), AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}
}
