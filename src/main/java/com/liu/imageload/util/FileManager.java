/*
 * Builds the save directory under the root path; only the SD-card branch ends with a slash.
 */
package com.liu.imageload.util;

public class FileManager {

	public static String getSaveFilePath() {
		
	  	if (CommonUtil.hasSDCard()) {
	  		return CommonUtil.getRootFilePath() + "files.example/files/";
            
	  	} else {
	  		return CommonUtil.getRootFilePath() + "files.example/files";
	  	}
	   
	}

}
