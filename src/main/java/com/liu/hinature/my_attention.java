/*
 * Shows a screen of three rows that open myattention_record, myattention_special or
 * myattention_protectedland, each passing on the Person received under "PERSON_INFO"; the back
 * label and the back key close it.
 */
package com.liu.hinature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class my_attention extends ActionBarActivity implements View.OnClickListener {
	private TextView aboutUs_back;
	/**
	 * Field names differ from the view ids they hold: mime_layout_05 holds mime_layout_02,
	 * mime_layout_01 holds mime_layout_17, and mime_layout_03 holds mime_layout_16. onClick
	 * dispatches on the ids.
	 */
	private RelativeLayout mime_layout_05, mime_layout_01, mime_layout_03;
	private Person person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_attention);
		mime_layout_05 = (RelativeLayout) findViewById(R.id.mime_layout_02);
		mime_layout_05.setOnClickListener(my_attention.this);
		mime_layout_01 = (RelativeLayout) findViewById(R.id.mime_layout_17);
		mime_layout_01.setOnClickListener(my_attention.this);
		mime_layout_03 = (RelativeLayout) findViewById(R.id.mime_layout_16);
		mime_layout_03.setOnClickListener(my_attention.this);
		aboutUs_back = (TextView) findViewById(R.id.aboutUs_back);
		aboutUs_back.setOnClickListener(my_attention.this);
		// Read once here and passed unchanged to whichever screen a row opens; it is null if the
		// caller sent no such extra.
		person = (Person)this.getIntent().getSerializableExtra("PERSON_INFO");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		// The about_us menu is inflated for this screen, and its action_settings item is consumed
		// without any action.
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
			this.finish();
			break;
		case R.id.mime_layout_16:
			Intent protectlandintent = new Intent(
					my_attention.this, myattention_protectedland.class);
			// Each started screen gets the same Person under the same key; this activity stays
			// open behind it.
			protectlandintent.putExtra("PERSON_INFO", person);
			my_attention.this.startActivity(protectlandintent);
			break;
		case R.id.mime_layout_02:
			Intent recordIntent = new Intent(
					my_attention.this, myattention_record.class);
			recordIntent.putExtra("PERSON_INFO", person);
			my_attention.this.startActivity(recordIntent);
			break;
		case R.id.mime_layout_17:
			Intent speciesIntent = new Intent(
					my_attention.this, myattention_special.class);
			speciesIntent.putExtra("PERSON_INFO", person);
			my_attention.this.startActivity(speciesIntent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;// 定义按键动作
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			my_attention.this.finish();
			// Finishes, then returns false, so the key event is reported as not handled.
			result = false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Consumes the menu key so nothing else reacts to it.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		} // 调用系统按键响应动作
		return result;
	}

}
