// Stand-in for the AMap location SDK's fix: the android.location.Location it came from. AMap's
// server, which names the city of a fix, cannot be reached here, so the city is unknown.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	/** The city of the fix: empty, as no AMap server names it here. */
	public String getCity() {
		return "";
	}
}
