// Stand-in for an address found by the AMap reverse-geocoding service: its one-line form.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
