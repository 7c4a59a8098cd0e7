// Stand-in for the AMap POI search result; the app only holds it.
package com.amap.api.services.poisearch;

public class PoiResult {
}
