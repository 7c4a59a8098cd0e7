/*
 * Deletes a file, or a whole directory tree depth first, emptying each directory before deleting
 * it, because File.delete fails on a non-empty directory.
 */
package com.liu.hinature.core;

import java.io.File;

public class delete {
	// 删除文件
	public static void delete(java.io.File file) {
		 if (file.isFile()) {
	            file.delete();
	            return;
	        }
	 
	        if(file.isDirectory()){
	            File[] childFiles = file.listFiles();
	            if (childFiles == null || childFiles.length == 0) {
	                file.delete();
	                return;
	            }
	            for (int i = 0; i < childFiles.length; i++) {
	                delete(childFiles[i]);
	            }
	            file.delete();
	        }
	    }
}
