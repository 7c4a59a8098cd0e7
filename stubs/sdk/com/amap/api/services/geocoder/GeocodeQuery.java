// Stand-in for the AMap geocoding query: an address to look up, within a city (name or code).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private final String locationName;
	private final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
