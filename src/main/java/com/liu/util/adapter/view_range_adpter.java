/*
 * Binds a list of maps to rows showing a name, an area, a species or protected-area label, a Latin
 * name and one image. Rows are reused through a Scenic_ViewHolder kept as the view tag. Each image
 * is loaded with xUtils BitmapUtils from the server base URL read through PropertiesUtil under
 * "hinatural". key_img is appended after a slash, or a fixed default image path is used when
 * key_img is missing or empty. When no network is reported and the first entry is null, a
 * disconnection message panel is shown instead.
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
import com.liu.hinature.R;
import com.liu.util.t.NetCheck;

import java.util.List;
import java.util.Map;

public class view_range_adpter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> list;

	private Context context;

	public view_range_adpter(Context context, List<Map<String, Object>> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		String pho = null;
		Scenic_ViewHolder holder;
		if (convertView == null) {

			holder = new Scenic_ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_range_adpteritem, parent, false);
			holder.special_namevalue = (TextView) convertView
					.findViewById(R.id.special_namevalue);
			holder.special_locationvalue = (TextView) convertView
					.findViewById(R.id.special_locationvalue);
			holder.special_location = (TextView) convertView
					.findViewById(R.id.special_location);
			holder.special_name = (TextView) convertView
					.findViewById(R.id.special_name);
			holder.special_content = (TextView) convertView
					.findViewById(R.id.content);
			holder.special_img = (ImageView) convertView
					.findViewById(R.id.special_img);
			holder.special_ldnamevalue = (TextView) convertView
					.findViewById(R.id.special_laname_value);
			holder.special_ldname = (TextView) convertView
					.findViewById(R.id.special_ldname);
			holder.content_n = (RelativeLayout) convertView
					.findViewById(R.id.content_n);

			convertView.setTag(holder);

		} else {
			holder = (Scenic_ViewHolder) convertView.getTag();
		}
		// Offline with a null first entry: reveal the panel asking the user to reconnect and
		// refresh; null rows skip all filling below.
		if (!NetCheck.isNetworkConnected(context) && list.get(0) == null) {
			holder.content_n.setVisibility(View.VISIBLE);
			holder.special_content.setText("网络断开,请连接网络并刷新页面！"); 
		}
		// key_name, key_area, key_type and spe_ldname are read with toString() unchecked and must
		// be present.
		if (list.get(position) != null) {
			holder.content_n.setVisibility(View.GONE);
			holder.special_namevalue.setText(list.get(position).get("key_name")
					.toString());
			// An empty or literal "null" area blanks both label and value; otherwise the region
			// label is shown.
			if (list.get(position).get("key_area").toString().equals("")) {
				holder.special_locationvalue.setText("");
				holder.special_location.setText("");
			} else if (list.get(position).get("key_area").toString()
					.equals("null")) {
				holder.special_locationvalue.setText("");
				holder.special_location.setText("");
			} else {
				holder.special_location.setText("地    区:");
				holder.special_locationvalue.setText(list.get(position)
						.get("key_area").toString());
			} 
			// Type "2" labels a protected area and "1" a species; other values keep a recycled
			// view's old label.
			if (list.get(position).get("key_type").toString().equals("2")) {
				holder.special_name.setText("保护地:");
			}
			if (list.get(position).get("key_type").toString().equals("1")) {
				holder.special_name.setText("物    种:");
			} 
			holder.special_ldname.setText("拉丁名:");
			// An empty or "null" Latin name shows "暂无".
			if (list.get(position).get("spe_ldname").toString().equals("")) {
				holder.special_ldnamevalue.setText("暂无");
			} else if (list.get(position).get("spe_ldname").toString()
					.equals("null")) {
				holder.special_ldnamevalue.setText("暂无");
			} else {
				holder.special_ldnamevalue.setText(list.get(position)
						.get("spe_ldname").toString());
			}
			 
			String imagepath;
			// Unlike the text fields, a missing key_img is tolerated and counts as empty.
			if (list.get(position).get("key_img") == null) {
				imagepath = "";
			} else {
				imagepath = list.get(position).get("key_img").toString();
			}

			// For key_img "uploads/a.jpg" the URL is base + "/uploads/a.jpg"; an empty one uses
			// the default image under /uploads/defaults.
			if ("".equals(imagepath)) {
				pho = com.utils.PropertiesUtil.getPropertiesURL(context, "hinatural") + "/uploads/defaults/defaults.png";
			} else {
				pho = com.utils.PropertiesUtil.getPropertiesURL(context, "hinatural") + "/"+ list.get(position).get("key_img").toString();
			}
			// A new BitmapUtils per bind hands pho to xUtils for display in the row's image view.
			BitmapUtils bitmap = new BitmapUtils(context);
			bitmap.display(holder.special_img, pho);
		}
		return convertView;
	}

	public class Scenic_ViewHolder {
		public TextView special_namevalue; // 保护地
		public TextView special_name; // 保护地
		public TextView special_locationvalue; // 地区
		public TextView special_location; // 地区
		public ImageView special_img; // 保护地图片
		public TextView special_ldname;// 拉丁名
		public TextView special_ldnamevalue; // 拉丁名
		public TextView special_content;
		public RelativeLayout content_n;
	}
}
