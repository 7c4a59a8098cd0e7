/*
 * Lists names loaded from MySQLiteHelper.getgProvinces, filters them as the user types in an
 * action-bar SearchView, and returns typed text to the caller. onCreate sets up the custom action
 * bar, which assigns searchView, then reads the cursor's row count and builds DownListAdapter. The
 * adapter's constructor copies each row's id and name into wuzhongId, wuzhongList and its own list
 * before the cursor is closed, and searchItem later matches against wuzhongList. Both the back and
 * send labels finish with result code 41; the send path also adds the text of
 * autoCompleteTextView1 under wuzhonginput.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.liu.dbhelper.util.MySQLiteHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class search_list extends Activity implements View.OnClickListener,
		SearchView.OnQueryTextListener {
	String wzname;
	private TextView activity_wz_back;
	private TextView activity_wz_send;

	private ListView ls;
	private DownListAdapter adaptera;
	private ProgressDialog ad;
	private ArrayList<String> text;

	int numid;
	int numsize;
	/**
	 * readDb fills one id per cursor row; the array has room for 10000 rows.
	 */
	private int[] wuzhongId;
	/**
	 * Row names in cursor order; searchItem scans the first numsize entries.
	 */
	private String[] wuzhongList;
	private List<String> wzls;
	Cursor cWuzhong;
	AutoCompleteTextView auto;
	private TextView autoCompleteTextView1;
	private ArrayList<HashMap<String, Object>> wz_list = new ArrayList<HashMap<String, Object>>();
	Map<String, Object> map = new HashMap<String, Object>();
	Object[] names;

	SearchView searchView;

	String valueStr;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);// 使用ActionBar
		setContentView(R.layout.activity_wu_zhong1);
		autoCompleteTextView1 = (TextView) findViewById(R.id.autoCompleteTextView1);
		// Must run before searchView is used below, because this call is what assigns it.
		initActionbar();
		/******************************读取数据库部分*******************************************************/
		wuzhongId = new int[10000];
		numid = 0;
		numsize = 0;
		wzname = null;
		MySQLiteHelper mySqliteHelper = new MySQLiteHelper(search_list.this);

		cWuzhong = mySqliteHelper.getgProvinces();
/************************************监听列表部分********************************************/
		numsize = cWuzhong.getCount();
		wuzhongList = new String[cWuzhong.getCount()];
		ls = (ListView) findViewById(R.id.fragment_downfinished_ls);
		// The constructor reads every row from cWuzhong, so the adapter must be built before the
		// cursor is closed on the next line.
		adaptera = new DownListAdapter(this);
		cWuzhong.close();
		ls.setAdapter(adaptera);

		searchView.setOnQueryTextListener(this);
		// The submit button is hidden; filtering happens in onQueryTextChange on every edit.
		searchView.setSubmitButtonEnabled(false);

		activity_wz_back = (TextView) findViewById(R.id.activity_wz_back);
		activity_wz_back.setOnClickListener(this);
		activity_wz_send = (TextView) findViewById(R.id.activity_wz_send);
		activity_wz_send.setOnClickListener(this);
	}
	/**********************************初始化ActionBar**********************************/
	private void initActionbar() {
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The custom layout contains the SearchView. It is inflated with no parent and given full
		// width and wrapped height.
		View v = inflator.inflate(R.layout.custom_action_bar_layou, null);
		getActionBar().setCustomView(v,
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

	        searchView = (SearchView)v.findViewById(R.id.search_view);

	}
	/**********************************显示********************************/
	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves the SearchView's own default handling in place.
		Object[] obj = searchItem(newText);
		updateLayout(obj);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
	
	/*************************通过此方法查询出符合条件的搜索记录******************************/
	public Object[] searchItem(String name) {
		// Case-sensitive substring match through indexOf, keeping list order. With names alfalfa
		// and fescue, the query "fa" returns only alfalfa. An empty query matches every name,
		// because indexOf("") is 0.
		ArrayList<String> mSearchList = new ArrayList<String>();
		for (int i = 0; i < numsize; i++) {
			if (wuzhongList[i].indexOf(name) != -1) {
				mSearchList.add(wuzhongList[i]);
			}
		}
		return mSearchList.toArray();
	}
	
	public void updateLayout(Object[] obj) {
	}
	
	/**
	 * Uses reflection on private SearchView fields to replace the background of mSearchPlate and
	 * to set mCursorDrawableRes to btn_search_bg_sel. That field is looked up three superclasses
	 * above the query text view's class. Any missing field or access error is caught and printed,
	 * and the steps after it are skipped.
	 */
	public void setSearchViewBackground(SearchView searchView) {

        try {
            Class<?> argClass = searchView.getClass();
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_search_bg_nor));

          //用于控制光标的颜色
            Field mQueryTextView = argClass.getDeclaredField("mQueryTextView");
            mQueryTextView.setAccessible(true);

            Field  mCursorDrawableRes = mQueryTextView.get(searchView).getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);

            mCursorDrawableRes.set(mQueryTextView.get(searchView), R.drawable.btn_search_bg_sel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wu_zhong, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		/*************************返回上一页*******************************/
		case R.id.activity_wz_back:
			// Returns result code 41 with wuzhongnone true and no text.
			Intent intent = getIntent();
			intent.putExtra("wuzhongnone", true);// 返回给主Activity信息
			setResult(41, intent);
			finish();
			break;
		
		/*************************输入了牧草信息后点击确定返回上一页*******************************/
		case R.id.activity_wz_send:
			// Same result code 41, but with wuzhongnone false and the current text of
			// autoCompleteTextView1 under wuzhonginput; the text is sent even if it is empty.
			Intent intenta = getIntent();
			intenta.putExtra("wuzhongnone", false);
			intenta.putExtra("wuzhonginput", autoCompleteTextView1.getText()
					.toString());// 返回给主Activity信息
			setResult(41, intenta);
			finish();
			break;

		default:
			break;
		}
	}

	/***********************SetListAdapter*********************************************/

	public class DownListAdapter extends BaseAdapter {
		private Context context;
		private ViewHolder holder;
		private ArrayList<HashMap<String, Object>> wuz_list = new ArrayList<HashMap<String, Object>>();

		private ArrayList<HashMap<String, Object>> cities;

		public DownListAdapter(Context context) {

			this.context = context;
			readDb();

		}

		/**
		 * Reads from the cursor's current position and advances once per row, so the cursor must
		 * already be on its first row. Positions in wuz_list match the indexes in wuzhongId and
		 * wuzhongList.
		 */
		private void readDb() {
			wuz_list.clear();
			for (int i = 0; i < numsize; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				wuzhongId[i] = cWuzhong.getInt(0);
				wuzhongList[i] = cWuzhong.getString(1);
				map.put("wuzhongid", cWuzhong.getInt(0));
				map.put("wuzhongname", cWuzhong.getString(1));

				wuz_list.add(map);

				cWuzhong.moveToNext();
			}

		}

		public int getCount() {
			return wuz_list.size();
		}

		public Object getItem(int position) {

			return wuz_list.get(position);
		}

		/**
		 * The row id is the list position, not the stored wuzhongid.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call; convertView is not reused.
			convertView = View.inflate(context, R.layout.wuzhong_list, null);

			TextView cityName = (TextView) convertView.findViewById(R.id.city_name);
			Button button = (Button) convertView.findViewById(R.id.buttons);

			String wuzhongname = String.valueOf(wuz_list.get(position).get("wuzhongname"));
			// A missing name would show as the text "null", because String.valueOf turns null into
			// that text.
			cityName.setText(String.valueOf(wuz_list.get(position).get(
					"wuzhongname")));

			return convertView;
		}

		class ViewHolder {

			TextView cityName;
			Button button1s;

			/**
			 * Looks up the name label and the button inside one inflated row view.
			 */
			public ViewHolder(View view) {

				cityName = (TextView) view.findViewById(R.id.city_name);
				button1s = (Button) view.findViewById(R.id.buttons);
			}

		}

		

		class bvButtonListener implements View.OnClickListener {

			private int position2;

			/**
			 * Remembers the row position the listener was created for.
			 */
			bvButtonListener(int pos) {

				position2 = pos;
			}

			public void onClick(View v) {
				int vId = v.getId();
				int id = holder.button1s.getId();
				if (vId == id) {

				}

			}

		}
	}

}
