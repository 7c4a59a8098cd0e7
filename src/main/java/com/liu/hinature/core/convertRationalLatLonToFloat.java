/*
 * Turns an EXIF degrees/minutes/seconds rational string into signed decimal degrees, splitting on
 * commas and then each part on its slash.
 */
package com.liu.hinature.core;

public class convertRationalLatLonToFloat {
	/**
	 * 把EXIF经纬度 "d/1,m/1,s/100" 转换为度，S、W为负
	 */
	public static float convertRationalLatLonToFloat(String rational, String ref) {
		String[] parts = rational.split(",");
		double degrees = rationalToDouble(parts[0]);
		double minutes = rationalToDouble(parts[1]);
		double seconds = rationalToDouble(parts[2]);
		// For example, "30/1,15/1,3000/100" gives 30 + 15/60 + 30/3600 = 30.258333, and with ref
		// "S" the result is -30.258333.
		double result = degrees + minutes / 60.0 + seconds / 3600.0;
		if ("S".equals(ref) || "W".equals(ref)) {
			return (float) -result;
		}
		return (float) result;
	}

	private static double rationalToDouble(String rational) {
		String[] pair = rational.trim().split("/");
		return Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());
	}
}
