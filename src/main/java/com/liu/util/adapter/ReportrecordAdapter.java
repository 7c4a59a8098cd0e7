/*
 * Wraps plain strings as one-entry row maps under the "tiptype" key, so that Hotel_xiala_adpater
 * can show them; its third argument is passed as an empty string.
 */
package com.liu.util.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The report menu: one label per row, drawn by Hotel_xiala_adpater with nothing checked.
 */
public class ReportrecordAdapter extends Hotel_xiala_adpater {

	public ReportrecordAdapter(Context context, ArrayList<String> items) {
		super(context, toRows(items), "");
	}

	/**
	 * Keeps the order and any duplicates of items; an empty list gives no rows.
	 */
	private static List<Map<String, Object>> toRows(ArrayList<String> items) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < items.size(); i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("tiptype", items.get(i));
			rows.add(row);
		}
		return rows;
	}
}
