// Stand-in for the AMap reverse-geocoding result: the address found, or null for none.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
