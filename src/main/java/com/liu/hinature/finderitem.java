/*
 * Shows another user's profile from values passed in the launching Intent and lets the viewer open
 * that user's full page, file a report, or leave. onCreate copies each extra into a String field
 * and writes it into the layout's text views and avatar image. onClick reuses those same fields
 * later, so they are the only state shared between the two. Throughout, the literal text "null"
 * marks a value the sender had no data for, and the code calls equals on the values, so every
 * extra it reads must be present.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.liu.dbhelper.util.Headyorn;
import com.liu.dbhelper.util.personname;
import com.liu.dbhelper.util.updownrecord;
import com.liu.hinature.core.report;
import com.liu.util.t.SexySlipButton;

import java.util.List;
import java.util.Map;

public class finderitem extends Activity implements View.OnClickListener {
	
	SQLiteDatabase headyondb;
	Headyorn headyonrecord;
	
	SQLiteDatabase updowndb;
	updownrecord updownrecord;
	
	SQLiteDatabase personnamedb;
	personname personname;
	String touxianglujing;
	
	Boolean flagsd=false;
	
	private static final int PHOTO_SUCCESS = 1;  
    private static final int CAMERA_SUCCESS = 2;  
    private static final int NONE=0;
    private static final int PHOTORESOULT=3;
    public static final String IMAGE_UNSPECIFIED="image/*";
	public static int RESULT_CODE=1010;

    private TextView account;//邮箱
    private TextView nick;//昵称
    
    /**
     * Placeholder values that onCreate overwrites with the matching Intent extras before any view
     * or click handler reads them.
     */
    private String tel="null";//电话
    private String photo="null";//头像
    private String intro="null";//简介
    private String qq="null";//QQ
    private String email="null";//邮箱
    private String realname="null";//昵称
    private String location="null";//住址
    private String sex="null";//性别
    private String mobile="null";//手机
    private String uid="null";
    private String personuid="null";
    private String jdnum="null";
    private String recnum="null";
    String phoroute="null";
    
    private TextView sex_tv;
    private TextView area_tv;
    private TextView write_tv;
    
    private TextView mimedetail_detail;
	
	private RelativeLayout nickname;
	private String userimg;
	private String username;
	private String mnick;
	private RelativeLayout signature_rl;
	private String signatrue;
	private String id;
	private String phtorotun;
	private String phtorotuo;
	private String phtorotuob;
	private RelativeLayout user_pic;

	private TextView detail_back;

	private RelativeLayout detail_rl_13;

	private RelativeLayout detail_rl_12;

	private RelativeLayout detail_rl_11;

	private RelativeLayout detail_rl_10;

	private RelativeLayout detail_rl_09;

	private RelativeLayout detail_rl_08;

	private RelativeLayout detail_rl_07;

	private RelativeLayout sex_rl;

	private SexySlipButton ssb;

	private Button detail_weibo_save_btn;

	private ImageView detail_user_img;

	private RelativeLayout detail_rl_06;

	private RelativeLayout area;

	private TextView detail_tv_13;

	private TextView detail_tv_12;

	private TextView detail_tv_11;

	private TextView detail_tv_10;

	private TextView detail_tv_09;

	private TextView detail_tv_08;

	private TextView detail_tv_07;

	private TextView detail_tv_06;

	private RelativeLayout mime_record_08;

	private ProgressDialog ad;
	private boolean checkAvator = false;
	private List<Map<String, Object>> list=null;
	private List<Map<String, Object>> list1=null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.minedetails);
        

        // BitmapUtils loads the avatar into the ImageView from either a URL or an asset path, so
        // both branches below can share one call.
        BitmapUtils bitmapUtils = new BitmapUtils(this);

        
        // Each field below takes its extra's raw value, so "null" text from the sender is kept as
        // is and only replaced at display or forwarding time.
        Intent intent=getIntent();
        realname= intent.getStringExtra("realname");
        location= intent.getStringExtra("location");
        sex= intent.getStringExtra("sex");
        qq= intent.getStringExtra("qq");
        tel= intent.getStringExtra("tel");
        mobile= intent.getStringExtra("mobile");
        intro= intent.getStringExtra("intro");
        photo= intent.getStringExtra("photo");
        email= intent.getStringExtra("email");
        uid= intent.getStringExtra("uid");
        personuid= intent.getStringExtra("personuid");
        jdnum= intent.getStringExtra("jdnum");
        recnum= intent.getStringExtra("recnum");
        
        
        nick=(TextView) findViewById(R.id.nick_name);
        nick.setText(realname);
        
        account=(TextView) findViewById(R.id.nick_name_num);
        account.setText(email);
        
        mime_record_08= (RelativeLayout) findViewById(R.id.mime_layout_08);
        
        detail_tv_06= (TextView) findViewById(R.id.detail_tv_06);
        detail_tv_06.setText(tel);
        
        detail_tv_07= (TextView) findViewById(R.id.detail_tv_07);
        detail_tv_07.setText(mobile);
        
        detail_tv_09= (TextView) findViewById(R.id.detail_tv_09);
        detail_tv_09.setText(qq);

        write_tv=(TextView) findViewById(R.id.write);
        write_tv.setText(intro);
        
        area_tv=(TextView) findViewById(R.id.place);
        area_tv.setText(location);

        sex_tv=(TextView) findViewById(R.id.sexy_tv);
        // Only "1" gives the male label; any other value, including "null", falls through to the
        // female label.
        if (sex.equals("1")) {
        	sex_tv.setText("男");
		}else {
			sex_tv.setText("女");
		}
        
        detail_user_img=(ImageView) findViewById(R.id.detail_img);
        // A real photo path is joined to the base URL read from the "hinatural" property with a
        // slash, e.g. "u/7.jpg" becomes base + "/u/7.jpg"; otherwise a bundled default image is
        // shown.
        if (!photo.equals("null")) {
        	bitmapUtils.display(detail_user_img, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+photo);
		}else {
			bitmapUtils.display(detail_user_img, "assets/defaults/defaults.jpg");    
		}
        
        
        // The same row is looked up again here so the click listener is attached alongside the
        // other two handlers.
        mime_record_08=(RelativeLayout) findViewById(R.id.mime_layout_08);
        mime_record_08.setOnClickListener(this); 
        
        detail_back=(TextView) findViewById(R.id.mimedetail_back);
        detail_back.setOnClickListener(this); 
        
        mimedetail_detail=(TextView) findViewById(R.id.mimedetail_detail);
        mimedetail_detail.setOnClickListener(this); 
    }


	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Consumes the settings item; any other item goes to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
    	super.onRestart();
    	Log.i("onRestart","onRestart");
    }


	@Override
	public void onBackPressed() {
		// Starts the home screen in a new task instead of finishing, so this activity stays in the
		// back stack behind it.
		Intent i = new Intent(Intent.ACTION_MAIN);  
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		i.addCategory(Intent.CATEGORY_HOME);  
		startActivity(i);  
	}
	
    private static Object resizeArray(Object oldArray, int newSize) {  
        int oldSize = java.lang.reflect.Array.getLength(oldArray);  
                Class elementType = oldArray.getClass().getComponentType();  
                Object newArray = java.lang.reflect.Array.newInstance(  
                        elementType, newSize);  
                int preserveLength = Math.min(oldSize, newSize);  
                if (preserveLength > 0)  
                    System.arraycopy(oldArray, 0, newArray, 0, preserveLength);  
                return newArray;  
            }  

    
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	

    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opening the full profile repackages the fields as a Person, turning each "null" into
			// an empty string so the next screen never sees the marker text.
			case R.id.mime_layout_08:
				Person person = new Person();
				// Name is set from realname unchanged, so it can still carry "null" even though
				// the real-name field below cannot.
				person.setName(realname);
				person.setUid(uid);
				if (!realname.equals("null")) {
					person.setRealName(realname);
				}else {
					person.setRealName("");
				}
				if (!photo.equals("null")) {
					person.setAvatorUrl(photo);
				}else {
					person.setAvatorUrl("");
				}
				if (!sex.equals("null")) {
					person.setSex(sex);
				}else {
					person.setSex("");
				}
				if (!location.equals("null")) {
					person.setLocation(location);
				}else {
					person.setLocation("");
				}
				if (!intro.equals("null")) {
					person.setIntro(intro);
				}else {
					person.setIntro("");
				}
				if (!tel.equals("null")) {
					person.setTel(tel);
				}else {
					person.setTel("");
				}
				if (!mobile.equals("null")) {
					// The mobile value goes to the phone property and qq to the setQiq property.
					person.setPhone(mobile);
				}else {
					person.setPhone("");
				}
				if (!qq.equals("null")) {
					person.setQiq(qq);
				}else {
					person.setQiq("");
				}
				if (!email.equals("null")) {
					person.setEmail(email);
				}else {
					person.setEmail("");
				}
				Intent intent =new Intent(finderitem.this, findereveryone.class);
				// Passing Person through putExtra needs it to be Serializable or Parcelable;
				// personuid, jdnum and recnum are passed as plain strings exactly as received.
				intent.putExtra("PERSON_INFO", person);
				intent.putExtra("personuid",personuid);
				intent.putExtra("jdnum",jdnum);
				intent.putExtra("recnum",recnum);
				startActivity(intent);
				break;
				
			case R.id.mimedetail_back:
					// Closes only this screen, unlike the hardware back handling in onBackPressed.
					finish();
				break;
				
			case R.id.mimedetail_detail:
					// Hands the viewed user's personuid, realname and uid plus the fixed code "2"
					// to the report helper, with this activity as its context.
					report.report(this,personuid,realname,uid,"2");
				break;
			
				
			default:
				break;
		}
	}

	private void report() {
		
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){//覆盖手机返回按钮
		 
		    // The back key finishes this activity here; returning false reports the event as not
		    // consumed.
		    if(keyCode== KeyEvent.KEYCODE_BACK){
		    	finish();
		    }
		return false;
		 
	}
}
