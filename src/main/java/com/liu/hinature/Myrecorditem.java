/*
 * Shows one saved observation record passed in through the intent extra "myrecorditem": its text
 * fields fill the layout's TextViews, and its comma-separated image list is laid out as one
 * picture, a row of two, or a grid of three to nine. onCreate first resets a one-row flag table in
 * the itemflagrecord1 database, then reads the record map and builds two index-keyed maps of image
 * locations (local paths in hashmap, network URLs in hashmapnet). Each image view it creates gets
 * an id equal to its index, so a tap can look that id up in both maps and open MyrecorditemImage.
 * The back control and the back key both return result code 41 carrying Constants.guanzhu, which
 * onCreate copies from the record.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.liu.config.Constants;
import com.liu.dbhelper.util.Itemflagrecord;
import com.liu.hinature.core.Reportrecord;
import com.liu.util.t.DeviceInfo;
import com.liu.util.t.MyParcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Myrecorditem extends Activity implements OnClickListener{
	private TextView activity_selectimg_back;
	private LinearLayout liner_hips;
   	private RelativeLayout mimedetail_detail;
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	/**
	 * Replaced in onCreate by the map from the intent; each value read there goes through
	 * toString, so every key used must be present.
	 */
	private Map<String, Object> mlistitem = new HashMap<String, Object>();
	private TextView special_num, special_content, special_location;
	private TextView special_env,special_time,special_content_hips,special_name,txt_realname; 
	int num_bad = 0;
    Boolean flag_good = false;
    Boolean flag_bad = false;
    int Limit_good = 0;
    int Limit_bad = 0;
    String zan = "0";
    /**
     * Filled from the record map in onCreate; personuid and recordid go to the report call, and
     * recordid also names the local image folder.
     */
    String recordid = "0";
    String personuid = "0";
    String personid = "0";
    String guanzhu = "";
    /**
     * Folder under external storage holding this app's downloaded images; joined with recordid to
     * form local paths.
     */
    String file_path = "";
    /**
     * Comma-separated network image paths, each with one leading character that is dropped before
     * app_url is prefixed.
     */
    String imgnetrounte = "";
    String special_protect = "";
    private LinearLayout contentimg_ll;
    private HashMap<Integer, String> hashmap = new HashMap<Integer, String>();
  	/**
  	 * Maps image index to a full network URL built from imgnetrounte; paired with hashmap by
  	 * iteration position.
  	 */
  	private HashMap<Integer, String> hashmapnet = new HashMap<Integer, String>();
  	/**
  	 * Helper for the flag database; onDestroy closes it and its database, while CloseDb closes
  	 * only the helper.
  	 */
  	Itemflagrecord itemflagrecord1;
      SQLiteDatabase itemflagdb1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.myrecorditem);
		itemflagrecord1 = new Itemflagrecord(Myrecorditem.this, "itemflagrecord1", null, 1);
		itemflagdb1 = itemflagrecord1.getReadableDatabase();
		// Inserts a "false" flag row, with "_id" as the null-column hack, before the query below
		// checks the table.
		ContentValues itemflagrvalues1 = new ContentValues();
		itemflagrvalues1.put("flag", "false");
		itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);
		Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);		
		// Right after the insert the query finds at least that row, so the table is emptied and
		// left with exactly one "false" row.
		if(itemflaghead1.getCount()>0){
			itemflagdb1.delete("itemflagrecord", null, null);
			ContentValues headvalues11 = new ContentValues();
			headvalues11.put("flag", "false");
			itemflagdb1.insert("itemflagrecord", "_id", headvalues11);			
		}
		itemflaghead1.close();
		mimedetail_detail = (RelativeLayout) findViewById(R.id.mimedetail_detail);
		mimedetail_detail.setOnClickListener(this);
		// The extras must hold a SerializableMap under "myrecorditem"; a missing bundle or another
		// type fails here.
		Bundle bundle = this.getIntent().getExtras();
		SerializableMap serializableMap = (SerializableMap) bundle.get("myrecorditem");
		mlistitem = serializableMap.getMap();
		special_env = (TextView) findViewById(R.id.sheng_jing);
		special_time = (TextView) findViewById(R.id.contenttime);
		special_content = (TextView) findViewById(R.id.special_content1);
		special_content_hips = (TextView) findViewById(R.id.special_content_tips);
		special_location = (TextView) findViewById(R.id.locationTitle);
		special_name = (TextView) findViewById(R.id.species_name);
		special_num = (TextView) findViewById(R.id.speciesNum);
		
		// These keys are read unconditionally, so any missing one throws a NullPointerException
		// from toString.
		personuid = mlistitem.get("key_uidg").toString();
		recordid = mlistitem.get("key_record_id").toString();
		personid = mlistitem.get("key_uid").toString();
		file_path = mlistitem.get("file_path").toString();
		imgnetrounte = mlistitem.get("key_file_path_name").toString();
		special_protect = mlistitem.get("special_protect").toString();
		
		contentimg_ll =(LinearLayout) findViewById(R.id.image_container);
		liner_hips= (LinearLayout) findViewById(R.id.liner_hips);
		special_env.setText(mlistitem.get("key_species_env_name").toString());
		// Keeps only the first ten characters; a value shorter than ten throws
		// StringIndexOutOfBoundsException.
		special_time.setText(mlistitem.get("key_time_name").toString().substring(0,10).trim());
		special_content.setText(mlistitem.get("key_content_name").toString());
		String contentstrinf= mlistitem.get("key_content_name").toString();
		// The hint appears when the content is empty or is the literal text "null".
		if(contentstrinf.equals("")||contentstrinf.equals("null")){
			special_content_hips.setVisibility(View.VISIBLE);
		}else{
			special_content_hips.setVisibility(View.GONE);
		}
		special_location.setText(mlistitem.get("key_location_name").toString());
		special_name.setText(mlistitem.get("key_species_name").toString());
		special_num.setText(mlistitem.get("key_species_nums").toString());
		guanzhu = mlistitem.get("key_species_guanzhu").toString();
		// Stored in the shared static so the result intent and the report call read the same value
		// later.
		Constants.guanzhu = guanzhu;
		txt_realname = (TextView) findViewById(R.id.real_name);
		String real_name = (String) (mlistitem.get("key_name").toString());
		txt_realname.setText(real_name);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		List<ImageData> imageMsg = new ArrayList<ImageData>();
		List<ImageData> imagenetMsg = new ArrayList<ImageData>();
		// Offline mode is the string "true" or "false"; any other value sets both flags false, so
		// no image is added and no layout branch runs.
		boolean onlines1 = (boolean) (mlistitem.get("key_offline_routepattern").toString().equals("true"));
		boolean onlines2 = (boolean) (mlistitem.get("key_offline_routepattern").toString().equals("false"));
		// An empty thumbnail list shows the hint; a one-character list passes neither branch, so
		// no images are built.
		if(mlistitem.get("key_file_thumb_name").toString().equals("")){
			liner_hips.setVisibility(View.VISIBLE);
		}else{
			if((mlistitem.get("key_file_thumb_name").toString().length()-1) != 0){
				liner_hips.setVisibility(View.GONE);
				String img_url= mlistitem.get("key_file_thumb_name").toString();
				// For example "/a.jpg,/b.jpg" yields two entries, so two views are laid out.
				String [] img_url_arr= img_url.split(",");
				String app_url = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
				mlistitem.get("key_offline_routepattern").toString();
				for(int i = 0;i < img_url_arr.length;i++){
					if(onlines1){
						// In mode "true" the first character is dropped and app_url prefixed:
						// "/a.jpg" becomes app_url + "a.jpg"; in mode "false" the entry is used as
						// a path unchanged.
						imageMsg.add(new ImageData(12L, app_url + img_url_arr[i].substring(1)));
						Log.i("imgshowShareAdapter on", app_url + img_url_arr[i].substring(1));
					}
					if(onlines2){
						imageMsg.add(new ImageData(12L, img_url_arr[i]));
						Log.i("imgshowShareAdapter off",img_url_arr[i]);
					}
				}
				String imgnet_url= imgnetrounte;
				String [] imgnet_url_arr= imgnet_url.split(",");
				// The empty check matters because splitting "" gives one empty entry, and
				// substring(1) on it would throw.
				for(int i = 0;i < imgnet_url_arr.length && !imgnet_url.equals("");i++){
						imagenetMsg.add(new ImageData(12L, app_url + imgnet_url_arr[i].substring(1)));
						Log.i("imgshowShareAdapter on", app_url + imgnet_url_arr[i].substring(1));
				}
				for (int i = 0; i < imagenetMsg.size(); i++) {
		            ImageData p = imagenetMsg.get(i);
					String  imagePath= p.imageURL;
					hashmapnet.put(i, imagePath);
				}
				for (int i = 0; i < imageMsg.size(); i++) {
		            ImageData p = imageMsg.get(i);
					String  imagePath= p.imageURL;
		            if(imagePath.indexOf("http://")>=0){
		            	String SDPATH = Environment.getExternalStorageDirectory() + "/" + file_path + "/" + recordid + "/";
				  		String name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
				  		imagePath = SDPATH + name;						  		
				  		hashmap.put(i,imagePath);
		            }else{
		            	hashmap.put(i, imagePath);
		            }
				}
				
				// Branches on image count: one, two, or three to nine; any larger count adds no
				// views.
				if (imageMsg.size() == 1) {
					contentimg_ll.removeAllViews();	
					float density = DeviceInfo.getDensity(this);
					ImageView image1 = new ImageView(this);
					// Id 0 matches key 0 in hashmap, so oncliklistener can open this image.
					image1.setId(0);
					image1.setPadding((int) (4 * density), (int) (4 * density), (int) (4 * density),
							(int) (4 * density));
					image1.setScaleType(ScaleType.CENTER);
					image1.setOnClickListener(oncliklistener);
		            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
					lParams.gravity = Gravity.CENTER_HORIZONTAL;
					lParams.leftMargin = 30;		
					contentimg_ll.setGravity(Gravity.CENTER);
					contentimg_ll.addView(image1, lParams);
					if (onlines1) {
						Constants.mImageLoader.DisplayImage(imageMsg.get(0).imageURL, image1,false);
					}
					if (onlines2) {
						// First pass only reads the image size; decodeFile returns null here by
						// design, so the null check does not mean a missing file.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						options.inPreferredConfig = Bitmap.Config.ARGB_4444;
						if (BitmapFactory.decodeFile(imageMsg.get(0).imageURL, options) == null) {
							System.out.println("bitmap为空");
						}
						float realWidth = options.outWidth;
						float realHeight = options.outHeight;
						// Worked example: 1000x800 gives 500x400 with scale 2, then 250x200 with
						// scale 4, and stops because 125 < 200, so the image is decoded at one
						// quarter size.
						int scale = 1;
						// halve the sample size until either side would drop below 200px
						while (true) {
							if ((realWidth / 2 < 200) || (realHeight / 2 < 200))
								break;
							realWidth /= 2;
							realHeight /= 2;
							scale *= 2;
						}
						BitmapFactory.Options o2 = new BitmapFactory.Options();
						// scale is always a power of two, which is the form inSampleSize uses
						// exactly.
						o2.inSampleSize = scale;
						o2.inSampleSize = scale;
						o2.inJustDecodeBounds = false;
						o2.inDither = false;
						o2.inPreferredConfig = null;

						Bitmap bitmap = BitmapFactory.decodeFile(imageMsg.get(0).imageURL, o2);
						if (bitmap != null) {
							bitmap.getWidth();
							bitmap.getHeight();
						}
						image1.setImageBitmap(bitmap);
					}
				} else if (imageMsg.size() == 2) {
					contentimg_ll.removeAllViews();
					LinearLayout horizonLayout = new LinearLayout(this);
					float density = DeviceInfo.getDensity(this);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth(); // 屏幕宽度																		
					// The row width is the screen width minus 82dp; at 1080px and density 3 that
					// is 1080 - 246 = 834px, so each of two cells is 417px square.
					float imageLayWidth = width - 82 * density;
					int count = 0;
					for (int i = 0; i < imageMsg.size(); i++) {
						RelativeLayout.LayoutParams params = new LayoutParams((int) (imageLayWidth / 2), (int) (imageLayWidth / 2));
						ImageView image2 = new ImageView(this);
						image2.setPadding((int) (4 * density), (int) (4 * density), (int) (4 * density),
								(int) (4 * density));
						image2.setScaleType(ScaleType.FIT_XY);
						// count follows i, so the view ids are 0 and 1, matching the hashmap keys.
						image2.setId(count);
						image2.setOnClickListener(oncliklistener);
						count++;
						horizonLayout.addView(image2, params);
						if (onlines1) {
							Constants.mImageLoader.DisplayImage(imageMsg.get(i).imageURL, image2,false);
						}
						if (onlines2) {
							bitmapUtils.display(image2, imageMsg.get(i).imageURL);
						}
					}

					horizonLayout.setGravity(Gravity.CENTER);
					contentimg_ll.setGravity(Gravity.CENTER);
					contentimg_ll.addView(horizonLayout);
				} else if (imageMsg.size() > 2 && imageMsg.size() <= 9) {
					
					contentimg_ll.removeAllViews();
					float density = DeviceInfo.getDensity(this);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth(); // 屏幕宽度																		
					float imageLayWidth = width - 82 * density;
					int size = imageMsg.size();
					// yuShu is the number of images in a partial last row; zero means every row is
					// full.
					int yuShu = size % 3;
					int count = 0;
						if (yuShu == 0) {
							// Cells are a third of the row width: 834px gives 278px squares; image
							// i*3 + j fills row i, column j.
							int hangNum = size / 3;							
							for (int i = 0; i < hangNum; i++) {
								LinearLayout horizonLayout = new LinearLayout(this);
								for(int j = 0; j < 3; j++){	
										RelativeLayout.LayoutParams params = new LayoutParams(
												(int) (imageLayWidth / 3), (int) (imageLayWidth / 3));
										params.addRule(RelativeLayout.CENTER_HORIZONTAL,
												RelativeLayout.TRUE);
										ImageView image3 = new ImageView(this);
										image3.setPadding((int) (2 * density), (int) (2 * density),
												(int) (2 * density), (int) (2 * density));
										image3.setScaleType(ScaleType.FIT_XY);
										image3.setId(count);
										image3.setOnClickListener(oncliklistener);
										count++;
										horizonLayout.addView(image3, params);
										if (onlines1) {
											Constants.mImageLoader.DisplayImage(imageMsg.get(i*3 + j).imageURL, image3,false);
										}
										if (onlines2) {
											bitmapUtils.display(image3, imageMsg.get(i*3 + j).imageURL);
										}
								}
								horizonLayout.setGravity(Gravity.CENTER);
								contentimg_ll.setGravity(Gravity.CENTER);
								contentimg_ll.addView(horizonLayout);
							}
						
						} else {
							// With a remainder one more row is needed; for seven images that is
							// three rows: two full and one holding a single image.
							int hangNum = (size / 3) + 1;
							for (int i = 0; i <= hangNum - 1; i++) {
								LinearLayout horizonLayout = new LinearLayout(this);
								if(i < (hangNum - 1)){
									for(int j = 0;j < 3;j++){	
											RelativeLayout.LayoutParams params = new LayoutParams((int) (imageLayWidth / 3), (int) (imageLayWidth / 3));
											ImageView image3 = new ImageView(this);
											image3.setPadding((int) (2 * density), (int) (2 * density),
													(int) (2 * density), (int) (2 * density));
											image3.setScaleType(ScaleType.FIT_XY);
											image3.setId(count);
											image3.setOnClickListener(oncliklistener);
											count++;
											horizonLayout.addView(image3, params);
											if (onlines1) {
												Constants.mImageLoader.DisplayImage(imageMsg.get(i*3+j).imageURL, image3,false);
											}
											if (onlines2) {
												bitmapUtils.display(image3, imageMsg.get(i*3+j).imageURL);
											}
									}	
										contentimg_ll.setGravity(Gravity.CENTER);
										contentimg_ll.addView(horizonLayout);
								}else if(i == (hangNum - 1)){
									// last row: only the first yuShu cells get images
									for(int j = 0;j < 3;j++){	
										RelativeLayout.LayoutParams params = new LayoutParams((int) (imageLayWidth / 3), (int) (imageLayWidth / 3));
										ImageView image3 = new ImageView(this);
										image3.setPadding((int) (2 * density), (int) (2 * density),
												(int) (2 * density), (int) (2 * density));
										image3.setScaleType(ScaleType.FIT_XY);
										image3.setId(count);
										// Blank cells still get ids, but without a listener they
										// open nothing, and their ids have no entry in hashmap
										// anyway.
										if(j < yuShu){
											image3.setOnClickListener(oncliklistener);
										}
										count++;
										horizonLayout.addView(image3, params);
										if(j<yuShu){
											if (onlines1) {
												Constants.mImageLoader.DisplayImage(imageMsg.get(i*3+j).imageURL, image3,false);
											}
											if (onlines2) {
												bitmapUtils.display(image3, imageMsg.get(i*3+j).imageURL);
											}
										}
										
									}									
									contentimg_ll.addView(horizonLayout);
								}
								
							}
						}
					}
		}
		}
		// Both mimedetail_back and mimedetail_detail route to onClick below.
		activity_selectimg_back = (TextView) findViewById(R.id.mimedetail_back);
		activity_selectimg_back.setOnClickListener(this);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
    public void onRestart() {
        super.onRestart();
        Log.i("onRestart", "onRestart");
    }

	@Override
  	public void onBackPressed() { 
	  	// Sends the user to the home screen instead of finishing; the back key is handled in
	  	// onKeyDown, which does not call the superclass.
	  	Intent i = new Intent( Intent.ACTION_MAIN); 
	  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  	i.addCategory(Intent.CATEGORY_HOME); 
	  	startActivity(i); 
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper and then the database it opened in onCreate.
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
		if (itemflagdb1!=null) {
             itemflagdb1.close();
		}

	}
	public void CloseDb(){
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
	}
	@Override
	public void onClick(View v) {
		// Image views are not handled here; they use oncliklistener.
		switch(v.getId()){
		  case R.id.mimedetail_back:
			  	// Reuses the launching intent as the result, adding the current Constants.guanzhu
			  	// and the text "null".
			  	Intent intent = getIntent();  
		        intent.putExtra("wuzhongnone", Constants.guanzhu);
		        intent.putExtra("wuzhongnone1", "null");    	        
		        // Result code 41 is what the caller receives in onActivityResult along with the
		        // two extras.
		        Myrecorditem.this.setResult(41, intent);   
		        Myrecorditem.this.finish();  
			  break;
		  case R.id.mimedetail_detail:
			  // Passes the user id, record id, table name "dt_record" and the shared value to the
			  // report call.
			  Reportrecord.Reportrecord(Myrecorditem.this, personuid, recordid, "dt_record", Constants.guanzhu);
			  break;
		  default:
			  break;
		}
	}
	 
	/**
	 * Opens the full-size viewer for the tapped image, found by matching the view id against
	 * hashmap keys.
	 */
	public View.OnClickListener oncliklistener = new OnClickListener() {
	  		// Replaced with a new intent on each matching tap, so only its last value is kept.
	  		Intent intent = new Intent();
	  		@Override
	  		public void onClick(View v) {
	  			// Taps do nothing unless the shared sd_flag is set.
	  			if(Constants.sd_flag){
		  			int clickId = v.getId();
		  			Iterator iter = hashmap.entrySet().iterator();
		  			Iterator iternet = hashmapnet.entrySet().iterator();
		  			while (iter.hasNext()) {
		  				Map.Entry entry = (Map.Entry) iter.next();
		  				// The two iterators are advanced in step, so a path and a network address
		  				// are paired only by iteration position; a path past the end of hashmapnet
		  				// gets no network address.
		  				Map.Entry entrynet = iternet.hasNext() ? (Map.Entry) iternet.next() : null;
		  				int key = (Integer) entry.getKey();
		  	            String value = (String) entry.getValue();
		  	            String valuenet = entrynet == null ? "" : (String) entrynet.getValue();
		  	            
		  	            // Only the entry whose key equals the view id starts an activity; the loop
		  	            // still visits the rest.
		  	            if(clickId == key){
		  	                MyParcelable tmpmap = new MyParcelable();
			  				tmpmap.map= new HashMap<String, Object>();
			  				tmpmap.map.put("path", value);
			  				tmpmap.map.put("imgnetroute", valuenet);
			  				tmpmap.map.put("special_protect", special_protect);
			  				// Fixed values sent with every image; the viewer reads them from the
			  				// parcelable's map.
			  				tmpmap.map.put("isornotimg", "0");
			  				tmpmap.map.put("flag", false);
			  				intent = new Intent(Myrecorditem.this, MyrecorditemImage.class);
			  				intent.putExtra("myparcelable", tmpmap);
			  				startActivity(intent);
		  	            }
		  	        }
	  			}
	  	     }
		};
		/**
		 * Pairs a URL with an id; every instance here uses id 12, and only imageURL is read.
		 */
		class ImageData{
		    public long imageID;
		    public String imageURL;
		    public ImageData(long id, String url) {
		        this.imageID = id;
		        this.imageURL = url;
		    }
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// The back key finishes with result 41, the same as the mimedetail_back control.
	    	if(keyCode == KeyEvent.KEYCODE_BACK){
	      	Intent intent = getIntent();  
	        intent.putExtra("wuzhongnone", Constants.guanzhu);
	        intent.putExtra("wuzhongnone1", "null");    	        
	        Myrecorditem.this.setResult(41, intent);   
	        Myrecorditem.this.finish(); 
	    	}
	        // Returns false for every key, and other keys are not passed to the superclass.
	        return false;
	    }
}
