package com.liu.hinature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Menu screen that routes to feedback, advice and the about page.
 */
public class us_advice extends Activity implements View.OnClickListener {

	private TextView aboutUs_back;
	private Person person;
	private RelativeLayout mime_layout_05;
	private RelativeLayout mime_layout_01;
	private RelativeLayout mime_layout_03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.us_advice);
		// 获取控件
		mime_layout_05 = (RelativeLayout) findViewById(R.id.mime_layout_02);
		mime_layout_05.setOnClickListener(this);

		mime_layout_03 = (RelativeLayout) findViewById(R.id.mime_layout_03);
		mime_layout_03.setOnClickListener(this);

		mime_layout_01 = (RelativeLayout) findViewById(R.id.mime_layout_17);
		mime_layout_01.setOnClickListener(this);

		aboutUs_back = (TextView) findViewById(R.id.aboutUs_back);
		aboutUs_back.setOnClickListener(this);

		// getSerializableExtra returns null when the extra is absent. The value is forwarded
		// unchanged to the feedback and advice screens.
		person = (Person) getIntent().getSerializableExtra("PERSON_INFO");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.aboutUs_back:
			finish();
			break;
		case R.id.mime_layout_03:
			Intent reportIntent = new Intent(this, Report_feedback.class);
			reportIntent.putExtra("PERSON_INFO", person);
			startActivity(reportIntent);
			break;
		case R.id.mime_layout_02:
			Intent AboutUsIntent = new Intent(this, Advince.class);
			AboutUsIntent.putExtra("PERSON_INFO", person);
			startActivity(AboutUsIntent);
			break;
		case R.id.mime_layout_17:
			// The about page receives no person extra.
			Intent activityintent = new Intent(this, AboutUs_webview.class);
			startActivity(activityintent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the menu key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
