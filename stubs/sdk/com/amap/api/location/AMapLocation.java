// Stand-in for the AMap location SDK's fix: the android.location.Location it came from. AMap's
// server, which names the city and the place of a fix, cannot be reached here: the city is
// unknown, and the place ("desc" in the extras, which AMap always sends) is the fix's coordinates
// unless the fix already carries one.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
		Bundle extras = location.getExtras() == null ? new Bundle() : new Bundle(location.getExtras());
		if (extras.getString("desc") == null) {
			extras.putString("desc", location.getLatitude() + "," + location.getLongitude());
		}
		setExtras(extras);
	}

	/** The city of the fix: empty, as no AMap server names it here. */
	public String getCity() {
		return "";
	}
}
