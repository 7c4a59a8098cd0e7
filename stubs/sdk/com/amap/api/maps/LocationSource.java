// Stand-in for the AMap SDK's location source interface: the map activates it when its location
// layer is on and hands it a listener for the fixes it should show.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	public interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
