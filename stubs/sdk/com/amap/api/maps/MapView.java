// Stand-in for the AMap SDK's map view (AMap is a map renderer that needs native libraries and its
// own map server): a plain view that holds one AMap, which keeps markers, listeners and camera; no
// rendering.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		// Nothing is drawn, so there is no map state to restore.
	}

	public void onResume() {
		map.resume();
	}

	public void onPause() {
		// Nothing is drawn; the app stops its own location source.
	}

	public void onSaveInstanceState(Bundle outState) {
		// Nothing is drawn, so there is no map state to save.
	}

	public void onDestroy() {
		// The map holds nothing outside this view.
	}
}
