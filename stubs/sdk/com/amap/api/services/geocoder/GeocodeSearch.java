// Stand-in for the AMap geocoding service (AMap's server cannot be reached here): every search
// answers on the main looper with code 0 and no address, which the caller reads as "no result".
package com.amap.api.services.geocoder;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

	/** Coordinates of AMap's own map. */
	public static final String AMAP = "autonavi";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Address to coordinates. */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGeocodeSearched(new GeocodeResult(new ArrayList<GeocodeAddress>()), 0);
			}
		});
	}

	/** Coordinates to address. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRegeocodeSearched(new RegeocodeResult(null), 0);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
