/*
 * Chooses which avatar image to load into an ImageView through the given BitmapUtils, and returns
 * that same BitmapUtils. Only the cursor's first row is checked. When its uid column matches the
 * person's uid, the personnames column supplies the file name. Otherwise, or when the cursor is
 * empty or cannot move to its first row, the person's avatar URL is used, falling back to a
 * bundled default asset.
 */
package com.liu.hinature.core;

import android.database.Cursor;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.liu.hinature.Person;

/**
 * 
 * 表头的头像显示
 * 
 */
public class Headportrait {
	public static BitmapUtils Headportrait(Cursor my_cursor, Person person, BitmapUtils bitmapUtils, final String phoroute,
			ImageView avator) {
		if (my_cursor.getCount() > 0) {
			if (my_cursor.moveToFirst()) {
				my_cursor.moveToPosition(0);
				/*
				 * 取得当前用户uid
				 */
				String nameuid = my_cursor.getString(my_cursor.getColumnIndex("uid"));
				if (person.getUid().equals(nameuid)) {
					String isimgfile = my_cursor.getString(my_cursor.getColumnIndex("personnames"));
					// The literal text "null" marks a missing file; in that case nothing is
					// displayed for the matching user.
					if (!isimgfile.equals("null")) {
						String value = isimgfile;
						// Remote paths are the base URL read from properties under key
						// "hinatural", a slash, then the file name: base B and "x.jpg" give
						// "B/x.jpg".
						bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(avator.getContext(), "hinatural") + "/" + value);
					}

				} else {
					if (person.getAvatorUrl().equals("null")) {
						bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
					} else {
						String value = person.getAvatorUrl();
						bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(avator.getContext(), "hinatural") + "/" + value);
					}
				}
			} else {
				if (person.getAvatorUrl().equals("null")) {
					bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
				} else {
					String value = person.getAvatorUrl();
					bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(avator.getContext(), "hinatural") + "/" + value);
				}
			}
		} else {
			if (person.getAvatorUrl().equals("null")) {
				bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
			} else {
				String value = person.getAvatorUrl();
				bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(avator.getContext(), "hinatural") + "/" + value);
			}
		}
		return bitmapUtils;

	}
}
