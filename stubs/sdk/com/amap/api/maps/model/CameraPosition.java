// Stand-in for the AMap SDK's camera position: the centre and zoom the map's camera was last moved to.
package com.amap.api.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "target: " + target + ", zoom: " + zoom;
	}
}
