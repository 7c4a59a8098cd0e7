/*
 * Shows one published record passed in the launching intent as a map, with its text fields and a
 * grid of its images. onCreate resets a one-row flag table, fills the text views, and splits the
 * comma-separated thumbnail and full-size image paths into lists. It then fills two index-keyed
 * path maps and lays the thumbnails out singly, as a pair, or in rows of three. The image click
 * listener reads those maps to open MyrecorditemImage, so it relies on onCreate having filled
 * them. The back key and the back view return result code 41 carrying the key_species_guanzhu
 * value kept in Constants.guanzhu, and the database opened in onCreate is closed in onDestroy.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class mypublishrecord extends Activity implements OnClickListener {

	private TextView activity_selectimg_back;
	private RelativeLayout mimedetail_detail;

	private LinearLayout contentimg_ll;
	private TextView special_location;
	private TextView special_name;
	private TextView special_num;
	private TextView special_env;
	private TextView special_content;
	private TextView special_content_hips;
	private TextView special_time;
	private LinearLayout liner_hips;

	/**
	 * 添加全部的活动记录
	 */
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();

	/**
	 * 添加单个活动记录
	 */
	private Map<String, Object> mlistitem = new HashMap<String, Object>();

	int num_bad = 0;
	Boolean flag_good = false;
	Boolean flag_bad = false;
	int Limit_good = 0;
	int Limit_bad = 0;
	String zan = "0";
	String recordid = "0";
	String personuid = "0";
	String personid = "0";
	String guanzhu = "";
	String file_path = "";
	String sqlite_offline = "";
	String imgnetrounte = "";

	SQLiteDatabase itemflagdb1;
	Itemflagrecord itemflagrecord1;

	/**
	 * Maps each thumbnail's view id (its index in imageMsg) to a displayable path: a path on
	 * external storage for http URLs, otherwise the thumbnail path itself.
	 */
	private HashMap<Integer, String> hashmap = new HashMap<Integer, String>();
	/**
	 * Maps the same indexes to the full-size image URLs built from key_file_path_name, so the
	 * click listener can pass both the thumbnail and the large image.
	 */
	private HashMap<Integer, String> hashmapnet = new HashMap<Integer, String>();

	private TextView txt_realname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.myrecorditem);

		/**
		 * 把 SQLite 数据库中的 flag 设置为false
		 */
		itemflagrecord1 = new Itemflagrecord(this, "itemflagrecord1", null, 1);
		// The database stays open for the life of the activity and is closed again in onDestroy.
		itemflagdb1 = itemflagrecord1.getReadableDatabase();

		ContentValues itemflagrvalues1 = new ContentValues();
		itemflagrvalues1.put("flag", "false");
		// A row is inserted first, so the query below normally finds at least one row. The table
		// is then cleared and given a single fresh row, which leaves exactly one flag row set to
		// "false" however many rows were there before.
		itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);

		Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null,
				null, null, null, null);

		if (itemflaghead1.getCount() > 0) {

			itemflagdb1.delete("itemflagrecord", null, null);
			ContentValues headvalues11 = new ContentValues();
			headvalues11.put("flag", "false");

			itemflagdb1.insert("itemflagrecord", "_id", headvalues11);

		}

		itemflaghead1.close();

		mimedetail_detail = (RelativeLayout) findViewById(R.id.mimedetail_detail);
		mimedetail_detail.setOnClickListener(this);

		Map<String, Object> map = new HashMap<String, Object>();

		Bundle bundle_recordmap = getIntent().getExtras();// 获得前一个传过来的信息
		// The extras must hold a SerializableMap under "myrecorditem"; the cast and getMap call
		// depend on that.
		SerializableMap tmpmap_recordmap = (SerializableMap) bundle_recordmap
				.get("myrecorditem");
		mlistitem = tmpmap_recordmap.getMap();
		map = tmpmap_recordmap.getMap();

		special_env = (TextView) findViewById(R.id.sheng_jing);
		special_time = (TextView) findViewById(R.id.contenttime);
		special_content = (TextView) findViewById(R.id.special_content1);

		special_content_hips = (TextView) findViewById(R.id.special_content_tips);
		special_location = (TextView) findViewById(R.id.locationTitle);
		special_name = (TextView) findViewById(R.id.species_name);
		special_num = (TextView) findViewById(R.id.speciesNum);

		// 将活动信息添加到控件
		personuid = mlistitem.get("key_uidg").toString();
		recordid = mlistitem.get("key_record_id").toString();
		personid = mlistitem.get("key_uid").toString();
		file_path = mlistitem.get("file_path").toString();
		imgnetrounte = mlistitem.get("key_file_path_name").toString();
		
		liner_hips = (LinearLayout) findViewById(R.id.liner_hips);
		contentimg_ll = (LinearLayout) findViewById(R.id.image_container);
		// 将活动信息添加到控件
		special_env.setText(mlistitem.get("key_species_env_name").toString());
		// Keeps only the first ten characters, so the value must be at least that long; a
		// timestamp that starts with a yyyy-MM-dd date is shown as that date alone.
		special_time
				.setText(mlistitem.get("key_time_name").toString()
						.substring(0, 10).trim());
		special_content.setText(mlistitem.get("key_content_name").toString());
		String contentstrinf = mlistitem.get("key_content_name").toString();
		// A literal "null" string is treated the same as an empty description, and either one
		// shows the "no text" hint.
		if (contentstrinf.equals("") || contentstrinf.equals("null")) {// 无文本描述时显示
			special_content_hips.setVisibility(View.VISIBLE);

		} else {
			special_content_hips.setVisibility(View.GONE);
		}
		special_location.setText(mlistitem.get("key_location_name").toString());
		special_name.setText(mlistitem.get("key_species_name").toString());
		special_num.setText(mlistitem.get("key_species_nums").toString());

		// 从活动信息生成的map中取出guanzhiu属性
		guanzhu = mlistitem.get("key_species_guanzhu").toString();
		// Stored in shared static state so that the back handlers and the report call can read it
		// later.
		Constants.guanzhu = guanzhu;
		sqlite_offline = mlistitem.get("key_offline_record").toString();

		txt_realname = (TextView) findViewById(R.id.real_name);
		String real_name = mlistitem.get("key_name").toString();
		txt_realname.setText(real_name);

		BitmapUtils bitmapUtils = new BitmapUtils(mypublishrecord.this);
		List<ImageData> imageMsg = new ArrayList<ImageData>();
		List<ImageData> imagenetMsg = new ArrayList<ImageData>();
		// "true" marks server-relative paths that need the app URL prefix, and "false" marks paths
		// used as they are. Any other value fills neither list, so no thumbnails are shown.
		boolean onlines1 = mlistitem.get("key_offline_routepattern").toString().equals("true");
		boolean onlines2 = mlistitem.get("key_offline_routepattern").toString().equals("false");

		if (mlistitem.get("key_file_thumb_name").toString().equals("")) {// 点击的记录中没有图片时
			liner_hips.setVisibility(View.VISIBLE);
		} else {

			// Passes only thumbnail strings longer than one character; a one-character value shows
			// neither the hint nor any images.
			if ((mlistitem.get("key_file_thumb_name")).toString().length() - 1 != 0) {
				liner_hips.setVisibility(View.GONE);
				// 处理缩略图
				String img_url = (mlistitem.get("key_file_thumb_name"))
						.toString();

				String[] img_url_arr = img_url.split(",");
				String app_url = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
				String onlines10 = mlistitem.get("key_offline_routepattern").toString();
			
				
				for (int i = 0; i < img_url_arr.length; i++) {
					if(onlines1==true){
						// Drops the first character of each path before joining it to the app URL,
						// so "/a/b.jpg" becomes app_url + "a/b.jpg".
						imageMsg.add(new ImageData(12, app_url+ img_url_arr[i].substring(1)));
						Log.i("imgshowShareAdapter on", app_url+ img_url_arr[i].substring(1));
					}
					if(onlines2==true){
					imageMsg.add(new ImageData(12, img_url_arr[i]));
					Log.i("imgshowShareAdapter off", img_url_arr[i]);
					}

				}
				

				// 处理拍的大图
			    String imgnet_url = imgnetrounte;
				String[] imgnet_url_arr = imgnet_url.split(",");
				
				for (int i = 0; i < imgnet_url_arr.length; i++) {
					// Empty pieces, for example from a trailing comma, are skipped here, so this
					// list can be shorter than the thumbnail list.
					if (imgnet_url_arr[i].length() == 0) {
						continue;
					}
					imagenetMsg.add(new ImageData(12, app_url+ imgnet_url_arr[i].substring(1)));
					Log.i("imgshowShareAdapter on", app_url+ imgnet_url_arr[i].substring(1));

				}

				for (int k = 0; k < imagenetMsg.size(); k++) {
					String imgnet_url2 = imagenetMsg.get(k).imageURL;
					hashmapnet.put(k, imgnet_url2);
				}
				for (int k = 0; k < imageMsg.size(); k++) {
					String img_url2 = imageMsg.get(k).imageURL;
					if (img_url2.indexOf("http://") >= 0) {
						String SDPATH = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ file_path + "/" + recordid + "/";

						String name = img_url2.substring(img_url2
								.lastIndexOf("/") + 1);
						hashmap.put(k, SDPATH + name);
					} else {
						hashmap.put(k, img_url2);
					}
				}

				// View ids match the indexes used as hashmap keys (0 here, and count in the
				// grids), which is how the click listener finds the tapped image's paths.
				if (imageMsg.size() == 1) {// 一张图片的情况

					contentimg_ll.removeAllViews();
					float density = DeviceInfo.getDensity(mypublishrecord.this);
					ImageView image1 = new ImageView(mypublishrecord.this);
					image1.setId(0);
					image1.setPadding((int) (4 * density),
							(int) (4 * density), (int) (4 * density),
							(int) (4 * density));
					image1.setScaleType(ScaleType.CENTER);
					image1.setOnClickListener(oncliklistener);

					FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					lParams.gravity = Gravity.CENTER_HORIZONTAL;
					lParams.leftMargin = 30;
					this.contentimg_ll.setGravity(Gravity.CENTER);

					contentimg_ll.addView(image1, lParams);
					if(onlines1==true){
					Constants.mImageLoader.DisplayImage(imageMsg.get(0).imageURL, image1, false);
					}
					if(onlines2==true){
						BitmapFactory.Options options = new BitmapFactory.Options();

					// With inJustDecodeBounds set, the first decode fills only outWidth and
					// outHeight and returns no bitmap.
					options.inJustDecodeBounds = true;
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;

					Bitmap bitmap = BitmapFactory.decodeFile(imageMsg.get(0).imageURL , options);

					if (bitmap == null) {
						System.out.println("bitmap为空");
					}
					float realWidth = options.outWidth;
					float realHeight = options.outHeight;
					int scale = 1;
					// Halves both dimensions while each half stays at least 200 px. For a
					// 1600x1200 image this goes to 800x600, then 400x300, and stops because 150 <
					// 200, which gives a sample size of 4.
					while (true) {
						if ((realWidth / 2 < 200) || (realHeight / 2 < 200)) {
							break;
						}
						realWidth /= 2;
						realHeight /= 2;
						scale *= 2;
					}

					// 生成压缩的图片
					BitmapFactory.Options options1 = new BitmapFactory.Options();

					options1.inSampleSize = scale;
					options1.inSampleSize = scale;
					options1.inJustDecodeBounds = false;
					options1.inDither = false;
					options1.inPreferredConfig = null;

					// Second decode at the computed sample size; this bitmap is the one placed in
					// the view.
					bitmap = BitmapFactory.decodeFile(imageMsg.get(0).imageURL,
							options1);

					if (bitmap != null) {
						bitmap.getWidth();
						bitmap.getHeight();

					}
					image1.setImageBitmap(bitmap);
					}
				} else if (imageMsg.size() == 2) {// 两张图片的情况
					contentimg_ll.removeAllViews();
					LinearLayout horizonLayout = new LinearLayout(mypublishrecord.this);
					float density = DeviceInfo.getDensity(mypublishrecord.this);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					// Cells are sized from the display width minus 82 dp. With a width of 1080 and
					// density 3, that is 1080 - 246 = 834, so each of the two cells is 417 px
					// square.
					int width = wm.getDefaultDisplay().getWidth();
					float imageLayWidth = width - 82 * density;
					for (int i = 0; i < imageMsg.size(); i++) {
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								(int) (imageLayWidth / 2.0f),
								(int) (imageLayWidth / 2.0f));
						final ImageView image2 = new ImageView(mypublishrecord.this);
						image2.setPadding((int) (4 * density),
								(int) (4 * density), (int) (4 * density),
								(int) (4 * density));
						image2.setScaleType(ScaleType.FIT_XY);
						image2.setId(i);
						image2.setOnClickListener(oncliklistener);

						horizonLayout.addView(image2, params);

						if(onlines1==true){
							Constants.mImageLoader.DisplayImage(imageMsg.get(i).imageURL, image2, false);
						}
						if(onlines2==true){
						bitmapUtils.display(image2, imageMsg.get(i).imageURL);
						}

					}
					horizonLayout.setGravity(Gravity.CENTER);
					this.contentimg_ll.setGravity(Gravity.CENTER);
					this.contentimg_ll.addView(horizonLayout);
				} else if (imageMsg.size() > 2 && imageMsg.size() <= 9) {

					contentimg_ll.removeAllViews();
					LinearLayout horizonLayout;
					RelativeLayout.LayoutParams params;
					float density = DeviceInfo.getDensity(mypublishrecord.this);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					float imageLayWidth = width - 82 * density;
					int count = 0;
					int size = imageMsg.size();
					int huNum = 0;
					// Images are placed in rows of three. With 7 images, yuShu is 1 and huNum is
					// 3, giving two full rows for indexes 0 to 5 and a last row holding index 6.
					int yuShu = size % 3;
					if (yuShu == 0) {
						huNum = size / 3;
						for (int i = 0; i < huNum; i++) {

							horizonLayout = new LinearLayout(mypublishrecord.this);

							for (int j = 0; j < 3; j++) {
								params = new RelativeLayout.LayoutParams(
										(int) (imageLayWidth / 3.0f),
										(int) (imageLayWidth / 3.0f));
								params.addRule(RelativeLayout.CENTER_HORIZONTAL,
										-1);
								final ImageView image3 = new ImageView(mypublishrecord.this);
								image3.setPadding((int) (2 * density),
										(int) (2 * density),
										(int) (2 * density),
										(int) (2 * density));
								image3.setScaleType(ScaleType.FIT_XY);
								image3.setId(count);
								image3.setOnClickListener(oncliklistener);

								count++;
								horizonLayout.addView(image3, params);

								if(onlines1==true){
								Constants.mImageLoader.DisplayImage(imageMsg.get(i*3+j).imageURL, image3, false);
								}
								if(onlines2==true){
								bitmapUtils.display(image3, imageMsg.get(i*3+j).imageURL);
								}

							}
							horizonLayout.setGravity(Gravity.CENTER);
							this.contentimg_ll.setGravity(Gravity.CENTER);
							this.contentimg_ll.addView(horizonLayout);
						}
					} else {
						huNum = size / 3 + 1;
						for (int i = 0; i <= huNum - 1; i++) {
							horizonLayout = new LinearLayout(mypublishrecord.this);

							if (i < huNum - 1) {
								for (int j = 0; j < 3; j++) {
									params = new RelativeLayout.LayoutParams(
											(int) (imageLayWidth / 3.0f),
											(int) (imageLayWidth / 3.0f));

									final ImageView image3 = new ImageView(mypublishrecord.this);
									image3.setPadding((int) (2 * density),
											(int) (2 * density),
											(int) (2 * density),
											(int) (2 * density));
									image3.setScaleType(ScaleType.FIT_XY);
									image3.setId(count);
									image3.setOnClickListener(oncliklistener);

									count++;
									horizonLayout.addView(image3, params);

									if(onlines1==true){
									Constants.mImageLoader.DisplayImage(imageMsg.get(i*3+j).imageURL, image3, false);
									}
									if(onlines2==true){
									bitmapUtils.display(image3, imageMsg.get(i*3+j).imageURL);
									}

								}
								this.contentimg_ll.setGravity(Gravity.CENTER);
								this.contentimg_ll.addView(horizonLayout);
							} else if (i == huNum - 1) {
								for (int j = 0; j < 3; j++) {
									params = new RelativeLayout.LayoutParams(
											(int) (imageLayWidth / 3.0f),
											(int) (imageLayWidth / 3.0f));

									final ImageView image3 = new ImageView(mypublishrecord.this);
									image3.setPadding((int) (2 * density),
											(int) (2 * density),
											(int) (2 * density),
											(int) (2 * density));
									image3.setScaleType(ScaleType.FIT_XY);
									image3.setId(count);

									// The last row always gets three views so that it lines up
									// with the rows above, but only the first yuShu views get a
									// click listener and an image. With 7 images, ids 7 and 8 stay
									// empty.
									if (j < yuShu) {
										image3.setOnClickListener(oncliklistener);
									}

									count++;
									horizonLayout.addView(image3, params);
									if (j < yuShu) {

										if(onlines1==true){
										Constants.mImageLoader.DisplayImage(imageMsg.get(i*3+j).imageURL, image3, false);
										}
										if(onlines2==true){
										bitmapUtils.display(image3, imageMsg.get(i*3+j).imageURL);
										}

									}
								}
								this.contentimg_ll.addView(horizonLayout);
							}

						}

					}
				}

			}
		}

		activity_selectimg_back = (TextView) findViewById(R.id.mimedetail_back);
		activity_selectimg_back.setOnClickListener(this);

	}

	/**
	 * Acts only when Constants.sd_flag is true. A tap is matched against hashmap by view id, and
	 * the entry it is paired with in hashmapnet supplies the large-image path.
	 */
	public OnClickListener oncliklistener = new OnClickListener() {
		Intent intent = new Intent();

		@Override
		public void onClick(View v) {
			if (Constants.sd_flag == true) {
				int editimg_id = v.getId();
				Iterator iter = hashmap.entrySet().iterator();
				Iterator iternet = hashmapnet.entrySet().iterator();

				// Entries of the two maps are paired by iteration position. Pairing stops when
				// either map runs out of entries.
				while (iter.hasNext() && iternet.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					Map.Entry entrynet = (Map.Entry) iternet.next();
					int key = (Integer) entry.getKey();
					String val = (String) entry.getValue();
					int keynet = (Integer) entrynet.getKey();
					String valnet = (String) entrynet.getValue();
					// If hashmapnet has fewer entries than hashmap, the loop ends before the later
					// indexes are reached, so taps on those images open nothing.
					if (editimg_id == key) {
						// The parcel carries the thumbnail path, the network route and fixed flag
						// values to the image screen under the key "myparcelable".
						MyParcelable p = new MyParcelable();
						p.map = new HashMap<String, Object>();
						p.map.put("path", val);
						p.map.put("imgnetroute", valnet);
						p.map.put("flag", false);
						p.map.put("isornotimg", "0");
						p.map.put("special_protect", "false");
						Intent intent = new Intent(mypublishrecord.this,
								MyrecorditemImage.class);
						intent.putExtra("myparcelable", p);

						mypublishrecord.this.startActivity(intent);

					}

				}
			}
		}
	};// 内部类点击事件处理

	/**
	 * Holds one image location; the thumbnail and full-size lists above are built from these.
	 */
	class ImageData {
		
		public long imageID;
		public String imageURL;
		public ImageData(long id, String url) {
			imageID = id;
			imageURL = url;
		}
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
		/**
		 * 当点击返回按钮时，隐藏程序
		 */
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);

	}

	@Override
	protected void onDestroy() {
		// Closes the helper and then the database that was opened from it in onCreate.
		super.onDestroy();
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
		if (itemflagdb1 != null) {
			itemflagdb1.close();
		}

	}

	/**
	 * Closes only the helper; the database reference kept in itemflagdb1 is not touched here.
	 */
	public void CloseDb() {
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			// Reuses the launching intent as the result. It carries the key_species_guanzhu value
			// under "wuzhongnone" and the literal string "null" under "wuzhongnone1", with result
			// code 41.
			Intent intent = getIntent();
			intent.putExtra("wuzhongnone", Constants.guanzhu);
			intent.putExtra("wuzhongnone1", "null");
			setResult(41, intent);
			finish();
			break;

		case R.id.mimedetail_detail:
			// Passes the record's key_uidg and key_record_id values, the "dt_record" table name
			// and the stored key_species_guanzhu value to Reportrecord.
			Reportrecord.Reportrecord(mypublishrecord.this, personuid,
					recordid, "dt_record", Constants.guanzhu);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as tapping the back view: it sets result 41 with the same extras and
		// finishes. Other keys do nothing here, since the method returns false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("wuzhongnone", Constants.guanzhu);
			intent.putExtra("wuzhongnone1", "null");
			setResult(41, intent);
			finish();
		}
		return false;
	}

}
