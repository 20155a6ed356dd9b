/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/** Reverse geocoding from the local table: the address of the nearest place, the places within the radius. */
public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<PoiItem> sorted = Places.nearest(query.getPoint());
				List<PoiItem> within = new ArrayList<PoiItem>();
				for (PoiItem item : sorted) {
					if (Places.distance(query.getPoint().getLatitude(), query.getPoint().getLongitude(),
							item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()) <= query.getRadius()) {
						within.add(item);
					}
				}
				PoiItem near = sorted.get(0);
				RegeocodeAddress address = new RegeocodeAddress("江西省" + near.getCityName() + near.getAdName()
						+ near.getSnippet(), near.getCityName(), within.isEmpty() ? sorted.subList(0, 1) : within);
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}
}
