// Stand-in for an address found by the AMap geocoding service; the caller only holds it.
package com.amap.api.services.geocoder;

public class GeocodeAddress {
}
