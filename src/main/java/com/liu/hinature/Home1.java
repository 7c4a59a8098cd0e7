/*
 * A home screen that greets the user and hands the same Person to each of three destinations. The
 * Person arrives in the PERSON_INFO extra, and every button forwards it under the same key, so
 * each target screen finds the user the same way.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 登录后的主界面,底部三个入口:社区(finader)、地图(specialsearch)、我的(MimePageActivity1)
 */
public class Home1 extends Activity implements View.OnClickListener {
	/**
	 * Must be non-null, because onCreate reads its names right away.
	 */
	private Person person;
	private TextView home1_name, home1_community, home1_map, home1_mime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home1);
		// 登录、注册、自动登录和第三方登录都传入用户信息
		person = (Person) getIntent().getSerializableExtra("PERSON_INFO");

		home1_name = (TextView) findViewById(R.id.home1_name);
		// 没有自然名时显示账号
		if (person.getRealName().equals("")) {
			// home1_welcome is a format string. Its one argument is the account name or the real
			// name.
			home1_name.setText(getResources().getString(R.string.home1_welcome, person.getName()));
		} else {
			home1_name.setText(getResources().getString(R.string.home1_welcome, person.getRealName()));
		}
		home1_community = (TextView) findViewById(R.id.home1_community);
		home1_community.setOnClickListener(this);
		home1_map = (TextView) findViewById(R.id.home1_map);
		home1_map.setOnClickListener(this);
		home1_mime = (TextView) findViewById(R.id.home1_mime);
		home1_mime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 社区
		case R.id.home1_community:
			// A new Activity is started on each tap and Home1 stays on the back stack.
			Intent communityintent = new Intent(this, finader.class);
			communityintent.putExtra("PERSON_INFO", person);
			startActivity(communityintent);
			break;
		// 地图
		case R.id.home1_map:
			Intent mapintent = new Intent(this, specialsearch.class);
			mapintent.putExtra("PERSON_INFO", person);
			startActivity(mapintent);
			break;
		// 我的
		case R.id.home1_mime:
			Intent mimeintent = new Intent(this, MimePageActivity1.class);
			mimeintent.putExtra("PERSON_INFO", person);
			startActivity(mimeintent);
			break;
		default:
			break;
		}
	}
}
