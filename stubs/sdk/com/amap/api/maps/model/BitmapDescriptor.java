// Stand-in for the AMap SDK's marker image: names the drawable resource; nothing is drawn.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
