// Stand-in for the AMap SDK's my-location style: records how the location layer is to look.
package com.amap.api.maps.model;

public class MyLocationStyle {

	private BitmapDescriptor myLocationIcon;
	private int radiusFillColor;
	private int strokeColor;
	private float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
