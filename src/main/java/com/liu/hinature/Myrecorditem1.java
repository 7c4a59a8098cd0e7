/*
 * Shows one record's details, all read from the launching Intent: environment, date, text,
 * location, species name and count, author name, and up to nine images laid out in rows. Image
 * paths arrive as one comma-separated string; when "key_offline_routepattern" is "true" each path
 * becomes a URL on a configured base, and when it is "false" each path is read as a local file.
 * Two maps keyed by image index, which is also the image view's id, hold each image's local path
 * and network URL. Tapping an image while Constants.sd_flag is set opens MyrecorditemImage with
 * both. onCreate also resets a one-row flag table, and leaving through the back view or back key
 * returns result code 41 carrying Constants.guanzhu.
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
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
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
import java.util.Map.Entry;

public class Myrecorditem1 extends Activity implements OnClickListener {
	int num_bad = 0;
	Boolean flag_good = false;
	Boolean flag_bad = false;
	int Limit_good = 0;
	int Limit_bad = 0;
	String zan = "0";
	/**
	 * Filled from Intent extras in onCreate; recordid also names the folder that local copies of
	 * downloaded images are looked up in.
	 */
	String recordid = "0", personuid = "0", personid = "0", guanzhu = "";
	RelativeLayout mimedetail_detail;
	private LinearLayout liner_hips;

	private TextView special_env;// 环境
	private TextView special_time;// 记录时间
	/**
	 * Comma-separated network paths from the "key_file_path_name" extra, turned into full URLs for
	 * hashmapnet.
	 */
	String imgnetrounte = "";// 网络路径的图片绝对路径
	private TextView special_location;
	private TextView special_name;
	private TextView special_num;
	private TextView activity_selectimg_back;
	private TextView txt_realname;

	Boolean location_flag1 = false;
	/**
	 * Read from the "special_protect" extra and only passed on to the image viewer.
	 */
	String special_protect = "";
	private TextView special_content;
	private TextView special_content_hips;
	/**
	 * Image index, equal to the id given to that image's view, mapped to the local file path to
	 * show.
	 */
	private HashMap<Integer, String> hashmap = new HashMap<Integer, String>();
	/**
	 * Image index mapped to the full network URL; indices count only non-empty network paths.
	 */
	private HashMap<Integer, String> hashmapnet = new HashMap<Integer, String>();
	private LinearLayout contentimg_ll;// imageurl的布局
	/**
	 * Opens the tapped image by matching the view id against the keys of hashmap; nothing happens
	 * when Constants.sd_flag is false.
	 */
	public OnClickListener oncliklistener = new OnClickListener() {
		Intent intent = new Intent();

		@Override
		public void onClick(View v) {
			if (Constants.sd_flag) {
				int viewId = v.getId();
				Iterator<Map.Entry<Integer, String>> iter = hashmap.entrySet()
						.iterator();
				Iterator<Map.Entry<Integer, String>> iternet = hashmapnet
						.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<Integer, String> entry = iter.next();
					// Both iterators advance together; a path past the end of hashmapnet gets
					// no network address.
					Entry<Integer, String> entrynet = iternet.hasNext() ? iternet.next() : null;
					int key = entry.getKey();
					String value = entry.getValue();
					String value1 = entrynet == null ? "" : entrynet.getValue();
					// Keys are unique, so at most one entry matches, but the loop still runs to
					// the end of the map.
					if (viewId == key) {

						// Everything goes to the viewer inside one MyParcelable under
						// "myparcelable"; "isornotimg" is "0" and "flag" is false for every image
						// opened here.
						MyParcelable tmpmap = new MyParcelable();
						tmpmap.map = new HashMap();
						tmpmap.map.put("path", value);
						tmpmap.map.put("imgnetroute", value1);
						tmpmap.map.put("special_protect", special_protect);
						tmpmap.map.put("isornotimg", "0");
						tmpmap.map.put("flag", false);
						Intent intent = new Intent(Myrecorditem1.this,
								MyrecorditemImage.class);
						intent.putExtra("myparcelable", tmpmap);
						startActivity(intent);
					}
				}
			} else {
				return;
			}
		}
	};
	Itemflagrecord itemflagrecord1;
	SQLiteDatabase itemflagdb1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myrecorditem);

		// Opens the "itemflagrecord1" database at version 1 through the helper; both the helper
		// and this handle stay open until onDestroy.
		itemflagrecord1 = new Itemflagrecord(this, "itemflagrecord1", null, 1);
		itemflagdb1 = itemflagrecord1.getReadableDatabase();

		ContentValues itemflagrvalues1 = new ContentValues();
		itemflagrvalues1.put("flag", "false");
		// Insert first, then query: when the insert succeeded the count is at least one, so the
		// table is cleared and one fresh row with flag "false" is written. Whatever rows were
		// there before, the table normally ends up with that single row.
		itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);

		Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null,
				null, null, null, null);
		if (itemflaghead1.getCount() > 0) {
			itemflagdb1.delete("itemflagrecord", null, null);
			ContentValues headvalues11 = new ContentValues();
			headvalues11.put("flag", "false");
			itemflagdb1.insert("itemflagrecord", "_id", headvalues11);

		}
		// Only the count was needed, so the cursor is closed at once.
		itemflaghead1.close();

		mimedetail_detail = (RelativeLayout) findViewById(R.id.mimedetail_detail);

		mimedetail_detail.setOnClickListener(this);

		Intent intent = getIntent();
		String special_env1 = intent.getStringExtra("special_env");
		String special_time1 = intent.getStringExtra("special_time");
		String special_content1 = intent.getStringExtra("special_content");
		String special_location1 = intent.getStringExtra("special_location");
		String special_name1 = intent.getStringExtra("special_name");
		String special_num1 = intent.getStringExtra("special_num");
		// "true" selects online loading and "false" offline loading; any other value matches
		// neither branch, so image cells are built but nothing is loaded into them.
		String isoron = getIntent().getStringExtra("key_offline_routepattern");
		String key_file_thumb_name = getIntent().getStringExtra(
				"key_file_thumb_name");
		imgnetrounte = getIntent().getStringExtra("key_file_path_name");
		special_protect = getIntent().getStringExtra("special_protect");
		String file_path = getIntent().getStringExtra("file_path");
		// ----------------记录uid
		recordid = getIntent().getStringExtra("key_recordid");
		// 内容所属
		personuid = getIntent().getStringExtra("key_personuidg");
		// 登陆者
		personid = getIntent().getStringExtra("key_personuid");
		// 判断是否关注
		guanzhu = getIntent().getStringExtra("key_guanzhu");
		// Stored in the shared static so onClick and onKeyDown can return it as the result later.
		Constants.guanzhu = guanzhu;

		special_env = (TextView) findViewById(R.id.sheng_jing);
		special_time = (TextView) findViewById(R.id.contenttime);
		special_content = (TextView) findViewById(R.id.special_content1);
		special_content_hips = (TextView) findViewById(R.id.special_content_tips);
		// 判断文本描述是否为空
		if (special_content1.equals("") || special_content1.equals("null")) {
			special_content_hips.setVisibility(View.VISIBLE);

		} else {
			special_content_hips.setVisibility(View.GONE);

		}

		special_location = (TextView) findViewById(R.id.locationTitle);
		special_name = (TextView) findViewById(R.id.species_name);
		special_num = (TextView) findViewById(R.id.speciesNum);
		contentimg_ll = (LinearLayout) findViewById(R.id.image_container);
		liner_hips = (LinearLayout) findViewById(R.id.liner_hips);

		special_env.setText(special_env1);
		// Keeps the first ten characters, for example "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd"; the
		// extra needs at least ten characters or substring throws.
		special_time.setText(special_time1.substring(0, 10).trim());
		special_content.setText(special_content1);
		special_location.setText(special_location1);
		special_name.setText(special_name1);// 主要物种
		special_num.setText(special_num1);// 主要物种个数

		txt_realname = (TextView) findViewById(R.id.real_name);
		String real_name = getIntent().getStringExtra("real_name");
		txt_realname.setText(real_name);

		BitmapUtils bitmapUtils = new BitmapUtils(this);
		List<ImageData> imageMsg = new ArrayList<ImageData>();
		List<ImageData> imagenetMsg = new ArrayList<ImageData>();

		boolean onlines1 = isoron.equals("true");
		boolean onlines2 = isoron.equals("false");
		String img_url = "";

		// An empty thumbnail string shows the hint and builds no images.
		if (key_file_thumb_name.equals("")) {
			liner_hips.setVisibility(View.VISIBLE);

		} else {
			// A one-character string matches neither case, so the hint keeps its layout visibility
			// and no images are built.
			if (key_file_thumb_name.length() - 1 != 0) {

				liner_hips.setVisibility(View.GONE);
				img_url = key_file_thumb_name;
				String imgnet_url = "";
				String[] img_url_arr = img_url.split(",");
				String[] imgnet_url_arr;
				// Base URL read from the "hinatural" entry of the app's properties, used for both
				// the online image list and the network list.
				String app_url = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
				for (int i = 0; i < img_url_arr.length; i++) {
					if (onlines1) {

						// Drops each path's first character before appending it to the base, for
						// example "/a/b.jpg" becomes base + "a/b.jpg".
						imageMsg.add(new ImageData(12l, app_url.concat(""
								+ img_url_arr[i].substring(1))));
						Log.i("imgshowShareAdapter on",
								app_url.concat("" + img_url_arr[i].substring(1)));
					}
					if (onlines2) {
						imageMsg.add(new ImageData(12l, img_url_arr[i]));
						Log.i("imgshowShareAdapter off", "" + img_url_arr[i]);

					}
				}

				/** 网络路径 */
				imgnet_url = imgnetrounte;
				// The network path list is split the same way; empty elements are skipped.
				imgnet_url_arr = imgnet_url.split(",");
				for (int i = 0; i < imgnet_url_arr.length; i++) {
					if (imgnet_url_arr[i].length() == 0) {
						continue;
					}
					String imgnet_route_arr = imgnet_url_arr[i].substring(1);
					imagenetMsg.add(new ImageData(12l, app_url
							.concat(imgnet_route_arr)));
					Log.i("imgshowShareAdapter on",
							app_url.concat("" + imgnet_route_arr));
				}

				/** 本地路径 */
				for (int i = 0; i < imageMsg.size(); i++) {
					String pathString = imageMsg.get(i).imageURL;
					if (pathString.indexOf("http://") >= 0) {
						String SDPATH = Environment.getExternalStorageDirectory()
								+ "/" + file_path + "/" + recordid + "/";
						String pathdata_last = pathString.substring(pathString
								.lastIndexOf("/") + 1);
						hashmap.put(i, SDPATH + pathdata_last);

					} else {
						hashmap.put(i, pathString);
					}
				}

				/** 网络路径 */
				for (int i = 0; i < imagenetMsg.size(); i++) {
					String pathnetString = imagenetMsg.get(i).imageURL;
					hashmapnet.put(i, pathnetString);
				}

				// Image counts above nine match none of the branches below, so no image views are
				// added, though both maps are still filled.
				if (imageMsg.size() == 1) {
					String currentImageURL = imageMsg.get(0).imageURL;
					final ImageView image1;
					contentimg_ll.removeAllViews();

					final float density = DeviceInfo.getDensity(Myrecorditem1.this);

					image1 = new ImageView(Myrecorditem1.this);
					// Id 0 matches hashmap key 0, which is how the tap listener finds this image.
					image1.setId(0);
					image1.setPadding((int) (4 * density),
							(int) (4 * density), (int) (4 * density),
							(int) (4 * density));
					image1.setScaleType(ScaleType.CENTER);
					image1.setOnClickListener(oncliklistener);

					FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					lParams.gravity = Gravity.CENTER_HORIZONTAL;
					lParams.leftMargin = 30;

					contentimg_ll.setGravity(Gravity.CENTER);

					contentimg_ll.addView(image1, lParams);

					if (onlines1) {
						Constants.mImageLoader.DisplayImage(
								imageMsg.get(0).imageURL, image1, false);
					}
					if (onlines2) {

						Options options = new Options();
						options.inJustDecodeBounds = true; // 不去真的解析图片，只是获取图片的头部信息，包含宽高等
						options.inPreferredConfig = Bitmap.Config.ARGB_4444; // 默认是Bitmap.Config.ARGB_8888
						// Bounds-only pass: fills outWidth and outHeight without decoding the
						// pixels.
						Bitmap bitmap = BitmapFactory.decodeFile(
								imageMsg.get(0).imageURL, options);
						if (bitmap == null) {
							System.out.println("bitmap为空");
						}
						float realWidth = options.outWidth;
						float realHeight = options.outHeight;
						int scale = 1;
						// 宽高减半后仍不小于200像素时继续缩小
						while (true) {
							if (realWidth / 2 < 200 || realHeight / 2 < 200)
								break;
							realWidth /= 2;
							realHeight /= 2;
							scale *= 2;
						}
						// Fresh options for the real decode; a null config lets the decoder
						// choose, and a null bitmap from an unreadable file leaves the view empty.
						options = new Options();
						// 设置缩放比例
						options.inSampleSize = scale;
						options.inSampleSize = scale;
						options.inJustDecodeBounds = false;
						options.inDither = false;
						options.inPreferredConfig = null;
						bitmap = BitmapFactory.decodeFile(
								imageMsg.get(0).imageURL, options);
						if (bitmap != null) {
							int bitmapWidth = bitmap.getWidth();
							int bitmapHeigh = bitmap.getHeight();
						}
						image1.setImageBitmap(bitmap);
					}

				} else if (imageMsg.size() == 2) {
					contentimg_ll.removeAllViews();
					LinearLayout horizonLayout = new LinearLayout(this);
					final float density = DeviceInfo.getDensity(Myrecorditem1.this);
					WindowManager wManager = (WindowManager) this
							.getSystemService(Context.WINDOW_SERVICE);
					Display display = wManager.getDefaultDisplay();
					int screenWidth = display.getWidth();
					// Width left for images: screen pixels minus 82dp. Example: 1080 px at density
					// 3 gives 1080 - 246 = 834, so each of two square cells is 417 px.
					float imageLayWidth = screenWidth - 82 * density;

					for (int i = 0; i < imageMsg.size(); i++) {
						/**
						 * 图片布局位置 （screenWidth-82*density）/ 2 布局中有两张图片宽度一致 分别占一半的布局高度
						 */
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								(int) (imageLayWidth / 2),
								(int) (imageLayWidth / 2));

						ImageView image2 = new ImageView(Myrecorditem1.this);
						image2.setPadding((int) (4 * density),
								(int) (4 * density), (int) (4 * density),
								(int) (4 * density));
						image2.setScaleType(ScaleType.FIT_XY);
						// The view id is the image's index, so a tap resolves to the matching path
						// in hashmap.
						image2.setId(i);
						image2.setOnClickListener(oncliklistener);
						horizonLayout.addView(image2, params);

						if (onlines1) {
							Constants.mImageLoader.DisplayImage(
									imageMsg.get(i).imageURL, image2, false);
						}
						if (onlines2) {
							// Offline images are loaded by xUtils BitmapUtils instead of the
							// two-pass decode used for a single image.
							bitmapUtils.display(image2, imageMsg.get(i).imageURL);
						}

					}
					horizonLayout.setGravity(Gravity.CENTER);
					contentimg_ll.setGravity(Gravity.CENTER);
					contentimg_ll.addView(horizonLayout);
				}

				/**
				 * 大于两张且少于9张图片的布局 屏幕宽度减图片父布局父布局 实际参照的是第二个父布局 水平居中
				 */
				else if (imageMsg.size() > 2 && imageMsg.size() <= 9) {
					contentimg_ll.removeAllViews();
					final float density = DeviceInfo.getDensity(Myrecorditem1.this);

					WindowManager wManager = (WindowManager) this
							.getSystemService(Context.WINDOW_SERVICE);
					Display display = wManager.getDefaultDisplay();
					int screenWidth = display.getWidth();
					/**
					 * 图片布局位置 screenWidth-82*density）/ 3 布局中有三张图片宽度一致 分别占三分一的布局高度
					 */
					float imageLayWidth = screenWidth - 82 * density;

					int size = imageMsg.size();
					int yuShu = size % 3;
					// count runs across all rows, so each view id equals its image's index in
					// imageMsg and its key in hashmap.
					int count = 0;// 用于给图片ID赋值

					// Example: six images give two full rows holding indices 0-2 and 3-5.
					if (yuShu == 0)// 判断能否被3整除
					{
						/**
						 * 图片行数
						 */
						int hangNum = size / 3;

						for (int i = 0; i < hangNum; ++i) {
							LinearLayout horizonLayout = new LinearLayout(this);

							for (int j = 0; j < 3; ++j) {
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										(int) (imageLayWidth / 3),
										(int) (imageLayWidth / 3));
								params.addRule(RelativeLayout.CENTER_HORIZONTAL,
										RelativeLayout.TRUE);// 设置水平居中
								ImageView image3 = new ImageView(Myrecorditem1.this);
								image3.setPadding((int) (2 * density),
										(int) (2 * density), (int) (2 * density),
										(int) (2 * density));
								image3.setScaleType(ScaleType.FIT_XY);
								image3.setId(count);
								image3.setOnClickListener(oncliklistener);
								count = count + 1;
								horizonLayout.addView(image3, params);

								if (onlines1) {
									Constants.mImageLoader.DisplayImage(
											imageMsg.get(i * 3 + j).imageURL,
											image3, false);
								}
								if (onlines2) {
									bitmapUtils.display(image3,
											imageMsg.get(i * 3 + j).imageURL);
								}

							}
							horizonLayout.setGravity(Gravity.CENTER);
							contentimg_ll.setGravity(Gravity.CENTER);
							contentimg_ll.addView(horizonLayout);
						}
					}

					else {
						// Example: seven images give yuShu 1 and three rows; rows 0 and 1 hold
						// indices 0-5 and the last row holds index 6.
						int hangNum = size / 3 + 1;// 换行数

						for (int i = 0; i <= hangNum - 1; ++i) {
							LinearLayout horizonLayout = new LinearLayout(this);
							if (i < hangNum - 1) {
								for (int j = 0; j < 3; ++j) {
									/**
									 * 图片布局位置 （screenWidth-82*density）/ 3
									 * 除最后一行外每行三张图片宽度一致
									 * 分别占三分一的布局高度
									 */
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											(int) (imageLayWidth / 3),
											(int) (imageLayWidth / 3));

									ImageView image3 = new ImageView(
											Myrecorditem1.this);
									image3.setPadding((int) (2 * density),
											(int) (2 * density),
											(int) (2 * density),
											(int) (2 * density));
									image3.setScaleType(ScaleType.FIT_XY);
									image3.setId(count);
									image3.setOnClickListener(oncliklistener);
									count = count + 1;
									horizonLayout.addView(image3, params);

									if (onlines1) {
										Constants.mImageLoader.DisplayImage(
												imageMsg.get(i * 3 + j).imageURL,
												image3, false);
									}
									if (onlines2) {
										bitmapUtils.display(image3,
												imageMsg.get(i * 3 + j).imageURL);
									}

								}
								horizonLayout.setGravity(Gravity.CENTER);
								contentimg_ll.setGravity(Gravity.CENTER);
								contentimg_ll.addView(horizonLayout);

							} else if (i == hangNum - 1) {
								// The last row still creates three cells to keep the grid aligned;
								// only cells with j < yuShu get a listener and an image, so the
								// spare cells stay blank and do not ask imageMsg for an index past
								// its end.
								for (int j = 0; j < 3; ++j) {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											(int) (imageLayWidth / 3),
											(int) (imageLayWidth / 3));

									ImageView image3 = new ImageView(
											Myrecorditem1.this);
									image3.setPadding((int) (2 * density),
											(int) (2 * density),
											(int) (2 * density),
											(int) (2 * density));
									image3.setScaleType(ScaleType.FIT_XY);
									image3.setId(count);
									if (j < yuShu) {
										image3.setOnClickListener(oncliklistener);
									}
									count = count + 1;
									horizonLayout.addView(image3, params);

									if (j < yuShu) {

										if (onlines1) {
											Constants.mImageLoader.DisplayImage(
													imageMsg.get(i * 3 + j).imageURL,
													image3, false);
										}
										if (onlines2) {
											bitmapUtils.display(image3,
													imageMsg.get(i * 3 + j).imageURL);
										}
									}

								}

								horizonLayout.setGravity(Gravity.CENTER);
								contentimg_ll.setGravity(Gravity.CENTER);
								contentimg_ll.addView(horizonLayout);
							}
						}
					}
				}
			}
		}
		// The back view and the detail layout both use the activity's own onClick below.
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

		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart() {

		super.onRestart();
		Log.i("onRestart", "onRestart");
	}

	@Override
	public void onBackPressed() {
		// 这个方法是用来取消back键的功能

		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);

	}

	/*----==============关闭所有的数据库==================---一进行加载时打开--，界面Destroy时便关闭，------*/
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
		if (itemflagdb1 != null) {
			itemflagdb1.close();
		}

	}

	/**
	 * 关闭所有的数据库
	 */
	public void CloseDb() {
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}

	}

	/**
	 * Pairs an image id with its path or URL; every instance built here uses id 12.
	 */
	class ImageData {
		public long imageID;
		public String imageURL;

		public ImageData(long imageID, String imageURL) {
			this.imageID = imageID;
			this.imageURL = imageURL;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			Intent intent = getIntent();
			intent.putExtra("wuzhongnone", Constants.guanzhu);
			intent.putExtra("wuzhongnone1", "null");
			setResult(41, intent);
			finish();
			break;
		case R.id.mimedetail_detail:

			/**
			 * 
			 * 回报
			 */
			Reportrecord.Reportrecord(this, personuid, recordid,
					"dt_record", Constants.guanzhu);

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("wuzhongnone", Constants.guanzhu);
			intent.putExtra("wuzhongnone1", "null");
			setResult(41, intent);
			finish();
		}

		return false;
	}

}
