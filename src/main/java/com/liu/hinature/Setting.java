/*
 * Presents three radio choices for when uploads may happen and saves the choice as an integer in
 * the "wifi" column of the "netsetting" table in the netSetting database. onCreate checks manaul
 * by default and then selects whichever button the stored value names. The finish button writes
 * the selection back and closes the screen, while Back closes it without saving.
 */
package com.liu.hinature;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.liu.dbhelper.util.netSetting;

public class Setting extends ActionBarActivity implements View.OnClickListener {

	private TextView advince_back;
	private RadioButton wifi;
	private RadioButton all;
	private RadioButton manaul;
	private TextView advince_finish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		wifi = (RadioButton) findViewById(R.id.wifi);
		all = (RadioButton) findViewById(R.id.all);
		manaul = (RadioButton) findViewById(R.id.manaul);
		
		
		advince_back = (TextView) findViewById(R.id.advince_back);
		advince_back.setOnClickListener(this);
		
		advince_finish = (TextView) findViewById(R.id.advince_finish);
		advince_finish.setOnClickListener(this);
		//创建网络设置数据库
		new netSetting(this, "netSetting", null, 1);
			
		manaul.setChecked(true);
		//显示保存的网络设置
		netSetting helper = new netSetting(this, "netSetting", null, 1);
		Cursor c = helper.getReadableDatabase()
				.query("netsetting", new String[]{"wifi"}, null, null, null, null, null);
		// If the table has no row, manaul stays checked. A stored value other than 1 or 2 also
		// selects manaul.
		if (c.moveToFirst()) {
			(c.getInt(0) == 1 ? wifi : c.getInt(0) == 2 ? all : manaul).setChecked(true);
		}
		c.close();
		helper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advince_back:
			finish();
			break;
		case R.id.advince_finish:
			//保存网络设置:1 只在wifi下上传,2 任何网络下上传,0 手动上传
			ContentValues values = new ContentValues();
			// The buttons are tested in order: wifi gives 1, all gives 2, and anything else gives
			// 0.
			values.put("wifi", wifi.isChecked() ? 1 : all.isChecked() ? 2 : 0);
			netSetting helper = new netSetting(this, "netSetting", null, 1);
			// With a null where clause every row is updated; when the table has no row, update
			// inserts nothing, so the choice is not saved.
			helper.getReadableDatabase().update("netsetting", values, null, null);
			helper.close();
			finish();
			break;
		default:
			break;
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// Returning false after finish leaves the Back key unconsumed, and Menu is swallowed
			// below.
			return false;
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		else{
			return super.onKeyDown(keyCode,event);
		}
		
	}

}
