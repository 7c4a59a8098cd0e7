/*
 * Binds a list of maps to rows that show a name, an area, a Latin name, a species or
 * protected-area label and one image. Each row's key_offline_routepattern picks the image source.
 * With "true", key_img is loaded from the configured server through the shared ImageLoader when a
 * network is available; otherwise a local file taken from the parallel fivemlist is decoded. With
 * "false", key_img itself is decoded as a local file. Both local paths shrink large images by
 * power-of-two sampling before display, and the constructor replaces the static
 * Constants.mImageLoader with a new loader.
 */
package com.liu.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.liu.config.Constants;
import com.liu.hinature.Person;
import com.liu.hinature.R;
import com.liu.imageload.util.ImageLoader;
import com.liu.util.t.NetCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class specialShareAdapter extends BaseAdapter {
	public static boolean onlines = true;

	/**
	 * Entries whose key_img holds local file paths; read only for "true" rows when no network is
	 * available, indexed from the row position.
	 */
	private ArrayList<Map<String, Object>> fivemlist = new ArrayList<Map<String, Object>>();
	private List<? extends Map<String, ?>> data;
	private LayoutInflater mInflater;

	private Context mContext;
	private Person person;
	private View[] view = null;

	/**
	 * Set to data.size() on each bind and used to map positions onto fivemlist.
	 */
	int numlist = 0;

	public specialShareAdapter(Context context,
			List<Map<String, Object>> data,
			ArrayList<Map<String, Object>> fivemlist) {
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.fivemlist = fivemlist;
		Constants.mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// general ViewHolder
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.speciallist_item, parent, false);
			holder.special_namevalue = (TextView) convertView
					.findViewById(R.id.special_namevalue);
			holder.special_locationvalue = (TextView) convertView
					.findViewById(R.id.special_locationvalue);
			holder.special_location = (TextView) convertView
					.findViewById(R.id.special_location);
			holder.special_name = (TextView) convertView
					.findViewById(R.id.special_name);
			holder.special_ldnamevalue = (TextView) convertView
					.findViewById(R.id.special_laname_value);
			holder.special_ldname = (TextView) convertView
					.findViewById(R.id.special_ldname);
			holder.special_content = (TextView) convertView
					.findViewById(R.id.content);
			holder.comment_headpho = (LinearLayout) convertView
					.findViewById(R.id.headpho);

			holder.content_n = (RelativeLayout) convertView
					.findViewById(R.id.content_n);

			convertView.setTag(holder);
			// Set only when the view is first inflated, so a recycled view keeps the id of the
			// position it was created for.
			convertView.setId(position);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Offline with a null first entry: reveal the panel with a message asking the user to
		// reconnect and refresh; null rows then skip all filling below.
		if (!NetCheck.isNetworkConnected(mContext) && data.get(0) == null) {
			holder.content_n.setVisibility(View.VISIBLE);
			holder.special_content.setText("网络断开,请连接网络并刷新页面！");
		}
		// key_name, key_area, spe_ldname, key_type and key_offline_routepattern are read with
		// toString() unchecked, and key_img is too when the pattern is "true" or "false", so they
		// must be present.
		if (data.get(position) != null) {
			holder.content_n.setVisibility(View.GONE);
			holder.special_namevalue.setText(data.get(position).get("key_name")
					.toString());
			// An empty area or the literal text "null" blanks both label and value; otherwise the
			// region label is shown.
			if (data.get(position).get("key_area").toString().equals("")) {
				holder.special_locationvalue.setText("");
				holder.special_location.setText("");
			} else if (data.get(position).get("key_area").toString()
					.equals("null")) {
				holder.special_locationvalue.setText("");
				holder.special_location.setText("");
			} else {
				holder.special_location.setText("地    区:");
				holder.special_locationvalue.setText(data.get(position)
						.get("key_area").toString());
			}
			holder.special_ldname.setText("拉丁名:");
			// An empty or "null" Latin name shows "暂无" (none yet).
			if (data.get(position).get("spe_ldname").toString().equals("")) {
				holder.special_ldnamevalue.setText("暂无");
			} else if (data.get(position).get("spe_ldname").toString()
					.equals("null")) {
				holder.special_ldnamevalue.setText("暂无");
			} else {
				holder.special_ldnamevalue.setText(data.get(position)
						.get("spe_ldname").toString());
			}
			// Type "2" labels a protected area and "1" a species; any other value leaves the label
			// a recycled view already had.
			if (data.get(position).get("key_type").toString().equals("2")) {
				holder.special_name.setText("保护地:");
			}
			if (data.get(position).get("key_type").toString().equals("1")) {
				holder.special_name.setText("物    种:");
			}
			// Only the exact text "true" or "false" chooses an image branch; other values leave
			// the new ImageView blank.
			boolean onlines1 = data.get(position).get("key_offline_routepattern")
					.toString().equals("true");
			boolean onlines2 = data.get(position).get("key_offline_routepattern")
					.toString().equals("false");

			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			String app_url = com.utils.PropertiesUtil.getPropertiesURL(mContext, "hinatural");
			numlist = data.size();
			// -----------------解决图片重复问题---------------------------
			holder.comment_headpho.removeAllViews();
			// The container was just cleared, so each bind adds exactly one fresh ImageView and a
			// recycled row cannot show an earlier row's image.
			ImageView image11 = new ImageView(mContext);
			FrameLayout.LayoutParams Params;

			Params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);

			Params.gravity = Gravity.LEFT;
			image11.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.comment_headpho.addView(image11, Params);

			// Online pattern: an empty or "null" key_img shows the bundled default drawable.
			if (onlines1) {
				// 网络较好的时候，推荐下载。
				if (data.get(position).get("key_img").toString().equals("")) {

					Bitmap bitmap = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.defaults);

					image11.setImageBitmap(bitmap);

				} else if (data.get(position).get("key_img").toString()
						.equals("null")) {

					Bitmap bitmap = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.defaults);

					image11.setImageBitmap(bitmap);

				} else {

					String pho = data.get(position).get("key_img").toString();
					// Drops the first character of key_img before joining it to the base URL, e.g.
					// "/uploads/a.jpg" becomes base + "uploads/a.jpg".
					pho = pho.substring(1, pho.length());
					String app_url1 = app_url;
					// Uses this class's own check, which needs an active network that reports
					// available.
					if (isNetworkConnected(mContext)) {
						Constants.mImageLoader.DisplayImage1(app_url1 + pho,
								image11, false, mContext);

					} else {
						// With more than six rows, num11 = position + 7 - numlist: for 10 rows,
						// position 3 maps to fivemlist index 0 and positions 0 to 2 go negative;
						// with six or fewer rows the position is used as is.
						int num11 = position;
						if (numlist > 6)
							num11 = position + 7 - numlist;
						// Negative indices get the default drawable and return at once.
						if (num11 < 0) {
							image11.setImageBitmap(BitmapFactory.decodeResource(
									mContext.getResources(), R.drawable.defaults));
							return convertView;
						}
						String pho1 = (String) fivemlist.get(num11)
								.get("key_img").toString();
						BitmapFactory.Options options = new BitmapFactory.Options();
						// This first pass only measures: with inJustDecodeBounds set, decodeFile
						// returns no bitmap and just fills outWidth and outHeight.
						options.inJustDecodeBounds = true;
						options.inPreferredConfig = Bitmap.Config.ARGB_4444;
						Bitmap bitmap = BitmapFactory.decodeFile(pho1, options);
						if (bitmap == null) {
							System.out.println("bitmap为空");
						}
						float realWidth = options.outWidth;
						float realHeight = options.outHeight;
						int scale = 1;
						// Halves while both halves stay at least 200: a 1600x1200 image goes to
						// 800x600, then 400x300, and stops with scale 4.
						while ((realWidth / 2) >= 200 && (realHeight / 2) >= 200) {
							// 循环判断如果当前的值大于要求设置的宽度和高度则进行缩放
							realWidth /= 2;
							realHeight /= 2;
							scale *= 2;
						}
						// New options for the real decode at that sample size; a null preferred
						// config lets the decoder choose.
						options = new BitmapFactory.Options();
						options.inSampleSize = scale;
						options.inJustDecodeBounds = false;
						options.inDither = false;
						options.inPreferredConfig = null;
						bitmap = BitmapFactory.decodeFile(pho1, options);
						if (bitmap != null) {
							int currentBitmapWidth = bitmap.getWidth();
							int currentBitmapHeight = bitmap.getHeight();
						}

						// A missing or unreadable file yields null, which leaves the image view
						// empty.
						image11.setImageBitmap(bitmap);

					}

				}

			}

			// -----------------网络不好时，以展示在本地的推荐图片----------------------//

			// 网络不好的时候，通过展示在本地的图片。
			if (onlines2) {
				// Offline pattern: key_img is used as a local file path with the same two-pass
				// downsampling; an empty or "null" value shows the default drawable.
				if (data.get(position).get("key_img").toString().equals("")) {

					Bitmap bitmap = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.defaults);

					image11.setImageBitmap(bitmap);

				} else if (data.get(position).get("key_img").toString()
						.equals("null")) {

					Bitmap bitmap = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.defaults);

					image11.setImageBitmap(bitmap);

				} else {

					String pho = data.get(position).get("key_img").toString();

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					Bitmap bitmap = BitmapFactory.decodeFile(pho, options);
					if (bitmap == null) {
						System.out.println("bitmap为空");
					}
					float realWidth = options.outWidth;
					float realHeight = options.outHeight;
					int scale = 1;
					while ((realWidth / 2) >= 200 && (realHeight / 2) >= 200) {
						// 循环判断如果当前的值大于要求设置的宽度和高度则进行缩放
						realWidth /= 2;
						realHeight /= 2;
						scale *= 2;
					}
					options = new BitmapFactory.Options();
					options.inSampleSize = scale;
					options.inJustDecodeBounds = false;
					options.inDither = false;
					options.inPreferredConfig = null;
					bitmap = BitmapFactory.decodeFile(pho, options);
					if (bitmap != null) {
						int currentBitmapWidth = bitmap.getWidth();
						int currentBitmapHeight = bitmap.getHeight();
					}

					image11.setImageBitmap(bitmap);

				}

			}
		}

		return convertView;
	}

	class ImageData {

		public ImageData(long id, String u) {
			imageID = id;
			imageURL = u;
		}

		public long imageID;

		public String imageURL;
	}

	// 为listview定义ViewHolder，使item节省内存

	public class ViewHolder {
		public TextView special_namevalue; // 保护地
		public TextView special_name; // 保护地
		public TextView special_locationvalue; // 地区
		public TextView special_location; // 地区
		public TextView special_ldname;// 拉丁名
		public TextView special_ldnamevalue; // 拉丁名
		public TextView special_content;
		/**
		 * Receives one newly created ImageView per bind.
		 */
		public LinearLayout comment_headpho;
		/**
		 * Panel made visible only for the disconnected message.
		 */
		public RelativeLayout content_n;
	}

	/**
	 * True only for a non-null context whose active network reports available; no active network
	 * gives false.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

}
