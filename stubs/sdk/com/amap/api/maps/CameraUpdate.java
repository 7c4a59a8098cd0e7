// Stand-in for the AMap SDK's camera change: a new centre or a new zoom for the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	// null keeps the current centre or zoom
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition applyTo(CameraPosition position) {
		return new CameraPosition(target != null ? target : position.target,
				zoom != null ? zoom : position.zoom);
	}
}
