/*
 * Screen for typing a location by hand, with the name, longitude and latitude fields prefilled
 * from the launching intent's extras. Send checks the fields in order and stops at the first
 * failure with a toast, leaving the screen open. Input that passes every check is written back
 * into the launching intent with result code 1, and then the screen finishes. Back, from either
 * the on-screen control or the hardware key, finishes without setting a result.
 */
package com.liu.hinature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class Manaulocal extends ActionBarActivity implements OnClickListener {
	private TextView activity_num_back;
	private TextView activity_num_send;
	private TextView localValue;// 位置名称
	private TextView lotValue;// 经度
	private TextView latValue;// 纬度
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题组建
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manaulocal);
		Intent mlocal=this.getIntent();
		// The launching intent must carry an extras bundle with a "localValue" string, otherwise
		// this line fails before the layout is filled.
		String localvalueStr=mlocal.getExtras().getString("localValue");
		// The placeholder text is cleared so the field starts empty and Send rejects it until a
		// name is typed.
		if(localvalueStr.equals("显示所在的位置"))
		{
			localvalueStr="";
		}
		String lotvalueStr=mlocal.getExtras().getString("lotValue");
		String latValueStr=mlocal.getExtras().getString("latValue");
		activity_num_back=(TextView)this.findViewById(R.id.activity_num_back);
		activity_num_send=(TextView)this.findViewById(R.id.activity_num_send);
		localValue=(TextView)this.findViewById(R.id.local_value);
		localValue.setText(localvalueStr);
		lotValue=(TextView)this.findViewById(R.id.jd_value);
		lotValue.setText(lotvalueStr);
		latValue=(TextView)this.findViewById(R.id.wd_value);
		latValue.setText(latValueStr);
		
		activity_num_back.setOnClickListener(this);
		activity_num_send.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the options menu shows no items.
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
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	public void onClick(View arg0) {
		Intent intent=null;
		switch(arg0.getId())
		{
		case R.id.activity_num_back:
			//跳转到主界面
			Manaulocal.this.finish();
			break;
		// Each failed check breaks out of the switch, so later checks and the result are skipped.
		case R.id.activity_num_send:
			//校验输入后返回手动输入的位置
		if(localValue.getText().toString().equals(""))
		{
			Toast.makeText(Manaulocal.this, "位置名称不能为空！", Toast.LENGTH_SHORT).show();
			break;
		}
		if(lotValue.getText().toString().equals(""))
		{
			Toast.makeText(Manaulocal.this, "经度不能为空！", Toast.LENGTH_SHORT).show();
			break;
		}	
		if(latValue.getText().toString().equals(""))
		{
			Toast.makeText(Manaulocal.this, "纬度不能为空！", Toast.LENGTH_SHORT).show();
			break;
		}
		Double lat;
		Double lot;
		try
		{
			// For example "116.4" parses, while "12a" throws and shows the format toast.
			lat=Double.parseDouble(latValue.getText().toString());
			lot=Double.parseDouble(lotValue.getText().toString());
		}
		catch(NumberFormatException e)
		{
			Toast.makeText(Manaulocal.this, "经纬度格式不正确！", Toast.LENGTH_SHORT).show();
			break;
		}
		// Bounds are inclusive: a latitude of 90 passes, while 90.5 is rejected.
		if(lat>90||lat<-90)
		{
			Toast.makeText(Manaulocal.this, "纬度超出范围，范围在-90~90！", Toast.LENGTH_SHORT).show();
			break;
		}
		
		if(lot>180||lot<-180)
		{
			Toast.makeText(Manaulocal.this, "经度超出范围，范围在-180~180！", Toast.LENGTH_SHORT).show();
			break;
		}
			// The original intent is reused, so its incoming extras travel back with the result,
			// and the fields are returned as text rather than as the parsed numbers.
			intent=this.getIntent();
			intent.putExtra("local_result", localValue.getText().toString());
			intent.putExtra("latitude", latValue.getText().toString());
			intent.putExtra("longitude", lotValue.getText().toString());
			this.setResult(1, intent);
			//跳转到主界面
			Manaulocal.this.finish();
			
			break;

		default:
			break;
		}
	}
	/**
	 * The hardware menu key is swallowed by returning true, and back finishes without a result, so
	 * the caller receives the cancelled code.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean result=false;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			this.finish();
		}else if(keyCode==KeyEvent.KEYCODE_MENU)
		{
			result=true;
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
