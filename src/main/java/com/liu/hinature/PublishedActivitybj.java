/*
 * Turns the publish form into an editor for one offline row. The parent's onCreate builds the form
 * with its defaults, then this onCreate overwrites the fields from the Intent extras and redraws.
 * send is overridden so that saving updates that row by _id, with no network check and no upload.
 */
package com.liu.hinature;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import com.liu.dbhelper.util.SdCardDBHelper;

/**
 * 编辑离线记录：offlinesave把记录的各列作为extras传来（_id为离线记录表的行），在发布记录的表单中显示、
 * 用同样的选择界面修改，保存回离线记录表的同一行。上传仍由offlinesave进行。
 */
public class PublishedActivitybj extends PublishedActivity {
	private String _id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent reads userId and realName from the same extras and sets the defaults, which
		// the values below then replace.
		super.onCreate(savedInstanceState);
		published_title.setText(R.string.published_title_bj);
		activity_selectimg_send.setText(R.string.published_save);
		Intent intent = getIntent();
		_id = intent.getStringExtra("_id");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		location = intent.getStringExtra("location");
		sepcies_name = intent.getStringExtra("sepcies_name");
		nums_et.setText(intent.getStringExtra("nums"));
		is_area = intent.getStringExtra("is_area");
		is_areaname = intent.getStringExtra("is_areaname");
		is_areaid = intent.getStringExtra("is_areaid");
		rtime = intent.getStringExtra("rtime");
		content_et.setText(intent.getStringExtra("content"));
		env = intent.getStringExtra("env");
		env_name = intent.getStringExtra("env_name");
		// bak3为逗号相连的照片路径，""或"null"表示没有照片
		String bak3 = intent.getStringExtra("bak3");
		// For example, "a.jpg,b.jpg" adds two thumbnails in order, so imageList and BAK3
		// round-trip unchanged.
		if (!bak3.equals("") && !bak3.equals("null")) {
			String[] sourceStrArray = bak3.split(",");
			for (int i = 0; i < sourceStrArray.length; i++) {
				addImage(sourceStrArray[i]);
			}
		}
		showForm();
	}

	/**
	 * 保存回离线记录表的同一行
	 */
	@Override
	protected void send() {
		SQLiteDatabase selfdb = openOffline();
		// recordValues contains neither CTIME nor ISUPLOAD, so the row keeps its original save
		// time and upload flag.
		selfdb.update(SdCardDBHelper.DATABASE_NAME, recordValues(), "_id=?", new String[] { _id });
		selfdb.close();
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
