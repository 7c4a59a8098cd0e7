// Stand-in for the AMap SDK's map object (no renderer here): it keeps its markers, listeners,
// camera and my-location settings, and starts its location source when the location layer is on.
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	// AMap opens on Beijing at zoom 10.
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private MyLocationStyle myLocationStyle;
	private int myLocationType;
	private float myLocationRotateAngle;
	private boolean myLocationEnabled;
	private LocationSource locationSource;
	// The last fix the location source reported (the "blue dot").
	private Location myLocation;
	private OnMarkerClickListener onMarkerClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapClickListener onMapClickListener;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Turning the location layer on activates the location source; turning it off deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	/** A resumed map asks its location source for fixes again while the location layer is on. */
	void resume() {
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(myLocationListener);
		}
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.applyTo(cameraPosition);
	}

	/** Nothing is drawn, so the animation ends at once. */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		cameraPosition = update.applyTo(cameraPosition);
		callback.onFinish();
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}
}
