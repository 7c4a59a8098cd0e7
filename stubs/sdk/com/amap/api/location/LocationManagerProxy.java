// Stand-in for the AMap location SDK's entry point (its location device and server are not here):
// it hands requests on to android.location.LocationManager, AMap's network provider "lbs" to
// NETWORK_PROVIDER and "gps" to GPS_PROVIDER, and gives each fix to the listener both as a
// Location and as an AMapLocation.
package com.amap.api.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> relays = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** A proxy over the given context's LocationManager; the app keeps the one it gets. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	/** Fixes come on the calling thread's looper; a second request for the same listener replaces the first. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener relay = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}
		};
		relays.put(listener, relay);
		locationManager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER
				: LocationManager.GPS_PROVIDER, minTime, minDistance, relay);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener relay = relays.remove(listener);
		if (relay != null) {
			locationManager.removeUpdates(relay);
		}
	}

	/** Stops every request. */
	public void destory() {
		for (LocationListener relay : relays.values()) {
			locationManager.removeUpdates(relay);
		}
		relays.clear();
	}
}
