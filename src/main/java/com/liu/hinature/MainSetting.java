/*
 * Settings screen with a back control and two rows that each open a sub-screen. Clicking the
 * network or record row starts that row's activity, opens its database helper and queries one
 * column. When the table holds no rows yet, it inserts one default row with the value 1. The
 * helper and cursor are closed within the same click, so no database handle is kept between
 * clicks.
 */
package com.liu.hinature;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liu.dbhelper.util.netSetting;
import com.liu.dbhelper.util.recordSetting;

public class MainSetting extends ActionBarActivity implements OnClickListener {
	//设置界面、返回界面(返回到主界面）
	private TextView advince_back;
	//网络设置
	private RelativeLayout mime_layout_07;
	//记录设置
	private RelativeLayout mime_layout_16;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before this call because window features cannot be
		// requested once content has been set.
		setContentView(R.layout.activity_main_setting);
		//设置界面、返回界面(返回到主界面）
		advince_back=(TextView)this.findViewById(R.id.advince_back);
		advince_back.setOnClickListener(this);
		//网络设置
		mime_layout_07=(RelativeLayout)this.findViewById(R.id.mime_layout_07);
		mime_layout_07.setOnClickListener(this);
		//记录设置
		mime_layout_16=(RelativeLayout)this.findViewById(R.id.mime_layout_16);
		mime_layout_16.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_setting, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here and does nothing.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View arg0)
	{
		switch(arg0.getId())
		{
		case R.id.advince_back:
			//跳转到主界面
			MainSetting.this.finish();
			break;
		case R.id.mime_layout_07:
			//网络设置，首次进入时写入默认的wifi设置
			Intent setintent=new Intent(this,Setting.class);
			// The query and insert below still run before the new screen is created, because
			// startActivity only schedules the launch on this thread.
			startActivity(setintent);
			netSetting netsetting=new netSetting(this, "netSetting", null, 1);
			SQLiteDatabase db=netsetting.getReadableDatabase();
			Cursor c=db.query("netsetting",new String[]{"wifi"},null,null, null, null, null);
			ContentValues values=new ContentValues();
			// Only an empty table gets a default: with zero rows wifi=1 is inserted, and with one
			// or more rows nothing is written, so an existing value is left unchanged.
			if(c.getCount()==0)
			{
				values.put("wifi", 1);
				db.insert("netsetting", "_id", values);
			}
			c.close();
			netsetting.close();
			break;
			
		case R.id.mime_layout_16:
			//记录设置，首次进入时写入默认的auto设置
			Intent recordintent=new Intent(this,RecordSetting.class);
			startActivity(recordintent);
			recordSetting recordsetting=new recordSetting(this, "recordSetting", null, 1);
			SQLiteDatabase dbrecord=recordsetting.getReadableDatabase();
			Cursor cdbrecord=dbrecord.query("recordSetting",new String[]{"auto"},null,null, null, null, null);
			ContentValues valuesrecord=new ContentValues();
			// Same first-entry rule as the network row: auto=1 is written only when the
			// recordSetting table is empty.
			if(cdbrecord.getCount()==0)
			{
				valuesrecord.put("auto", 1);
				dbrecord.insert("recordSetting", "_id", valuesrecord);
			}
			cdbrecord.close();
			recordsetting.close();
			break;
			
			default:
				break;
		}
	}
}
