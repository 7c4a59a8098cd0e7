/*
 * Lets the signed-in user view and edit their own profile and avatar on the hinatural server.
 * Every request is built from one base URL read through PropertiesUtil plus an HinaturalApi path.
 * onCreate takes uid, realname and photo from the Person extra, then getUserDetail fills the form.
 * The save button posts the form, and a gallery pick or camera shot runs through onActivityResult
 * to uploadAvator and then getUserAvator. The fields realname, photo and sex carry the latest
 * server values between these steps, and savePersonname copies them to the local table only after
 * a successful save or avatar read.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.dbhelper.util.personname;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：编辑自己的资料和头像。资料由GetUser读取，保存用saveUserDetail；头像从相册选取或拍照，
 * 用fileUploadTest上传，再由getUserAvator读回。每次修改都写入personname表和"userInfo"，
 * 返回的Intent总带backData（"false"为未修改）。
 */
public class MimeDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult; they
	 * only need to differ from each other.
	 */
	private static final int PHOTO_SUCCESS = 1;//相册
	private static final int CAMERA_SUCCESS = 2;//拍照
	/**
	 * MIME type for the gallery pick intent, accepting any image format.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Comes from the caller as the PERSON_INFO extra, which onCreate reads at once, so the extra
	 * must be present.
	 */
	private Person person;
	/**
	 * Sent as userId on the detail read and as uid on every other request, and stored in the
	 * personname row.
	 */
	private String uid;
	private String realname;//已保存的自然名
	private String photo;//头像路径
	/**
	 * Stays "null" until the server reply or a checked radio button supplies a value, so a save
	 * with neither sends the string "null".
	 */
	private String sex = "null";//性别，1为男，0为女
	/**
	 * Set only after a successful save or avatar read; back() turns it into the backData extra.
	 */
	private boolean checkAvator = false;//资料或头像是否已修改
	private SharedPreferences sp;
	/**
	 * Reassigned in each request's onStart; the failure and success callbacks dismiss whichever
	 * dialog was shown last.
	 */
	private ProgressDialog ad;
	private BitmapUtils bitmapUtils;

	private TextView detail_back;
	private TextView detail_save;
	private RelativeLayout user_pic;
	private ImageView detail_user_img;
	private EditText realname_et;
	private RadioGroup sex_rg;
	private EditText location_et;
	private EditText intro_et;
	private EditText tel_et;
	private EditText mobile_et;
	private EditText qq_et;
	// 邮箱是登录账号(自动登录和退出登录都以它为准),这里只显示
	private TextView email_et;
	private EditText zhuangbei_et;
	private EditText en_name_et;
	private EditText weibo_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mimedetail);
		person = (Person) getIntent().getSerializableExtra("PERSON_INFO");
		uid = person.getUid();
		realname = person.getRealName();
		photo = person.getAvatorUrl();
		// Private preferences file that saveUserDetail and getUserAvator write the returned
		// profile into.
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		bitmapUtils = new BitmapUtils(this);

		detail_back = (TextView) findViewById(R.id.mimedetail_back);
		detail_back.setOnClickListener(this);
		detail_save = (TextView) findViewById(R.id.mimedetail_save);
		detail_save.setOnClickListener(this);
		user_pic = (RelativeLayout) findViewById(R.id.mimedetail_user_pic);
		user_pic.setOnClickListener(this);
		detail_user_img = (ImageView) findViewById(R.id.mimedetail_img);
		realname_et = (EditText) findViewById(R.id.mimedetail_realname);
		sex_rg = (RadioGroup) findViewById(R.id.mimedetail_sex);
		location_et = (EditText) findViewById(R.id.mimedetail_location);
		intro_et = (EditText) findViewById(R.id.mimedetail_intro);
		tel_et = (EditText) findViewById(R.id.mimedetail_tel);
		mobile_et = (EditText) findViewById(R.id.mimedetail_mobile);
		qq_et = (EditText) findViewById(R.id.mimedetail_qq);
		email_et = (TextView) findViewById(R.id.mimedetail_email);
		zhuangbei_et = (EditText) findViewById(R.id.mimedetail_zhuangbei);
		en_name_et = (EditText) findViewById(R.id.mimedetail_en_name);
		weibo_et = (EditText) findViewById(R.id.mimedetail_weibo);

		// The form stays empty until the server reply arrives, since only the fields, not the
		// views, are set from the Person extra.
		getUserDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			back();
			break;
		case R.id.mimedetail_save:
			saveUserDetail();
			break;
		case R.id.mimedetail_user_pic:
			// 选择头像来源
			new AlertDialog.Builder(this)
			.setTitle("设置头像")
			.setItems(new String[] { getResources().getString(R.string.mimedetail_from_gallery),
					getResources().getString(R.string.mimedetail_from_camera) },
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which is the list index: 0 is the gallery entry, any other value the camera
					// entry.
					if (which == 0) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
						startActivityForResult(intent, PHOTO_SUCCESS);
					} else {
						// With no EXTRA_OUTPUT the camera app returns only a small thumbnail
						// Bitmap in the data extra, which onActivityResult reads.
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, CAMERA_SUCCESS);
					}
				}
			}).create().show();
			break;
		default:
			break;
		}
	}

	/** 读取个人资料 */
	private void getUserDetail() {
		// 30000 ms connect and socket timeouts and a 20000 ms cache expiry, the same settings
		// every request in this class uses.
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20000);
		RequestParams params = new RequestParams();
		// This endpoint takes the id as userId; the other requests here send it as uid.
		params.addQueryStringParameter("userId", uid);
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		// Without a connection no request is sent and the form keeps its empty views.
		if (NetCheck.isNetworkConnected(this)) {
			http.send(HttpRequest.HttpMethod.POST, url + HinaturalApi.GETUSER, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							// ad is assigned here, and both onFailure and onSuccess dismiss it, so
							// they rely on onStart having run first.
							ad = ProgressDialog.show(MimeDetailActivity.this, "提示",
									getResources().getString(R.string.dsf_jiazai));
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							Toast.makeText(MimeDetailActivity.this,
									getResources().getString(R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								// Only MESSAGE equal to SUCCESS is read as data; any other value
								// shows a failure toast, and a reply that is not JSON is only
								// logged.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									// HttpUtil.getRequest2List turns the content array into maps,
									// and only the first entry is read.
									List<Map<String, Object>> list = HttpUtil.getRequest2List(responseInfo.result, "content");
									Map<String, Object> user = list.get(0);
									// realname and photo overwrite the values from the Person
									// extra, so later saves and savePersonname use the server's
									// values.
									realname = nonull(user.get("realname").toString());
									photo = user.get("photo").toString();
									sex = user.get("sex").toString();
									realname_et.setText(realname);
									// Any sex value other than "1" or "0" leaves both radio
									// buttons unchecked.
									if (sex.equals("1")) {
										sex_rg.check(R.id.mimedetail_male);
									} else if (sex.equals("0")) {
										sex_rg.check(R.id.mimedetail_female);
									}
									location_et.setText(nonull(user.get("location").toString()));
									intro_et.setText(nonull(user.get("intro").toString()));
									tel_et.setText(nonull(user.get("tel").toString()));
									mobile_et.setText(nonull(user.get("mobile").toString()));
									qq_et.setText(nonull(user.get("qq").toString()));
									email_et.setText(nonull(user.get("email").toString()));
									zhuangbei_et.setText(nonull(user.get("zhuangbei").toString()));
									en_name_et.setText(nonull(user.get("en_name").toString()));
									weibo_et.setText(nonull(user.get("weibo").toString()));
									// The server sends the string "null" when there is no avatar;
									// otherwise photo is a path under the base URL, shown from
									// base + "/" + photo.
									if (!photo.equals("null")) {
										bitmapUtils.display(detail_user_img, PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + photo);
									}
								} else {
									Toast.makeText(MimeDetailActivity.this, "获取个人信息失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}

	/** 保存个人资料 */
	private void saveUserDetail() {
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20000);
		// The checked radio button overrides sex; with none checked, sex keeps its loaded value.
		if (sex_rg.getCheckedRadioButtonId() == R.id.mimedetail_male) {
			sex = "1";
		} else if (sex_rg.getCheckedRadioButtonId() == R.id.mimedetail_female) {
			sex = "0";
		}
		RequestParams params = new RequestParams();
		// Every text field is trimmed before sending, and email is not sent at all.
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("realname", realname_et.getText().toString().trim());
		params.addQueryStringParameter("sex", sex);
		params.addQueryStringParameter("location", location_et.getText().toString().trim());
		params.addQueryStringParameter("intro", intro_et.getText().toString().trim());
		params.addQueryStringParameter("tel", tel_et.getText().toString().trim());
		params.addQueryStringParameter("mobile", mobile_et.getText().toString().trim());
		params.addQueryStringParameter("qq", qq_et.getText().toString().trim());
		params.addQueryStringParameter("zhuangbei", zhuangbei_et.getText().toString().trim());
		params.addQueryStringParameter("en_name", en_name_et.getText().toString().trim());
		params.addQueryStringParameter("weibo", weibo_et.getText().toString().trim());
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		if (NetCheck.isNetworkConnected(this)) {
			http.send(HttpRequest.HttpMethod.POST, url + HinaturalApi.SAVEUSERDETAIL, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							ad = ProgressDialog.show(MimeDetailActivity.this, "提示",
									getResources().getString(R.string.dsf_jiazai));
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							Toast.makeText(MimeDetailActivity.this,
									getResources().getString(R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									// The record echoed back in content[0] is what gets stored,
									// not the form text, and it is read with org.json directly.
									JSONObject user = jsonObject.getJSONArray("content").getJSONObject(0);
									realname = nonull(user.getString("realname"));
									photo = user.getString("photo");
									// Keys have their own names (mobile is stored as spPhone, qq
									// as spQiq, zhuangbei as spequipment); sex, email and the
									// avatar path are stored raw, so they can hold "null".
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("spRealName", realname);
									editor.putString("spAvatorUrl", photo);
									editor.putString("spSex", user.getString("sex"));
									editor.putString("spLocation", nonull(user.getString("location")));
									editor.putString("spIntro", nonull(user.getString("intro")));
									editor.putString("spTel", nonull(user.getString("tel")));
									editor.putString("spPhone", nonull(user.getString("mobile")));
									editor.putString("spQiq", nonull(user.getString("qq")));
									editor.putString("spEmail", user.getString("email"));
									editor.putString("spequipment", nonull(user.getString("zhuangbei")));
									editor.putString("spenglishname", nonull(user.getString("en_name")));
									editor.putString("spweibo", nonull(user.getString("weibo")));
									// commit writes synchronously, so the values are on disk
									// before back() finishes the activity.
									editor.commit();
									// Runs after realname and photo were taken from the reply, so
									// the local row matches the server.
									savePersonname();
									checkAvator = true;
									Toast.makeText(MimeDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
									// Closes the screen with backData "true", since checkAvator
									// was set just above.
									back();
								} else {
									Toast.makeText(MimeDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_SUCCESS && resultCode == RESULT_OK) {// 相册选取的图片
			Uri uri = data.getData();
			// Fallback if the media query yields no row; for a MediaStore content URI the query
			// replaces it with the file path from the DATA column.
			String path = uri.getPath();
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				// Only the first row is read, and an empty cursor keeps the URI path.
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			uploadAvator(new File(path));
		}
		if (requestCode == CAMERA_SUCCESS && resultCode == RESULT_OK) {// 拍照的图片
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			// A fixed file name, so each capture overwrites the previous one before it is
			// uploaded.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
					"Android/data/com.liu.hinature/hinaturalCacheImage6/avator.jpg");
			// Creates the cache folders on first use; when they already exist mkdirs just returns
			// false.
			file.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					// Quality 100 is the highest JPEG quality setting.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				} finally {
					// The stream is closed even when compress or flush throws.
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// If the file cannot be written, nothing is uploaded.
				return;
			}
			uploadAvator(file);
		}
	}

	/** 上传头像 */
	private void uploadAvator(File file) {
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20000);
		RequestParams params = new RequestParams();
		// uid travels in the query string while the image goes as the multipart body part "file".
		params.addQueryStringParameter("uid", uid);
		params.addBodyParameter("file", file);
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		if (NetCheck.isNetworkConnected(this)) {
			http.send(HttpRequest.HttpMethod.POST, url + HinaturalApi.UPLOADAVATORMETHOD, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							ad = ProgressDialog.show(MimeDetailActivity.this, "提示",
									getResources().getString(R.string.dsf_jiazai));
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							Toast.makeText(MimeDetailActivity.this,
									getResources().getString(R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									// The upload reply is only checked for SUCCESS; the new avatar
									// path is fetched separately.
									getUserAvator();
								} else {
									Toast.makeText(MimeDetailActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}

	/** 读回服务器上的头像 */
	private void getUserAvator() {
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		// final so the callback can build the image address from it.
		final String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		// Unlike the other requests there is no network check or progress dialog here; it is only
		// reached after a successful upload.
		http.send(HttpRequest.HttpMethod.POST, url + HinaturalApi.GETAVATOR, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(MimeDetailActivity.this,
								getResources().getString(R.string.connection_error),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
								List<Map<String, Object>> list = HttpUtil.getRequest2List(responseInfo.result, "content");
								// Only the first content entry is read; its photo path replaces
								// the field and is loaded from url + "/" + photo.
								photo = list.get(0).get("photo").toString();
								bitmapUtils.display(detail_user_img, url + "/" + photo);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("spAvatorUrl", photo);
								editor.commit();
								// realname here is the value last loaded or saved, not any unsaved
								// text in the form.
								savePersonname();
								checkAvator = true;
								Toast.makeText(MimeDetailActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 本地保存头像路径和自然名，个人主页由此显示（只读第一行） */
	private void savePersonname() {
		// Opens version 1 of the personname database through the helper on each call.
		personname personnamehelper = new personname(this, "personname", null, 1);
		SQLiteDatabase personnamedb = personnamehelper.getWritableDatabase();
		// Deleting every row first keeps the table at a single row holding the current user.
		personnamedb.delete("personname", null, null);
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		// Column personnames holds the avatar path, not a name.
		cv.put("personnames", photo);
		cv.put("real_name", realname);
		personnamedb.insert("personname", "_id", cv);
		// Both database and helper are closed on every call, and the next call opens them again.
		personnamedb.close();
		personnamehelper.close();
	}

	/** 服务器以"null"表示空值 */
	private static String nonull(String value) {
		// "null" becomes "" and "abc" stays "abc"; value must not be null, so callers pass
		// toString or getString results.
		return value.equals("null") ? "" : value;
	}

	/** 返回个人主页，backData为"false"表示未修改 */
	private void back() {
		Intent intent = new Intent();
		// setResult comes before finish, so the caller receives RESULT_OK and a backData value
		// even when nothing changed.
		intent.putExtra("backData", checkAvator ? "true" : "false");
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// back() has already finished the activity with a result, so returning false skips the
			// default back handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
