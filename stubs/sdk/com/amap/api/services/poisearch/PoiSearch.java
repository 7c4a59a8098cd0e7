// Stand-in for the AMap POI search service (AMap's server is not here). The app declares a query
// and a search but never starts one, so only the query type and the listener stand here.
package com.amap.api.services.poisearch;

public class PoiSearch {

	public static class Query {
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
