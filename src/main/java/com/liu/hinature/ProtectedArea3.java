/*
 * Shows only the yes/no protected-area question, with no server request or search. onCreate checks
 * one radio button from the "isinportectedValue" extra, and onCheckedChanged keeps rb on the
 * selected button. The back button, the send button and the hardware back key each set result code
 * 61 with a "projectareanone" flag, and send also adds the selected text as "rbtext".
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ProtectedArea3 extends ActionBarActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/** 是否在保护地内 **/
	private RadioButton ry;
	private RadioButton rn;
	private RadioButton rb;
	private TextView activity_projectarea_back;
	private TextView activity_projectarea_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_protected_area);

		// These locals receive the buttons; the ry and rn fields of the same names are never
		// assigned in this class.
		RadioButton ry = (RadioButton) findViewById(R.id.radioY);
		RadioButton rn = (RadioButton) findViewById(R.id.radioN);
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup);
		// Registered before setChecked below, so the initial check sets rb.
		rg.setOnCheckedChangeListener(this);

		Intent numIntent = getIntent();// 获取要跳转的数据
		 // The launching intent must carry extras with this key; any other value checks rn.
		 if(numIntent.getExtras().getString("isinportectedValue").equals("是")){
			ry.setChecked(true);
		}else{
			rn.setChecked(true);
		}

		activity_projectarea_back = (TextView) findViewById(R.id.activity_projectarea_back);
		activity_projectarea_back.setOnClickListener(this);
		activity_projectarea_send = (TextView) findViewById(R.id.activity_projectarea_send);
		activity_projectarea_send.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.protected_area, menu);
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

	/**
	 * 判断是ry还是rn
	 * **/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int radioButtonId = group.getCheckedRadioButtonId();
		// rb is the only record of the choice and is read when send is clicked.
		rb = (RadioButton) ProtectedArea3.this.findViewById(radioButtonId);
	}

	@Override
	public void onClick(View v) {
		// "projectareanone" true means the user left without choosing; false comes with the chosen
		// radio text.
		switch (v.getId()) {
		case R.id.activity_projectarea_back:
			Intent intent = getIntent();
			intent.putExtra("projectareanone", true);
			setResult(61, intent);
			finish();
			break;

		case R.id.activity_projectarea_send:
			Intent intent2 = getIntent();
			intent2.putExtra("projectareanone", false);
			intent2.putExtra("rbtext", rb.getText());
			setResult(61, intent2);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 返回按钮
	 * **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ismine = true;
		// The back key sets the same result as the back button and finishes before passing the
		// event to super. The menu key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("projectareanone", true);
			setResult(61, intent);
			finish();
			ismine = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			ismine = true;
		} else {
			ismine = super.onKeyDown(keyCode, event);
		}
		return ismine;
	}
}
