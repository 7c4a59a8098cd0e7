/*
 * Keeps the whole record form in protected fields, and showForm redraws every label from them
 * after each change. Each picker screen is started with its own request code and reports back
 * through onActivityResult, which updates the fields and then redraws. Publishing runs publish,
 * then send. When online, send runs keys, and only keys' success path calls saveRecord. When
 * offline, send inserts recordValues into the offline table. Subclasses keep the form and its
 * pickers and override send only, so the same fields feed the upload parameters and the database
 * columns.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.DatabaseContext;
import com.liu.dbhelper.util.SdCardDBHelper;
import com.liu.dbhelper.util.updownrecord;
import com.liu.hinature.core.Getteletype;
import com.liu.pub.util.ImageItem;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布记录：照片（拍照或相册）、物种（WuZhongActivity2）、数量、生境（getEnv）、位置（Manaulocal）、
 * 保护地（ProtectedArea1）、观察时间和描述。有网络时先用Keys检查敏感词，再用saveRecordUrl上传；
 * 没有网络时存入离线记录（SdCardDBHelper "selfoffline"），由offlinesave列出、编辑和上传。
 * PublishedActivitybj用同一个表单编辑离线记录。
 */
public class PublishedActivity extends Activity implements View.OnClickListener {

	/**
	 * onActivityResult switches on these request codes, so each value must stay distinct.
	 */
	private static final int LOCAL_SUCCESS = 1;//位置
	private static final int CAMERA_SUCCESS = 2;//拍照
	private static final int PHOTO_SUCCESS = 3;//相册
	private static final int WUZHONG_SUCCESS = 41;//物种
	private static final int PROTECTED_SUCCESS = 61;//保护地
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * userId and realName are read from the launching Intent's extras in onCreate, which calls
	 * getExtras() without a null check, so callers must supply extras.
	 */
	protected String userId, realName;
	/**
	 * These start as empty strings rather than null, so showForm's equals checks and the upload
	 * parameters work before any location is chosen.
	 */
	protected String location = "", latitude = "", longitude = "";
	protected String sepcies_name;
	/**
	 * env is the habitat id and env_name its display text, both copied from one envList entry in
	 * envDialog; "" means no habitat has been chosen.
	 */
	protected String env = "", env_name = "";
	// is_area为"1"时在保护区内，is_areaname、is_areaid为所选保护地（没有选具体保护地时为""和"null"）
	protected String is_area = "0", is_areaname = "", is_areaid = "null";
	/**
	 * The observation time is kept as text in format's pattern. The date picker parses it and
	 * rewrites it, and it is uploaded as it stands.
	 */
	protected String rtime;
	// 已选的照片，文件在SD卡的mylmage目录
	protected ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
	/**
	 * Each map holds "env" and "env_name". The list stays empty until getEnv succeeds, and onClick
	 * uses that to decide whether to fetch the habitats or show them.
	 */
	private List<Map<String, Object>> envList = new ArrayList<Map<String, Object>>();
	private ProgressDialog progressDialog;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * These are filled by setteletype just before each upload.
	 */
	String PhoneModel, OsVersion, SverName, PhoneName_type;

	protected TextView activity_selectimg_back, activity_selectimg_send, published_title;
	protected EditText content_et, nums_et;
	protected TextView species_tv, env_tv, location_tv, reserve_tv, rtime_tv;
	protected LinearLayout images_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.published);
		Bundle bundle = getIntent().getExtras();
		userId = bundle.getString("userId");
		realName = bundle.getString("realName");

		activity_selectimg_back = (TextView) findViewById(R.id.activity_selectimg_back);
		activity_selectimg_back.setOnClickListener(this);
		activity_selectimg_send = (TextView) findViewById(R.id.activity_selectimg_send);
		activity_selectimg_send.setOnClickListener(this);
		published_title = (TextView) findViewById(R.id.published_title);
		content_et = (EditText) findViewById(R.id.published_content);
		nums_et = (EditText) findViewById(R.id.published_nums);
		images_layout = (LinearLayout) findViewById(R.id.published_images);
		findViewById(R.id.published_camera).setOnClickListener(this);
		findViewById(R.id.published_gallery).setOnClickListener(this);
		species_tv = (TextView) findViewById(R.id.published_species);
		species_tv.setOnClickListener(this);
		env_tv = (TextView) findViewById(R.id.published_env);
		env_tv.setOnClickListener(this);
		location_tv = (TextView) findViewById(R.id.published_location);
		location_tv.setOnClickListener(this);
		reserve_tv = (TextView) findViewById(R.id.published_reserve);
		reserve_tv.setOnClickListener(this);
		rtime_tv = (TextView) findViewById(R.id.published_rtime);
		rtime_tv.setOnClickListener(this);

		sepcies_name = getResources().getString(R.string.published_species_unknown);
		// A new record defaults its observation time to now.
		rtime = format.format(new Date());
		showForm();
		// Habitats are prefetched quietly, with no dialog and no error toast, so the picker can
		// open at once. Without a network the fetch waits until the user taps the habitat field.
		if (NetCheck.isNetworkConnected(this)) {
			getEnv(false);
		}
	}

	/**
	 * 把表单的值显示出来：没有位置时显示"显示所在的位置"（Manaulocal会清掉这句提示），没有选保护地名时显示是/否。
	 */
	protected void showForm() {
		species_tv.setText(sepcies_name);
		if (env_name.equals("")) {
			env_tv.setText(R.string.published_env_none);
		} else {
			env_tv.setText(env_name);
		}
		if (location.equals("")) {
			location_tv.setText(R.string.published_location_none);
		} else {
			location_tv.setText(location);
		}
		// A named protected area wins over the bare flag. is_area "1" with an empty name means
		// inside a reserve with no specific area picked.
		if (!is_areaname.equals("")) {
			reserve_tv.setText(is_areaname);
		} else if (is_area.equals("1")) {
			reserve_tv.setText("是");
		} else {
			reserve_tv.setText("否");
		}
		rtime_tv.setText(rtime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_selectimg_back:
			finish();
			break;
		case R.id.activity_selectimg_send:
			publish();
			break;
		case R.id.published_camera:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(camera, CAMERA_SUCCESS);
			break;
		case R.id.published_gallery:
			Intent photo = new Intent(Intent.ACTION_PICK, null);
			photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(photo, PHOTO_SUCCESS);
			break;
		case R.id.published_species:
			Intent wuzhong = new Intent(this, WuZhongActivity2.class);
			startActivityForResult(wuzhong, WUZHONG_SUCCESS);
			break;
		case R.id.published_env:
			// Fetches the habitats on demand when the prefetch failed or never ran; getEnv(true)
			// opens the dialog itself once the data arrives.
			if (envList.isEmpty()) {
				if (NetCheck.isNetworkConnected(this)) {
					getEnv(true);
				} else {
					Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
				}
			} else {
				envDialog();
			}
			break;
		case R.id.published_location:
			Intent local = new Intent(this, Manaulocal.class);
			// Passes the label's current text, which is the placeholder string while no location
			// is set.
			local.putExtra("localValue", location_tv.getText().toString());
			local.putExtra("lotValue", longitude);
			local.putExtra("latValue", latitude);
			startActivityForResult(local, LOCAL_SUCCESS);
			break;
		case R.id.published_reserve:
			Intent protectedarea = new Intent(this, ProtectedArea1.class);
			// ProtectedArea1 receives the current flag as "是" or "否", not as "1"/"0".
			protectedarea.putExtra("isinportectedValue", is_area.equals("1") ? "是" : "否");
			startActivityForResult(protectedarea, PROTECTED_SUCCESS);
			break;
		case R.id.published_rtime:
			final Calendar calendar = Calendar.getInstance();
			// Seeds the picker with the stored rtime; if parsing fails, the calendar keeps the
			// current moment.
			try {
				calendar.setTime(format.parse(rtime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Only the date changes. The hour, minute and second already in calendar are
					// kept, so the time part parsed from rtime survives.
					calendar.set(year, monthOfYear, dayOfMonth);
					rtime = format.format(calendar.getTime());
					showForm();
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOCAL_SUCCESS:
			// Manaulocal只在确定时返回1，返回键不带结果
			if (resultCode == 1) {
				location = data.getStringExtra("local_result");
				latitude = data.getStringExtra("latitude");
				longitude = data.getStringExtra("longitude");
			}
			break;
		case CAMERA_SUCCESS:
			// 相机把照片放在返回的"data"里，存成mylmage目录下的文件
			if (resultCode == RESULT_OK) {
				// Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra,
				// so the saved JPEG has that bitmap's size. Quality 100 loses nothing more in
				// compression.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				File file = newImageFile();
				try {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					// addImage decodes the file from disk, so it runs only after the stream is
					// written and closed.
					addImage(file.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case PHOTO_SUCCESS:
			// 相册选的图复制到mylmage目录
			if (resultCode == RESULT_OK) {
				File file = newImageFile();
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					FileOutputStream out = new FileOutputStream(file);
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					out.close();
					addImage(file.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case WUZHONG_SUCCESS:
			// wuzhongnone为true表示没有选择；选了空名字时记为"我不知道"
			if (!data.getBooleanExtra("wuzhongnone", true)) {
				String wuzhonginput = data.getStringExtra("wuzhonginput");
				if (wuzhonginput.equals("")) {
					sepcies_name = getResources().getString(R.string.published_species_unknown);
				} else {
					sepcies_name = wuzhonginput;
				}
			}
			break;
		case PROTECTED_SUCCESS:
			// rbtext是"否"、"是"（没有选具体保护地）或保护地名，protected_id为保护地ID或"null"
			if (!data.getBooleanExtra("projectareanone", true)) {
				String rbtext = String.valueOf(data.getCharSequenceExtra("rbtext"));
				if (rbtext.equals("否")) {
					is_area = "0";
					is_areaname = "";
					is_areaid = "null";
				} else {
					is_area = "1";
					is_areaname = rbtext.equals("是") ? "" : rbtext;
					is_areaid = data.getStringExtra("protected_id");
				}
			}
			break;
		default:
			break;
		}
		// The form is redrawn after every result, including cancelled ones, so the labels always
		// match the fields.
		showForm();
	}

	/**
	 * 新照片文件：SD卡Android/data/com.liu.hinature/mylmage/时间.jpg（offlinesave在没有离线记录时清空该目录）
	 */
	private File newImageFile() {
		File mylmageDir = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.liu.hinature/mylmage");
		if (!mylmageDir.exists()) {
			mylmageDir.mkdirs();
		}
		// Files are named by the current time in milliseconds. The names contain no commas, which
		// imagePaths relies on when it joins them.
		return new File(mylmageDir, System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 记下照片并显示缩略图
	 */
	protected void addImage(String path) {
		ImageItem item = new ImageItem();
		item.imagePath = path;
		imageList.add(item);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode pass reads only the image dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Subsamples so the decoded width is near 160 px. A 1600 px wide photo gives 10, which the
		// decoder may round down to a power of two, 8. Any width under 320 px gives 1.
		options.inSampleSize = Math.max(1, options.outWidth / 160);
		options.inJustDecodeBounds = false;
		// Converts 80 dp to pixels, for example 160 px at density 2.0, so thumbnails are the same
		// physical size on every screen.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageBitmap(BitmapFactory.decodeFile(path, options));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		// This margin is in raw pixels, not dp.
		params.rightMargin = 6;
		images_layout.addView(image, params);
	}

	/**
	 * 照片路径以逗号相连，存在bak3，offlinesave上传时拆成file0..N
	 */
	protected String imagePaths() {
		// Two photos give "a.jpg,b.jpg" and an empty list gives "". The order matches imageList,
		// so file indexes and split positions line up.
		StringBuilder paths = new StringBuilder();
		for (int i = 0; i < imageList.size(); i++) {
			if (i > 0) {
				paths.append(",");
			}
			paths.append(imageList.get(i).imagePath);
		}
		return paths.toString();
	}

	/**
	 * 生境列表（env, env_name），show为true时取到后弹出选择框
	 */
	private void getEnv(final boolean show) {
		// Uses the same 30-second timeouts and 20-second cache expiry as the other requests in
		// this class.
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(1000 * 20);
		RequestParams params = new RequestParams();
		http.send(HttpRequest.HttpMethod.POST,
				PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + HinaturalApi.GETENV, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						if (show) {
							Toast.makeText(PublishedActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Only a "SUCCESS" MESSAGE replaces envList. Otherwise the list stays
							// empty and the next tap fetches again. A missing MESSAGE key throws a
							// JSONException, which is caught below.
							if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
								envList = HttpUtil.getRequest2List(responseInfo.result, "content");
								if (show) {
									envDialog();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void envDialog() {
		// Names are built in envList order, so the index 'which' in the click handler maps back to
		// the same entry.
		String[] names = new String[envList.size()];
		for (int i = 0; i < envList.size(); i++) {
			names[i] = envList.get(i).get("env_name").toString();
		}
		new AlertDialog.Builder(this)
		.setTitle(R.string.published_env)
		.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				env = envList.get(which).get("env").toString();
				env_name = envList.get(which).get("env_name").toString();
				showForm();
			}
		}).create().show();
	}

	/**
	 * 发送前的检查：描述不能为空
	 */
	protected void publish() {
		// trim() makes a description of only whitespace count as empty. The other fields are
		// optional.
		if (content_et.getText().toString().trim().equals("")) {
			Toast.makeText(this, "记录内容不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		send();
	}

	/**
	 * 有网络时检查敏感词后上传，没有网络时存为离线记录
	 */
	protected void send() {
		if (NetCheck.isNetworkConnected(this)) {
			keys();
		} else {
			// Offline branch. CTIME records the save time, separate from the observation time
			// rtime, and ISUPLOAD "0" marks the row as not yet uploaded.
			SQLiteDatabase selfdb = openOffline();
			ContentValues values = recordValues();
			values.put(SdCardDBHelper.CTIME, format.format(new Date()));
			values.put(SdCardDBHelper.ISUPLOAD, "0");
			// "_id" is the null-column hack that SQLite needs if values were ever empty.
			selfdb.insert(SdCardDBHelper.DATABASE_NAME, "_id", values);
			selfdb.close();
			Toast.makeText(this, "没有可用的网络，记录已保存到离线存储", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 离线记录库，与offlinesave的打开方式相同（SD卡上的selfoffline）
	 */
	protected SQLiteDatabase openOffline() {
		DatabaseContext dbContext = new DatabaseContext(this);
		dbContext.openOrCreateDatabase("selfoffline", 1, null, null);
		SdCardDBHelper selfofflinerecord = new SdCardDBHelper(dbContext);
		// The caller owns the returned database and must close it, as send does in both classes.
		return selfofflinerecord.getWritableDatabase();
	}

	/**
	 * 表单在离线记录表中的各列，即offlinesave读出并上传的各列
	 */
	protected ContentValues recordValues() {
		ContentValues values = new ContentValues();
		values.put(SdCardDBHelper.UID, userId);
		values.put(SdCardDBHelper.REALNAME, realName);
		values.put(SdCardDBHelper.CONTENT, content_et.getText().toString());
		values.put(SdCardDBHelper.LOCATION, location);
		values.put(SdCardDBHelper.SPECIESNAME, sepcies_name);
		values.put(SdCardDBHelper.RTIME, rtime);
		values.put(SdCardDBHelper.COORDINATEX, latitude);
		values.put(SdCardDBHelper.COORDINATEY, longitude);
		values.put(SdCardDBHelper.ISAREA, is_area);
		values.put(SdCardDBHelper.ISAREA_NAME, is_areaname);
		values.put(SdCardDBHelper.ISAREA_ID, is_areaid);
		values.put(SdCardDBHelper.ENV, env);
		values.put(SdCardDBHelper.ENVNAME, env_name);
		values.put(SdCardDBHelper.NUMS, nums_et.getText().toString());
		// ISIMG is "1" whenever at least one photo is attached, and BAK3 holds their joined paths.
		values.put(SdCardDBHelper.ISIMG, imageList.isEmpty() ? "0" : "1");
		values.put(SdCardDBHelper.BAK3, imagePaths());
		return values;
	}

	/**
	 * 敏感词检查：Keys返回的content为找到的敏感词，空或"null"时才上传
	 */
	private void keys() {
		RequestParams params = new RequestParams();
		// The whole description is sent under "keys" for the sensitive-word check.
		params.addQueryStringParameter("keys", content_et.getText().toString());
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(1000 * 20);
		http.send(HttpRequest.HttpMethod.POST,
				PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + HinaturalApi.KEYS, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The dialog is created here and reused by saveRecord's callbacks, so
						// saveRecord must only be reached through this request.
						progressDialog = ProgressDialog.show(PublishedActivity.this, "提示", "正在发布,请稍后......");
					}

					@Override
					public void onFailure(HttpException e, String s) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Toast.makeText(PublishedActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
								String content_f = jsonObject.get("content").toString();
								// When a word is found, the user stays on the form with the word
								// shown. The dialog stays up only on the path into saveRecord.
								if (!content_f.equals("") && !content_f.equals("null")) {
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									Toast.makeText(PublishedActivity.this, "包含敏感词“" + content_f + "”,请修改该记录",
											Toast.LENGTH_SHORT).show();
								} else {
									saveRecord();
								}
							} else {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								Toast.makeText(PublishedActivity.this, "请求失败!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(PublishedActivity.this, "请求失败!", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 上传记录，参数与offlinesave上传离线记录时相同，照片为file0..N
	 */
	private void saveRecord() {
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(1000 * 20);
		RequestParams params = new RequestParams();
		// This must run before the parameters below read the device fields, or they would be null.
		setteletype();
		params.addQueryStringParameter("model", PhoneName_type);
		params.addQueryStringParameter("version", OsVersion);
		params.addQueryStringParameter("app_version", SverName);
		params.addQueryStringParameter("latitude", latitude);
		params.addQueryStringParameter("longitude", longitude);
		params.addQueryStringParameter("location", location);
		params.addQueryStringParameter("content", content_et.getText().toString());
		params.addQueryStringParameter("env", env);
		params.addQueryStringParameter("env_name", env_name);
		params.addQueryStringParameter("nums", nums_et.getText().toString());
		params.addQueryStringParameter("sepcies_name", sepcies_name);
		params.addQueryStringParameter("is_area", is_area);
		// protect_id is the string "null" when no specific area is chosen.
		params.addQueryStringParameter("protect_id", is_areaid);
		params.addQueryStringParameter("protect_name", is_areaname);
		params.addQueryStringParameter("rtime", rtime);
		params.addQueryStringParameter("realName", realName);
		params.addQueryStringParameter("userId", userId);
		// Photos become multipart parts named file0, file1, and so on, in imageList order;
		// everything else travels as query parameters.
		for (int i = 0; i < imageList.size(); i++) {
			params.addBodyParameter("file" + i, new File(imageList.get(i).imagePath));
		}
		http.send(HttpRequest.HttpMethod.POST,
				PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + HinaturalApi.SAVERECORD, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Toast.makeText(PublishedActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is dismissed before parsing, so every server answer closes
						// it.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
								// 与offlinesave上传成功后相同：社区和我的记录回到前台时重新加载
								Constants.flag_item = false;
								updownrecord updownrecord = new updownrecord(PublishedActivity.this, "updownrecord", null, 1);
								SQLiteDatabase updowndb = updownrecord.getReadableDatabase();
								ContentValues values = new ContentValues();
								values.put("updownnum", "true");
								// With a null where clause, every row of updownrecord gets
								// updownnum "true".
								updowndb.update("updownrecord", values, null, null);
								updownrecord.close();
								Toast.makeText(PublishedActivity.this, "发布成功!", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								// On failure the activity stays open with the form intact, so the
								// user can send again.
								Toast.makeText(PublishedActivity.this, "发布失败!", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(PublishedActivity.this, "发布失败!", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 机型、系统版本和应用版本，随记录上传
	 */
	private void setteletype() {
		Bundle bundle = Getteletype.Getteletype(this);
		PhoneModel = bundle.getString("PhoneModel");
		OsVersion = bundle.getString("OsVersion");
		SverName = bundle.getString("SverName");
		PhoneName_type = bundle.getString("PhoneName_type");
	}
}
