/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.Places;

/**
 * Keeps the camera and the overlays it is given and draws nothing. With the location layer on, it
 * reports the device location (Places.location) to the listener at once and then at the style's
 * interval (once only for LOCATION_TYPE_LOCATE). It reports itself loaded as soon as a listener is set.
 * A tap on the MapView goes to the click listener as the point under it, from the camera's target
 * and zoom (Web Mercator scale, one view pixel a screen pixel).
 */
public class AMap {

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private MyLocationStyle style = new MyLocationStyle();
	private OnMyLocationChangeListener locationListener;
	private OnMapClickListener clickListener;
	private boolean locating;
	private boolean destroyed;
	private CameraPosition camera = new CameraPosition(new LatLng(Places.location()[0], Places.location()[1]), 10f);

	private final Runnable fix = new Runnable() {
		public void run() {
			if (!locating || destroyed || locationListener == null) {
				return;
			}
			double[] here = Places.location();
			Location location = new Location("amap");
			location.setLatitude(here[0]);
			location.setLongitude(here[1]);
			locationListener.onMyLocationChange(location);
			if (style.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_LOCATE) {
				handler.postDelayed(this, style.getInterval());
			}
		}
	};

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		this.style = style;
	}

	public void setMyLocationEnabled(boolean enabled) {
		locating = enabled;
		restart();
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		locationListener = listener;
		restart();
	}

	private void restart() {
		handler.removeCallbacks(fix);
		if (locating && locationListener != null) {
			handler.post(fix);
		}
	}

	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					if (!destroyed) {
						listener.onMapLoaded();
					}
				}
			});
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	/** A tap at (x, y) of a view width by height pixels. */
	void click(float x, float y, int width, int height) {
		if (clickListener == null || destroyed) {
			return;
		}
		LatLng centre = camera.target;
		double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(centre.latitude)) / Math.pow(2, camera.zoom);
		double north = (height / 2f - y) * metresPerPixel;
		double east = (x - width / 2f) * metresPerPixel;
		double latitude = centre.latitude + Math.toDegrees(north / 6371000);
		double longitude = centre.longitude + Math.toDegrees(east / (6371000 * Math.cos(Math.toRadians(centre.latitude))));
		clickListener.onMapClick(new LatLng(latitude, longitude));
	}

	public Circle addCircle(CircleOptions options) {
		return new Circle(options);
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker();
	}

	public void clear() {
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public void animateCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	void destroy() {
		destroyed = true;
		handler.removeCallbacks(fix);
	}
}
