// Stand-in for the AMap SDK's marker options: records what a marker is to look like and where.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {

	LatLng position;
	String title;
	String snippet;
	private float anchorU;
	private float anchorV;
	private BitmapDescriptor icon;
	private ArrayList<BitmapDescriptor> icons;
	private int period;
	private boolean perspective;
	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** Frames of an animated marker, shown period frames apart. */
	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
