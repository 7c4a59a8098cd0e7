/*
 * Serializable record of one image's path, id, thumbnail path and selection flag.
 */
package com.liu.pub.util;

import java.io.Serializable;

/**
 * 文件夹内部的每一张图片相关信息
 * 
 */
public class ImageItem implements Serializable{
    public String imagePath;
    public String imageId;
    public String thumbnailPath;
    public boolean isSelected = false;
}
