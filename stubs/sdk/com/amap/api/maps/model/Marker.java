// Stand-in for the AMap SDK's map marker: remembers the options it was added with; nothing is drawn.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

	private final List<Marker> map;
	private final MarkerOptions options;

	/** A marker on the map whose marker list is map (see AMap.addMarker). */
	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public void showInfoWindow() {
		// No info window is drawn here.
	}

	/** Takes the marker off its map. */
	public void destroy() {
		map.remove(this);
	}
}
