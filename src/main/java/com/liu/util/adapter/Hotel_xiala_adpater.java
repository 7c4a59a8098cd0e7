/*
 * Feeds a list of maps to a list view and shows each row's "tiptype" text in a recycled row
 * layout. It also keeps a public per-row boolean map that is built once in the constructor. The
 * constructor turns a comma-separated string of 1-based row numbers into true entries for those
 * row indices, and every other row gets false. getView reuses inflated rows through the HotelType
 * holder kept as the view tag.
 */
package com.liu.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liu.hinature.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Hotel_xiala_adpater extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> list;
	public Map<Integer, Boolean> map;
	private Context context;

	public Hotel_xiala_adpater(Context context, List<Map<String, Object>> list,
			String chkBox) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		map = new HashMap<Integer, Boolean>();
		boolean ck = false;
		String[] chkarr = null;
		// chkBox must not be null; an empty string makes every row false, while "2,5" over six
		// rows marks indices 1 and 4.
		if (chkBox.length() != 0) {
			ck = true;
			chkarr = chkBox.split(",");
		}
		for (int i = 0; i < list.size(); i++) {
			if (ck) {
				// binarySearch needs a sorted array; the sort is lexical, which still matches
				// because the lookup uses the same string ordering.
				Arrays.sort(chkarr);
				int result = Arrays.binarySearch(chkarr, String.valueOf(i + 1));
				if (result >= 0) {
					map.put(i, true);
				} else {
					map.put(i, false);
				}
			} else
				map.put(i, false);
		}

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

	class HotelType {
		TextView hotel_typename;
		TextView hotel_typecount;
		RelativeLayout hotel_rlid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String tiptype;
		HotelType holder;
		if (convertView == null) {

			holder = new HotelType();
			convertView = mInflater.inflate(R.layout.hotel_xiala_adpter, null);
			holder.hotel_rlid = (RelativeLayout) convertView
					.findViewById(R.id.hotel_xiala_adpteid);
			holder.hotel_typename = (TextView) convertView
					.findViewById(R.id.hotel_typename);
			convertView.setTag(holder);
		} else {
			holder = (HotelType) convertView.getTag();
		}
		// A missing tiptype shows as empty text rather than calling toString on null.
		if (list.get(position).get("tiptype") == null)
			tiptype = "";
		else
			tiptype = list.get(position).get("tiptype").toString();

		holder.hotel_typename.setText(tiptype);

		boolean ch = map.get(position);

		return convertView;
	}

}
