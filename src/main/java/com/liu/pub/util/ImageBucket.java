/*
 * Plain holder for one folder's name, image count and image list.
 */
package com.liu.pub.util;

import java.util.List;

/**
 * 文件夹内部的所有图片
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
