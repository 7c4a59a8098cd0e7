/*
 * Shows the upload mode as two radio buttons backed by the auto column of the recordSetting table.
 * onCreate opens the database once, reads the first row and checks the matching button. The finish
 * button writes the checked state back and closes the screen, and onDestroy closes the database.
 */
package com.liu.hinature;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.liu.dbhelper.util.recordSetting;

/**
 * 记录设置：auto 为 1 时自动上传记录，为 0 时手动上传；完成时写回 recordSetting 表。
 */
public class RecordSetting extends ActionBarActivity implements View.OnClickListener {

	private TextView advince_back;
	private RadioButton auto;
	private RadioButton manaul;
	private TextView advince_finish;
	/**
	 * Opened in onCreate and kept open for onClick, so it is closed only in onDestroy.
	 */
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordsetting);
		auto = (RadioButton) findViewById(R.id.recordsetting_auto);
		manaul = (RadioButton) findViewById(R.id.recordsetting_manual);

		advince_back = (TextView) findViewById(R.id.advince_back);
		advince_back.setOnClickListener(this);

		advince_finish = (TextView) findViewById(R.id.advince_finish);
		advince_finish.setOnClickListener(this);
		//读取记录设置，MainSetting 首次进入时已写入 auto=1
		db = new recordSetting(this, "recordSetting", null, 1).getReadableDatabase();
		Cursor c = db.query("recordSetting", new String[]{"auto"}, null, null, null, null, null);
		// Falls back to automatic when the table has no row.
		int autovalue = 1;
		if (c.moveToFirst()) {
			autovalue = c.getInt(c.getColumnIndex("auto"));
		}
		c.close();
		if (autovalue == 1) {
			auto.setChecked(true);
		} else {
			manaul.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advince_back:
			finish();
			break;
		case R.id.advince_finish:
			//保存记录设置
			ContentValues values = new ContentValues();
			values.put("auto", auto.isChecked() ? 1 : 0);
			// With no where clause every row is updated, and with no rows nothing is saved.
			db.update("recordSetting", values, null, null);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
