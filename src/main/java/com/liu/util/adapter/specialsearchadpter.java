/*
 * Binds a list of maps to rows showing a name, an area, a Latin name, a species or protected-area
 * label and one image. Rows are reused through a ViewHolder kept as the view tag. Every image goes
 * through xUtils BitmapUtils.display. A "true" key_offline_routepattern joins the configured
 * server base URL with key_img, "false" passes key_img unchanged, and an empty or "null" key_img
 * shows a bundled default asset. The constructor also replaces the static Constants.mImageLoader.
 */
package com.liu.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.liu.config.Constants;
import com.liu.hinature.Person;
import com.liu.hinature.R;
import com.liu.imageload.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class specialsearchadpter extends BaseAdapter {
	public static boolean onlines = true;

	private List<? extends Map<String, ?>> data;
	private LayoutInflater mInflater;

	private Context mContext;
	private Person person;
	private View[] view = null;

	public specialsearchadpter(Context context,
			List<Map<String, Object>> data) {
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		Constants.mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map.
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
					R.layout.speciallist_item1, parent, false);
			holder.special_namevalue = (TextView) convertView
					.findViewById(R.id.special_namevalue);
			holder.special_locationvalue = (TextView) convertView
					.findViewById(R.id.special_locationvalue);
			holder.special_location = (TextView) convertView
					.findViewById(R.id.special_location);
			holder.special_ldnamevalue = (TextView) convertView
					.findViewById(R.id.special_laname_value);
			holder.special_ldname = (TextView) convertView
					.findViewById(R.id.special_ldname);
			holder.special_name = (TextView) convertView
					.findViewById(R.id.special_name);
			holder.special_img = (ImageView) convertView
					.findViewById(R.id.special_img);

			holder.content_n = (RelativeLayout) convertView
					.findViewById(R.id.content_n);

			convertView.setTag(holder);
			// Set only on first inflation, so a recycled view keeps the id of its original
			// position.
			convertView.setId(position);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry returns the view unchanged, so a recycled view keeps whatever it showed
		// before.
		if (data.get(position) != null) {
			holder.content_n.setVisibility(View.GONE);
			// key_name, key_area, key_ldname, key_type and key_offline_routepattern are read with
			// toString() unchecked and must be present.
			holder.special_namevalue.setText(data.get(position).get("key_name")
					.toString());
			// An empty or literal "null" area blanks both label and value.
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
			// This layout reads the Latin name from key_ldname; an empty or "null" value shows
			// "暂无".
			if (data.get(position).get("key_ldname").toString().equals("")) {
				holder.special_ldnamevalue.setText("暂无");
			} else if (data.get(position).get("key_ldname").toString()
					.equals("null")) {
				holder.special_ldnamevalue.setText("暂无");
			} else {
				holder.special_ldnamevalue.setText(data.get(position)
						.get("key_ldname").toString());
			}
			// Type "2" labels a protected area and "1" a species; other values keep a recycled
			// view's old label.
			if (data.get(position).get("key_type").toString().equals("2")) {
				holder.special_name.setText("保护地:");
			}
			if (data.get(position).get("key_type").toString().equals("1")) {
				holder.special_name.setText("物    种:");
			}

			// Only exactly "true" or "false" picks an image source; anything else loads no image,
			// so a recycled row keeps its previous picture.
			boolean onlines1 = data.get(position).get("key_offline_routepattern").toString().equals("true");
			boolean onlines2 = data.get(position).get("key_offline_routepattern").toString().equals("false");

			// One BitmapUtils is created per bind and used for every display call below.
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			String app_url = com.utils.PropertiesUtil.getPropertiesURL(mContext, "hinatural");

			if (onlines1) {
				// 网络较好的时候，推荐下载
				if (data.get(position).get("key_img").toString()
						.equals("")) {
					// Default image for an empty or "null" key_img, given as an asset path.
					bitmapUtils.display(holder.special_img,
							"assets/defaults/specialm.png");
				} else if (data.get(position).get("key_img").toString()
						.equals("null")) {
					bitmapUtils.display(holder.special_img,
							"assets/defaults/specialm.png");
				} else {
					String pho = data.get(position).get("key_img").toString();
					// A slash is added between base and key_img, e.g. base + "/" +
					// "uploads/a.jpg".
					String app_url1 = app_url + "/";
					bitmapUtils.display(holder.special_img, app_url1 + pho);

				}

			}

			// -----------------网络不好时，以展示在本地的推荐图片----------------------//

			// 网络不好的时候，通过展示在本地的图片。
			if (onlines2) {
				if (data.get(position).get("key_img").toString()
						.equals("")) {
					bitmapUtils.display(holder.special_img,
							"assets/defaults/specialm.png");
				} else if (data.get(position).get("key_img").toString()
						.equals("null")) {
					bitmapUtils.display(holder.special_img,
							"assets/defaults/specialm.png");
				} else {
					String pho = data.get(position).get("key_img").toString();
					// key_img is passed to display unchanged, with no base URL.
					bitmapUtils.display(holder.special_img, pho);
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

	public class ViewHolder {
		public TextView special_namevalue; // 保护地
		public TextView special_name; // 保护地
		public TextView special_locationvalue; // 地区
		public TextView special_location; // 地区
		public TextView special_ldname;// 拉丁名
		public TextView special_ldnamevalue; // 拉丁名
		public RelativeLayout content_n;
		public ImageView special_img;
	}

}
