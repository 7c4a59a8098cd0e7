// Stand-in for the AMap SDK's camera update factory: builds the camera changes the map records.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}

	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, null);
	}
}
