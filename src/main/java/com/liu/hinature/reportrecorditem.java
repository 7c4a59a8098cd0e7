/*
 * Shows one feedback record and its reply, read from a SerializableMap passed under the extra
 * myrecorditem. onCreate copies six map entries into labels and cleans the two content texts with
 * Remove_special_characters. It then shows either the reply block or a tip block, depending on
 * whether the reply time is empty. The back label and the BACK key both finish the activity.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class reportrecorditem extends Activity implements View.OnClickListener{

	private TextView activity_selectimg_back;
	private TextView report_name;
	private TextView report_time;
	private TextView report_content;
	private TextView reply_name;
	private TextView reply_time;
	private TextView reply_content;
	LinearLayout liner_reply;
	LinearLayout liner_tip;
	int num_bad=0;
	Boolean flag_good=false;
	Boolean flag_bad=false;
	int Limit_good=0;
	int Limit_bad=0;
	Boolean location_flag1=false;
	private Map<String, Object> mlistitem = new HashMap<String, Object>();
	private HashMap<Integer, String> hashmap=new  HashMap<Integer, String>();
	private HashMap<Integer, String> hashmapnet=new  HashMap<Integer, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.reportrecorditem);
		HashMap<String, Object> myHashMap=new HashMap<String, Object>();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must hold a SerializableMap under myrecorditem, and each key read below must
		// map to a non-null value, because toString is called on it.
		SerializableMap myrecorditem = (SerializableMap) bundle.get("myrecorditem");
		mlistitem=myrecorditem.getMap();
		Map<String, Object>mlistitema=myrecorditem.getMap();
		String report_name1=mlistitem.get("key_name").toString();
		report_name=(TextView)findViewById(R.id.report_feedback_pople_content);
		report_name.setText(report_name1);
		
		String report_time1=mlistitem.get("key_time_name").toString();
		report_time=(TextView)findViewById(R.id.report_feedback_time_content);
		report_time.setText(report_time1);
		String report_content1=mlistitem.get("key_content_name").toString();
		report_content=(TextView)findViewById(R.id.report_feedback_content_content);
		report_content1=Remove_special_characters(report_content1);
		report_content.setText(report_content1);
		
		// The reply labels are filled from key_species_name (type), key_species_code (time) and
		// key_location_name (content).
		String reply_name1=mlistitem.get("key_species_name").toString();
		reply_name=(TextView)findViewById(R.id.reply_feedback_type_content);
		reply_name.setText(reply_name1);
		
		String reply_time1=mlistitem.get("key_species_code").toString();
		reply_time=(TextView)findViewById(R.id.reply_feedback_time_content);
		reply_time.setText(reply_time1);
		
		String reply_content1=mlistitem.get("key_location_name").toString();
		reply_content=(TextView)findViewById(R.id.reply_feedback_content_content);
		reply_content1=Remove_special_characters(reply_content1);
		reply_content.setText(reply_content1);
		
		liner_tip=(LinearLayout)findViewById(R.id.liner_tip);
		liner_reply=(LinearLayout)findViewById(R.id.liner_reply);
		// An empty reply time shows only the tip block; any other value shows only the reply
		// block.
		if(reply_time1.equals("")){
			liner_tip.setVisibility(View.VISIBLE);
			liner_reply.setVisibility(View.GONE);
		}else{
			liner_tip.setVisibility(View.GONE);
			liner_reply.setVisibility(View.VISIBLE);
		}
		
		
		activity_selectimg_back = (TextView) findViewById(R.id.aboutUs_back);
		activity_selectimg_back.setOnClickListener(this);
		
	}
	
	
	/**
	 * Drops escaped nbsp and p-tag text, then turns each <br/> into a newline. For example,
	 * "a&lt;p&gt;b<br/>c" becomes "ab\nc".
	 */
	private String Remove_special_characters(String report_content1) {//这个方法可以放到一个类里面
		// Only the HTML-escaped forms are matched, so a literal <p> stays in the text. The "
		// &amp;nbsp;" alternative also removes the space before the entity.
		report_content1=report_content1.replaceAll("&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|","");//字符串处理过滤特殊字符
		// Only the exact form <br/> becomes a newline; <br> and <br /> are left as they are.
		report_content1=report_content1.replaceAll("<br/>","\n");
		return report_content1;
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	public void onRestart() {
		super.onRestart();
		Log.i("onRestart", "onRestart");
	}
	
	/**
	 * Starts the home screen in a new task instead of closing this activity, which is not finished
	 * here.
	 */
	public void onBackPressed(){
		Intent i=new Intent(Intent.ACTION_MAIN);
		/*
		 * Intent.CATEGORY_HOME 主屏; Intent.FLAG_ACTIVITY_NEW_TASK
		 * 如果设置，这个Activity会成为Task Activity stack新的开始。 在一个从启动的Activity中启动
		 * Activity的时候一定要设置此标志
		 */
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	protected void onDestroy() {
		super.onDestroy(); 
	}
	
	public void CloseDb() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutUs_back:
			finish();
			break;
			
	
		default:
			break;
		}
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK finishes directly. super is never called, so the default key handling is skipped
		// and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		
		}
		return false;

	}

}
