/*
 * Reads one EXIF tag and its reference tag from a photo and, if the tag is non-empty, returns
 * convertRationalLatLonToFloat's result as a string; a file that can't be opened gives null, and a
 * null or empty tag is returned as read.
 */
package com.liu.hinature.core;

import android.media.ExifInterface;

import java.io.IOException;

public class image_latitude {
	public static String image_latitude(String photopath,String attribute,String ref){
		ExifInterface exifInterface=null;
		 try {
			exifInterface=new ExifInterface(photopath);
		 } catch (IOException e) {
			e.printStackTrace();
		 } 
		if(exifInterface==null){
			return null;
		}
        String Latitude = exifInterface.getAttribute(attribute); 
        String latitude_ref = exifInterface.getAttribute(ref); 
        if ((Latitude != null) && (!"".equals(Latitude))){ 
       	 Latitude=String.valueOf(convertRationalLatLonToFloat.convertRationalLatLonToFloat(Latitude, latitude_ref)); 
        } 
		return Latitude;
	}
}
