// Stand-in for the AMap SDK's map UI settings: it records the flags; nothing is drawn.
package com.amap.api.maps;

public class UiSettings {

	private boolean zoomControlsEnabled;
	private boolean tiltGesturesEnabled;
	private boolean rotateGesturesEnabled;
	private boolean myLocationButtonEnabled;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
