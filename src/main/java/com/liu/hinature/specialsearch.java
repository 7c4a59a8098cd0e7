/*
 * Shows a map with the user's location and a draggable marker, above a swiping carousel of species
 * images whose data comes from a local SQLite table named "speciesname". When online, onCreate
 * empties that table and initData posts to the server, writes one row per returned species, queues
 * each image for caching on external storage and then builds the carousel in initView; when
 * offline, it rebuilds the carousel from the rows already stored. The map calls activate once this
 * activity is its location source, and the first fix handled in onLocationChanged drops the
 * marker; dragging it starts an asynchronous reverse geocode whose result labels the next marker.
 * Selecting a page reads the row at the same index into the wz* fields, and a click on the page
 * sends those fields to the species detail screen. The carousel therefore depends on page order
 * matching row order in the table.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.speciesnamesqlite;
import com.liu.hinature.core.delete;
import com.liu.jazzviewpager.JazzyViewPager;
import com.liu.jazzviewpager.OutlineContainer;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.MyThread1;
import com.liu.util.t.NetCheck;
import com.liu.util.t.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.utils.PropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物种搜索页：地图定位与标记，顶部轮播物种图片
 */
public class specialsearch extends Activity implements LocationSource,
		AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener,
		PoiSearch.OnPoiSearchListener, AMap.OnMapTouchListener, AMap.OnMarkerDragListener, AMap.OnInfoWindowClickListener,
		GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener,
		View.OnClickListener {
	/**
	 * Clicking this layout opens PublishedActivity with the user's id and real name.
	 */
	private RelativeLayout pub_layout;
	private TextView special_search;
	TextView special_button;
	private GeocodeSearch geocoderSearch;
	private MapView mapView;
	private AMap aMap;

	private TextView species_name;
	private Person person;
	private BaseAdapter baseAdapter;
	private ImageView fullscreen;
	private TextView mTapTextView, mTouchTextView, mCameraTextView;
	/**
	 * Set from the "desc" extra of the first location fix, or from the city when that is empty;
	 * used in the marker title.
	 */
	private String keyWord = "";
	private int currentPage = 0;
	private PoiSearch.Query query;// Poi查询条件类
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch poiSearch;
	private static final int MSG_CHANGE_PHOTO = 1;
	public static final String TAG = "SaveStateActivity";
	private String currentCity;

	AutoCompleteTextView auto;
	finderspecial.AutoTextAdapater autoAadapter;
	Cursor c2,c1 ;
	private ProgressDialog ad;
	private TextView activity_selectimg_back;
	private TextView activity_selectimg_clear;
	/**
	 * Backs the rows of MyLoactionAdapter.
	 */
	private ArrayList<Data> mlist=new  ArrayList<Data>();  //地图标记
	private ArrayList<Map<String, Object>> specialmlist = new ArrayList<Map<String, Object>>();

	private Handler handler = null;
	private Thread thread = null;
	private ImageView mMiaoShaImage = null;

	private JazzyViewPager mViewPager = null;
	/**
	 * Carousel image URIs in page order; its size fixes the number of pages and indicator dots
	 * built in initView.
	 */
	private List<String> mImageUrls = new ArrayList<String>();
	private LinearLayout mIndicator = null;
	private ImageView[] mIndicators;
	private ImageView[] mImageViews;
	private String mImageUrl = null;
	/** 轮播图片自动切换 */
	private Handler mHandler = null;
	private List<Map<String, Object>> list = null;
	private boolean flag = false;

	/**
	 * Opened readable in onCreate; initData writes the species rows, and each page selection reads
	 * the row at its index.
	 */
	SQLiteDatabase speciesnamedb;
	speciesnamesqlite speciesnamesqlite;
	int teleheight;
	int telewidth;
	int viewteleheight;
	/**
	 * Last marker position as text, rewritten by addMarkersToMap and the first location fix.
	 */
	String latitude = "";
	String longitude = "";
	/**
	 * Replaced by the dragged marker's position in addMarkersToMap before each reverse geocode.
	 */
	private LatLonPoint latLonPoint = new LatLonPoint(37.90865, 115.39751);

	// 当前轮播页对应的物种信息
	String wzvalue = "0";
	/**
	 * All these fields stay "0" until onPageSelected fills them from the table, and the page click
	 * listener sends whatever they hold at click time.
	 */
	String wzvalue1 = "0";
	String wzid = "0";
	String wzjie = "0";
	String wzmen = "0";
	String wzgang = "0";
	String wzmu = "0";
	String wzke = "0";
	String wzshu = "0";
	String wzzhong = "0";
	String wzfenbu = "0";
	String wzbw = "0";
	String wzcon = "0";
	String wzidname = "0";
	String wzvalueid = "0";
	String wzrounte = "0";
	String wzrounte1 = "0";
	String startimg = "0";

	Boolean flagstart = false;
	/**
	 * Set to true after a search is started from special_button.
	 */
	Boolean flagbutton = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ImageLoader must be initialised before MyAdapter.instantiateItem calls displayImage, so
		// this runs first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(  
				getApplicationContext()).build();  
		ImageLoader.getInstance().init(config); 
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, which is why this
		// precedes the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// The dialog is dismissed by the first handled location fix or by deactivate.
			ad = ProgressDialog.show(this, "提示", "正在定位中，请稍候…");
			ad.setCanceledOnTouchOutside(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.specialsearchx);
		 // Listens for the system-dialog close broadcast so the Home key can be detected;
		 // unregistered in onDestroy.
		 IntentFilter homeFilter = new IntentFilter(
	                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	        registerReceiver(homePressReceiver, homeFilter);
		//获取屏幕高宽
		WindowManager wm = this.getWindowManager();
		 telewidth = wm.getDefaultDisplay().getWidth();
		 teleheight = wm.getDefaultDisplay().getHeight();
		//创建数据库或者打开数据库
		speciesnamesqlite = new speciesnamesqlite(this, "speciesname", null, 1);
		
		speciesnamedb = speciesnamesqlite.getReadableDatabase();
		// The table is wiped only when online, so that initData can refill it; offline the stored
		// rows are kept for the cached carousel.
		if (NetCheck.isNetworkConnected(this)) {
			Cursor cuserspeciesname = speciesnamedb.query(
					"speciesname", null, null, null, null, null, null);
			if (cuserspeciesname.getCount() > 0) {
				speciesnamedb.delete("speciesname", null, null);
			}
			cuserspeciesname.close();
		}
		
		//定义控键
		species_name = (TextView) findViewById(R.id.special_name);
		special_button =  (TextView) findViewById(R.id.special_button);
		special_search = (TextView) findViewById(R.id.special_search);
		listView_place = (ListView) findViewById(R.id.listView_place);
		location_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		dingwei = (ImageView) findViewById(R.id.dingwei);
		dingwei.setOnClickListener(this);
		activity_selectimg_back = (TextView) findViewById(R.id.activity_selectimg_back);
		activity_selectimg_clear = (TextView) findViewById(R.id.activity_selectimg_clear);
		mapView = (MapView) findViewById(R.id.map);
		mTapTextView = (TextView) findViewById(R.id.tap_text);
		mCameraTextView = (TextView) findViewById(R.id.camera_text);
		mTouchTextView = (TextView) findViewById(R.id.touch_text);

		location_footer.setOnClickListener(this);
		listView_place.setVisibility(View.GONE);	
		myLocation = (TextView) findViewById(R.id.myLocation);
		// The MapView must receive onCreate before init asks it for the AMap object.
		mapView.onCreate(savedInstanceState);
		init();
		//定义翻页控键样式
		mViewPager = (JazzyViewPager) findViewById(R.id.index_product_images_container);
		// Carousel height is 7/10 of the screen width in integer math, for example a width of 1080
		// gives 7560 / 10 = 756 pixels.
		viewteleheight = Math.round(telewidth*7/10) ;
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) mViewPager.getLayoutParams(); //取翻页控件当前的布局参数
		linearParams.height = viewteleheight;// 高度设为屏幕宽度的7/10
		mViewPager.setLayoutParams(linearParams); //使设置好的布局参数应用到翻页控件中
		mViewPager.requestLayout();
		mIndicator = (LinearLayout) findViewById(R.id.index_product_images_indicator);
		// Each MSG_CHANGE_PHOTO moves to the next page and posts itself again, so one message
		// keeps the slideshow running until onDestroy removes it. With 3 images the last index 2
		// becomes -1, so the next page is 0 and the show wraps.
		mHandler = new Handler(this.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_CHANGE_PHOTO:
					int currentIndex = 0;
					currentIndex = mViewPager.getCurrentItem();
					if (currentIndex == mImageUrls.size() - 1) {
						currentIndex = -1;
					}
					mViewPager.setCurrentItem(currentIndex + 1);//切换到下一张照片
					mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,Constants.PHOTO_CHANGE_TIME);
					break;
				}
			}
		};
		
		// Runs last because it needs the database, the pager, the indicator layout and mHandler,
		// which are all set up above.
		initData();

	}
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The Person passed by the caller supplies the user id used by later clicks. The null
		// check on aMap means the map is configured only once.
		Intent intent = this.getIntent();// 接收传值
		person = (Person) intent.getSerializableExtra("PERSON_INFO");// 用户信息
		baseAdapter = new MyLoactionAdapter();
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		special_button.setOnClickListener(this);
		pub_layout=(RelativeLayout) findViewById(R.id.blay);
		pub_layout.setOnClickListener(this);

	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Both branches make this activity the location source and enable the my-location layer,
		// which makes the map call activate. Online uses a transparent accuracy circle with no
		// border. Offline also adds a marker that cycles six frames every 50 ms and draws a tinted
		// circle with a black border.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		boolean online = NetCheck.isNetworkConnected(this);
		if ( online) {
			myLocationStyle .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.page_index_selected));			
			myLocationStyle.radiusFillColor(Color.parseColor("#00ffffff"));// 设置圆形的填充颜色
			myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
			aMap.setMyLocationStyle(myLocationStyle);
			aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
			aMap.getUiSettings().setTiltGesturesEnabled(false);// 设置地图是否可以倾斜
			aMap.getUiSettings().setRotateGesturesEnabled(false);// 设置地图是否可以旋转
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示

			aMap.setLocationSource(this);// 设置定位监听
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
			// Starts at zoom level 11, the same level that updatalocation and the first fix
			// restore.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnMapClickListener(this);
		}

		if ( !online) {
			ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
			//离线地图设置
			giflist .add(BitmapDescriptorFactory.fromResource(R.drawable.point1)) ;		 
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3)) ;
			giflist .add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5)) ;		 
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
			MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
					.icons(giflist)
					.period(50);
			aMap.addMarker(markerOption);
			myLocationStyle .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.page_index_selected));			
			myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
			myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细
			aMap.setMyLocationStyle(myLocationStyle);		
			aMap.setMyLocationRotateAngle(180);
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
			aMap.getUiSettings().setTiltGesturesEnabled(false);// 设置地图是否可以倾斜
			aMap.getUiSettings().setRotateGesturesEnabled(false);// 设置地图是否可以旋转
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种

			aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnMapClickListener(this);
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		String curDes = marker.getTitle()
				+ "拖动时当前位置:(lat,lng)\n("
				+ marker.getPosition().latitude
				+ ","
				+ marker.getPosition().longitude
				+ ")";
		myLocation.setText(curDes);
		boolean online = NetCheck.isNetworkConnected(this);
		if ( online) {
			if(aMap != null)
			{ 
				aMap.clear();	
				addMarkersToMap(marker);

			}
		}
		if ( !online) {
			if(aMap != null)
			{ 
				aMap.clear();	
				addMarkersToMap(marker);

			}
		}

	}



	@Override
	public void onMarkerDragEnd(Marker marker) {
		myLocation.setText( marker.getTitle() + "停止拖动");
		boolean online = NetCheck.isNetworkConnected(this);
		if (online) {
			if(aMap != null)
			{ 
				aMap.clear();
				addMarkersToMap(marker);

			}} 
		if(!online){

			if(aMap != null)
			{ 
				aMap.clear();
				addMarkersToMap(marker);

			}}

	}

	/**
	 * 在地图上添加marker
	 * @param marker 
	 */
	private void addMarkersToMap(Marker marker) {
		double laty = marker.getPosition().latitude;
		double logx = marker.getPosition().longitude;
		latLonPoint= new LatLonPoint(laty, logx);
		LatLng pointlatlng = new LatLng(laty, logx);
		getAddress(latLonPoint);
		double latitude11 = pointlatlng.latitude;
		double longitude11 = pointlatlng.longitude;
		latitude = String.valueOf(latitude11);
		longitude = String.valueOf(longitude11);

		aMap.addMarker(new MarkerOptions()
		.position(
				pointlatlng)
		.snippet("点击窗口查看物种和保护地信息")
		.title("您的当前位置:" + addressName)
		.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_pin))
				.perspective(true)
				.draggable(true)).showInfoWindow();			
	}
	@Override
	public void onMarkerDragStart(Marker marker) {
		myLocation.setText(marker.getTitle() + "开始拖动");
	}

	@Override
	public void onMapLongClick(LatLng point) {
		mTapTextView.setText("long pressed, point=" + point);
		NetCheck.isNetworkConnected(this);
	}



	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		mCameraTextView.setText("onCameraChange:" + cameraPosition.toString());
		NetCheck.isNetworkConnected(this);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		mCameraTextView.setText("onCameraChange:" + cameraPosition.toString());
		NetCheck.isNetworkConnected(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constants.back_flag) {
			mapView.onResume();
			if (Constants.location_flag) {
				updatalocation();
			}
			Constants.location_flag = false;
		} else {
			Constants.back_flag = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);

	}

	/**
	 * Created lazily in activate and set back to null in deactivate, so a non-null value means
	 * updates are registered.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * True once a fix has been handled, so later fixes do not add another marker; updatalocation
	 * resets it to allow a fresh placement.
	 */
	private boolean hasGot;
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}



	protected void doSearchQuery() {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {


	}

	private void showMore() {
	}

	/**
	 * 提示推荐城市信息
	 */
	private void showSuggestCity(List<SuggestionCity> cities) {
		boolean online = NetCheck.isNetworkConnected(this);

		if (online) {
			String infomation = "推荐城市\n";
			for (int i = 0; i < cities.size(); i++) {
				infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
						+ cities.get(i).getCityCode() + "城市编码:"
						+ cities.get(i).getAdCode() + "\n";
			}
			ToastUtil.show(this, infomation);
		}
	}



	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		boolean online = NetCheck.isNetworkConnected(this);
		if (online) {
			if (mListener != null && aLocation != null) {
				if (ad.isShowing()) {
					ad.dismiss();
				}
				if (!hasGot) {
					currentCity = aLocation.getCity();
					// 获取定位信息
					Bundle locBundle = aLocation.getExtras();
					if (locBundle != null) {
						String desc = locBundle.getString("desc", "");
						keyWord = desc;
						desc.length();
					}
					if ("".equals(keyWord)) {
						keyWord = aLocation.getCity();
						ToastUtil.show(this, "对不起，查询不到您的信息");
						return;
					}
					doSearchQuery();
					// Hands the fix to the map so it draws the location dot.
					mListener.onLocationChanged(aLocation);// 显示系统小蓝点
					LatLng latlng = new LatLng(aLocation.getLatitude(),
							aLocation.getLongitude());

					double latitude11 = latlng.latitude;
					double longitude11 = latlng.longitude;
					latitude = String.valueOf(latitude11);
					longitude = String.valueOf(longitude11);

					Marker marker1 =	aMap.addMarker(new MarkerOptions()
							.position(
									latlng)
							.title("您的当前位置:" + keyWord)
							.snippet("点击窗口查看物种和保护地信息")
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.map_pin))
							.perspective(true)
							.draggable(true));			

					marker1.showInfoWindow();
					// The camera is centred on the stored strings parsed back to doubles, which
					// gives the same coordinates as latlng.
					LatLng pointlatlng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));	
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(pointlatlng));
					aMap.moveCamera(CameraUpdateFactory.zoomTo(11));

				}
				// Reached for every non-null fix while the listener is set, so it also re-arms
				// nothing: only updatalocation clears it.
				hasGot = true;
			}
		}

	}

	public void getLatlon(String name) {
		// Forward geocode of a place name; the result arrives in onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数描述地址，第二个参数描述所在城市
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}
	private String addressName;
	
	 /**
	  * Asks for the address within a radius of 200 around the point; the answer comes back on
	  * onRegeocodeSearched.
	  */
	 public void getAddress(final LatLonPoint latLonPoint) {

	        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
	                GeocodeSearch.AMAP);// 逆地理编码查询条件

	        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

	    }
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {//将地址转换为经纬度信息
		if (rCode == 0) {
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
					&& geocodeResult.getGeocodeAddressList().size() > 0) {			
				GeocodeAddress	address = geocodeResult.getGeocodeAddressList().get(0);					

			} else {
				ToastUtil.show(specialsearch.this, R.string.no_result);
			}

		} else if (rCode == 27) {

			ToastUtil.show(specialsearch.this, R.string.error_network);

		} else if (rCode == 32) {
			ToastUtil.show(specialsearch.this, R.string.error_key);
		} else {
			ToastUtil.show(specialsearch.this, getString(R.string.error_other)
					+ rCode);
		}	

	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
			} else {
				ToastUtil.show(specialsearch.this, R.string.no_result);
			}

		} else if (rCode == 27) {

			ToastUtil.show(specialsearch.this, R.string.error_network);

		} else if (rCode == 32) {
			ToastUtil.show(specialsearch.this, R.string.error_key);
		} else {
			ToastUtil.show(specialsearch.this, getString(R.string.error_other)
					+ rCode);
		}		
	}
	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

		// The map calls this after setLocationSource and setMyLocationEnabled. A manager is
		// created only when none exists, so repeated activation does not register twice. Online
		// uses the "lbs" provider and offline "gps", both with 5000 ms and 50000 as the time and
		// distance thresholds.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(this);
			boolean online = NetCheck.isNetworkConnected(this);
			if ( online) {
				// 网络定位
				mAMapLocationManager.requestLocationUpdates(
						"lbs", 5000, 50000, this);
			} else  {
				Toast.makeText(specialsearch.this, "GPS定位，请确定已开启GPS！", Toast.LENGTH_SHORT).show();
				mAMapLocationManager.requestLocationUpdates(
						"gps", 5000, 50000, this);
			}	
		}
	}
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing mListener makes onLocationChanged ignore any late fix, and the progress dialog
		// is closed in case no fix ever arrived.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
		if (ad.isShowing()) {
			ad.dismiss();
		}
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker-click handling in place.
		marker.getPosition();
		return false;

	}



	@Override
	public void onTouch(MotionEvent event) {
		mTouchTextView.setText("触摸事件：屏幕位置" + event.getX() + " " + event.getY());
	}

	/**
	 * Fills the custom info window: the title in black at size 13 and the snippet in grey at size
	 * 12, with an empty text when either is null.
	 */
	public void render(Marker marker, View view) {

		ImageView badge = ((ImageView) view.findViewById(R.id.badge));


		String title1 = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));

		if (title1 != null) {
			SpannableString titleText = new SpannableString(title1);
			titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
					titleText.length(), 0);
			titleUi.setTextSize(13);
			titleUi.setText(titleText);

		} else {

			titleUi.setText("");
		}

		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {

			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
					snippetText.length(), 0);
			snippetUi.setTextSize(12);
			snippetUi.setText(snippetText);

		} else {

			snippetUi.setText("");
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.custom_info_window,
				null);
		render(marker, view);
		return view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Because this returns a view, the map uses it as the whole info window; both adapter
		// methods build the same layout.
		View view = getLayoutInflater().inflate(R.layout.custom_info_window,
				null);
		render(marker, view);
		return view;
	}
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// 打开查看范围页面
		boolean online = NetCheck.isNetworkConnected(this);
		if (online) {
			Intent intent = new Intent(this, view_range.class);
			intent.putExtra("adress", arg0.getTitle());
			double lat = arg0.getPosition().latitude;
			String  latstr =Double.toString(lat);
			double longi = arg0.getPosition().longitude;
			String  longistr =Double.toString(longi);
			intent.putExtra("latitude", latstr);
			intent.putExtra("longitude", longistr);
			intent.putExtra("userId", person.getUid());
			startActivity(intent);
		}else{
			Toast.makeText(specialsearch.this,getResources().getString(R.string.checkupnetwork), Toast.LENGTH_SHORT)
			.show();
		}

	}

    private ImageView dingwei;
    private ListView listView_place;
    private View location_footer;
    
	@Override
	public void onClick(View v) {
		boolean online = NetCheck.isNetworkConnected(this);
		if (v== pub_layout){
					 Intent intent34 = new Intent(this,
					 PublishedActivity.class);
					 Bundle bundle34 = new Bundle();
					 bundle34.putBoolean("pubsort", true);
					 bundle34.putString("userId", person.getUid());
					 bundle34.putString("realName", person.getRealName());
					 bundle34.putString("fromMimePageActivity",
					 String.valueOf(false));
					 intent34.putExtras(bundle34);
					 startActivity(intent34);						
		}
		if (v==dingwei){
			updatalocation();
		}
		if (v == special_button){
			String	specname = special_search.getText().toString();
			if(specname  == null ||"".equals(specname) ) {
				Toast.makeText(specialsearch.this, "请输入物种/保护地", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("specname", specname);
			intent.putExtra("spehttp", "yes");
			intent.putExtra("PERSON_INFO", person);
			intent.setClass(specialsearch.this,special_search.class);
			startActivity(intent);
			flagbutton = true;

		}
		
		if (online){
				if (v == location_footer) {
				showMore();
			} else if (v == fullscreen) {
				if (listView_place.isShown()) {
					fullscreen
					.setBackgroundResource(R.drawable.max_screen_seletor);
					listView_place.setVisibility(View.GONE);
				} else {
					fullscreen
					.setBackgroundResource(R.drawable.min_screen_seletor);
					listView_place.setVisibility(View.VISIBLE);

				}

			}else if (v == activity_selectimg_clear) {
					// Marks the result with local_clear and code 1 for the caller; the activity
					// itself stays open.
					Intent intent = getIntent();
					intent.putExtra("local_clear", true);
					setResult(1, intent);
			}
		} else  {	
			 if(v == activity_selectimg_clear){
			Intent intent = getIntent();
			intent.putExtra("local_clear", true);
			setResult(1, intent);	
			}	 						
		}
		
	}
	/**
	 * Removes the map cache folder on external storage when it is mounted, creating it first if
	 * missing. Both branches then clear hasGot and every marker and re-enable the location layer,
	 * so the next fix places a new marker; offline also warns that GPS is needed.
	 */
	private void updatalocation() {

		boolean online = NetCheck.isNetworkConnected(this);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File MapImage = new File(fExternalStorageDirectory,
					"hinaturalCacheMap");
			if (!MapImage.exists()) {
				MapImage.mkdir();
			}
			delete.delete(MapImage);
		}
		if (online) {
			hasGot = false;
			aMap.clear();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		} else  {
			Toast.makeText(specialsearch.this, "GPS定位，请确定已开启GPS.！", Toast.LENGTH_SHORT).show();
			hasGot = false;
			aMap.clear();
			aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		}	

	}
	/**
	 * Uses a 1000 ms animation when the R.id.animate checkbox is ticked, otherwise jumps the
	 * camera directly.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		boolean animated = ((CompoundButton) findViewById(R.id.animate))
				.isChecked();
		if (animated) {
			aMap.animateCamera(update, 1000, callback);
		} else {
			aMap.moveCamera(update);
		}
	}
	/**
	 * The single marker for a tapped point; each tap destroys the previous one first.
	 */
	private Marker recordMarker = null;
	private TextView myLocation;
	/**
	 * 监听地图的点击
	 */

	@Override
	public void onMapClick(LatLng arg0) {
		mTapTextView.setText("tapped, point=" + arg0);
		NetCheck.isNetworkConnected(this);
		if (recordMarker != null) {
			recordMarker.destroy();
		}
		//获取经纬度地址
		try {
			Geocoder coder = new Geocoder(this);
			List<Address> address = coder.getFromLocation(arg0.latitude, arg0.longitude, 3);
			if (address != null && !address.isEmpty()) {
				Address addres = address.get(0);

				recordMarker = aMap.addMarker(new MarkerOptions()
				.position(
						arg0)
				.snippet("点击窗口查看物种和保护地信息")
				.title("当前选择位置:" + addres.getAddressLine(0))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.s_n_dynamic_btn_gps_selected))
						.perspective(true)
						.draggable(true)
				);
				recordMarker.showInfoWindow();

			}
		} catch (IOException e) {
				
			e.printStackTrace();
		}
	}


	/**
	 * Returns true as soon as any network reports CONNECTED, after printing each network's state
	 * and type. It returns false when there is no connectivity service or no network info.
	 */
	public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/*
	 * 数组动态增加参数
	 * 
	 * @param oldArray旧的数据
	 * 
	 * @param newSize变化的size
	 * 
	 * 
	 */
	private static Object resizeArray(Object oldArray, int newSize) {
		int oldSize = Array.getLength(oldArray);// 得到原来的size;

		Class elementType = oldArray.getClass().getComponentType();// 获取数据元素的数据类型

		Object newArray = Array.newInstance(elementType,
				newSize);// 创建新的长度
		int preserveLength = Math.min(oldSize, newSize);// 复制长度

		if (preserveLength > 0)
			System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
		return newArray;// 返回新的数组
	}

	/**
	 * 重写物理按键上面的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialog = new AlertDialog.Builder(this).setTitle("友情提示")
					.setMessage("确定要离开吗？")

					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Constants.leave_flag = true;
							Constants.back_flag = false;
							Intent i = new Intent(Intent.ACTION_MAIN);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.addCategory(Intent.CATEGORY_HOME);
							startActivity(i);
						}
					})
					.setNegativeButton("取消", null).create();
			dialog.show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void CloseDb() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (c2 != null) {
			c2.close();
		}
		unregisterReceiver(homePressReceiver);
		mHandler.removeMessages(MSG_CHANGE_PHOTO);
	}
	/**
	 * A close-system-dialogs broadcast with reason "homekey" means Home was pressed; it sets the
	 * same flags as confirming Back.
	 */
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() { 
        final String SYSTEM_DIALOG_REASON_KEY = "reason"; 
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"; 
         
        @Override 
        public void onReceive(Context context, Intent intent) { 
            String action = intent.getAction(); 
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) { 
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY); 
                if(reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) { 
                    //按了Home键
					Constants.leave_flag = true;
					Constants.back_flag = false;
                }          
            }         
        }  
    };

	/**
	 * 加载轮播的物种数据：联网时从服务器获取并写入本地库，离线时读取缓存图片
	 */
	protected void initData() {
		c1 = speciesnamedb.query("speciesname", null, null, null, null, null, null);
		if (NetCheck.isNetworkConnected(this)) {
			// Connection and socket timeouts are 30000 ms, and cached responses expire after 20000
			// ms.
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20000);
			String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
			http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/GetImg/", null, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(specialsearch.this, getResources().getString(R.string.connection_error),
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					list = HttpUtil.getRequest2List(arg0.result, "content");
					File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
							"Android/data/com.liu.hinature/hinaturalCacheHomeImg/");
					if (!directory.exists()) {
						directory.mkdir();
					}
					File directory1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
							"Android/data/com.liu.hinature/hinaturalCacheHomeImg1/");
					if (!directory1.exists()) {
						directory1.mkdir();
					}
					try {
						// One ContentValues is reused for every row, so a key not put in an
						// iteration, such as "img" when the image is empty, keeps the previous
						// row's value.
						ContentValues values = new ContentValues();
						JSONObject jsonObject = new JSONObject(arg0.result);
						if (jsonObject.get("MESSAGE").toString().equals("SUCCESS")) {
							list.size();
							if (c1.getCount() > 0) {
								speciesnamedb.delete("speciesname", null, null);
							}
							c1.close();
							for (int i = 0; i < list.size(); i++) {
								values.put("wzid", list.get(i).get("id").toString() == null ? ""
										: list.get(i).get("id").toString());
								values.put("speciesname", list.get(i).get("cnname").toString() == null ? ""
										: list.get(i).get("cnname").toString());
								values.put("ldname", list.get(i).get("ldname").toString() == null ? ""
										: list.get(i).get("ldname").toString());
								values.put("jie", list.get(i).get("jie").toString() == null ? ""
										: list.get(i).get("jie").toString());
								values.put("men", list.get(i).get("men").toString() == null ? ""
										: list.get(i).get("men").toString());
								values.put("gang", list.get(i).get("gang").toString() == null ? ""
										: list.get(i).get("gang").toString());
								values.put("mu", list.get(i).get("mu").toString() == null ? ""
										: list.get(i).get("mu").toString());
								values.put("ke", list.get(i).get("ke").toString() == null ? ""
										: list.get(i).get("ke").toString());
								values.put("shu", list.get(i).get("shu").toString() == null ? ""
										: list.get(i).get("shu").toString());
								values.put("danger", list.get(i).get("danger").toString() == null ? ""
										: list.get(i).get("danger").toString());
								values.put("fenbu", list.get(i).get("danger").toString() == null ? ""
										: list.get(i).get("danger").toString());
								String content;
								if (list.get(i).get("content").toString() == null) {
									content = "";
								} else {
									content = list.get(i).get("content").toString();
								}
								// 去掉转义后的html标记
								values.put("content",
										content.replaceAll("&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|", ""));
								list.get(i).get("img").toString();
								values.put("img1", list.get(i).get("img").toString() == null ? ""
										: list.get(i).get("img").toString());
								String img = list.get(i).get("img").toString();
								list.get(i).get("cnname").toString();
								if (img != null && !"".equals(img)) {
									String cacheTo = "/Android/data/com.liu.hinature/hinaturalCacheHomeImg/";
									String imgname = img.substring(img.lastIndexOf("/") + 1);
									String path = "file:///"
											+ Environment.getExternalStorageDirectory().getAbsolutePath() + cacheTo
											+ imgname;
									String path1 = Environment.getExternalStorageDirectory().getAbsolutePath()
											+ cacheTo + imgname;
									values.put("img", path1);
									mImageUrls.add(path);
									// Started once per image with its name, source and cache
									// folder, on a separate thread from this callback.
									new MyThread1(imgname, img, cacheTo, specialsearch.this, "2").start();
								}
								// This local startimg shadows the field. An empty value or the
								// literal text "null" stores an empty startimg.
								String startimg = list.get(i).get("pingfen").toString();
								if (startimg != null && !"".equals(startimg) && !startimg.equals("null")) {
									String cacheTo = "/Android/data/com.liu.hinature/hinaturalCacheHomeImg1/";
									String imgname = startimg.substring(startimg.lastIndexOf("/") + 1);
									String path = "file:///"
											+ Environment.getExternalStorageDirectory().getAbsolutePath() + cacheTo
											+ imgname;
									String path1 = Environment.getExternalStorageDirectory().getAbsolutePath()
											+ cacheTo + imgname;
									values.put("startimg", path1);
									new MyThread1(imgname, startimg, cacheTo, specialsearch.this, "2").start();
								} else {
									values.put("startimg", "");
								}
								// "_id" is the null-column hack, so an insert with all values
								// empty still creates a row.
								speciesnamedb.insert("speciesname", "_id", values);
							}
							initView();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Offline, the carousel shows the cached image of each stored row, in row order, so
			// each page reads its own row in onPageSelected.
			while (c1.moveToNext()) {
				// Rebuilds the URI from the absolute path stored in the "img" column.
				mImageUrls.add("file:///" + c1.getString(c1.getColumnIndex("img")));
			}
			NetCheck.isNetworkConnected(this);
			initView();
		}
	}

	/**
	 * 初始化轮播图片和指示点
	 */
	protected void initView() {
		// Builds one 15x15 dot with a 6-pixel left margin per image, and the first dot starts red.
		// The dot row is hidden when there are 0 or 1 images.
		mIndicators = new ImageView[mImageUrls.size()];
		if (mImageUrls.size() <= 1) {
			mIndicator.setVisibility(View.GONE);
		}
		int i;
		for (i = 0; i < mIndicators.length; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.leftMargin = 6;
			imageView.setLayoutParams(params);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			imageView.setScaleType(localScaleType);
			imageView.setPadding(5, 5, 5, 5);
			mIndicators[i] = imageView;
			if (i == 0) {
				mIndicators[i].setBackgroundResource(R.drawable.home_lxred);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.home_lxwhirt);
			}
			mIndicator.addView(imageView);
		}
		mImageViews = new ImageView[mImageUrls.size()];
		for (i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i] = imageView;
		}
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		mViewPager.setCurrentItem(0);
		// The slideshow timer is started here, once per call, before the adapter is attached.
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, Constants.PHOTO_CHANGE_TIME);
		mViewPager.setAdapter(new MyAdapter());
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// 首页不触发onPageSelected，先读出它的物种信息
		if (mImageUrls.size() > 0) {
			// The pager does not report its initial page, so page 0's row is loaded by hand to
			// fill the wz* fields and the name label.
			new MyPageChangeListener().onPageSelected(0);
		}
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 只有0或1张图片时屏蔽滑动
				return mImageUrls.size() == 0 || mImageUrls.size() == 1;
			}
		});
	}

	/**
	 * Paints the dot at the selected index red and every other dot white.
	 */
	private void setImageBackground(int selectItemsIndex) {
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.home_lxred);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.home_lxwhirt);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Logs the "data" entry of the saved state, which prints "null" when it is absent.
		Log.v(TAG, String.valueOf(savedInstanceState.getString("data")));
		super.onRestoreInstanceState(savedInstanceState);
		Log.v(TAG, "onRestoreInstanceState");
	}

	/**
	 * A title, snippet and position as text for one row of the location list.
	 */
	class Data {
		String snippet;
		String title;
		String latitude1;
		String longitude1;

		public Data(String title, String snippet, String latitude, String longitude) {
			this.snippet = snippet;
			this.title = title;
			latitude1 = latitude;
			longitude1 = longitude;
		}
	}

	/**
	 * Pages are the ImageViews built in initView, so the count is mImageViews.length.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// JazzyViewPager may wrap a page in an OutlineContainer, so the match is made against
			// its first child.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each call starts an image load into the page's ImageView and re-attaches a click
			// listener.
			ImageLoader.getInstance().displayImage(mImageUrls.get(position), mImageViews[position]);
			View view = mImageViews[position];
			// The extras come from the wz* fields set in onPageSelected, not from position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开当前物种的介绍页面
					Intent intent = new Intent();
					Boolean flag = false;
					intent.putExtra("flag", flag);
					// The detail screen gets the Chinese name and the ldname joined by a space,
					// plus the name alone as wzvalue1.
					intent.putExtra("wzname1", wzvalue + " " + wzidname);
					intent.putExtra("wzjie", wzjie);
					intent.putExtra("wzmen", wzmen);
					intent.putExtra("wzgang", wzgang);
					intent.putExtra("wzmu", wzmu);
					intent.putExtra("wzke", wzke);
					intent.putExtra("wzshu", wzshu);
					intent.putExtra("wzbw", wzbw);
					intent.putExtra("wzcon", wzcon);
					intent.putExtra("wzidname", wzidname);
					intent.putExtra("wzid", wzid);
					intent.putExtra("wzrounte", wzrounte);
					intent.putExtra("wzrounte1", wzrounte1);
					intent.putExtra("wzvalue1", wzvalue);
					intent.putExtra("special_protect", "false");
					intent.putExtra("isornotimg", "0");
					intent.putExtra("start_img", startimg);
					intent.setClass(specialsearch.this, wuzhongjs.class);
					startActivity(intent);
				}
			});
			((ViewPager) container).addView(mImageViews[position], 0);
			// Registers the page with JazzyViewPager for its transition effects and for
			// destroyItem's lookup.
			mViewPager.setObjectForPosition(mImageViews[position], position);
			return mImageViews[position];
		}
	}

	/**
	 * List adapter over mlist that shows each Data's title and snippet; getItem returns null and
	 * every id is 0.
	 */
	class MyLoactionAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_location, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_snippet = (TextView) convertView.findViewById(R.id.tv_snippet);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_snippet.setText(mlist.get(position).snippet);
			holder.tv_title.setText(mlist.get(position).title);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// 从本地库读取当前页对应的物种信息
			if (c2 != null) {
				c2.close();
			}
			c2 = speciesnamedb.query("speciesname", null, null, null, null, null, null);
			// The page index is used as the row index, so it must be less than the table's row
			// count for the reads below to succeed.
			c2.moveToPosition(position);
			wzvalue = c2.getString(c2.getColumnIndex("speciesname"));
			wzidname = c2.getString(c2.getColumnIndex("ldname"));
			wzjie = c2.getString(c2.getColumnIndex("jie"));
			wzmen = c2.getString(c2.getColumnIndex("men"));
			wzgang = c2.getString(c2.getColumnIndex("gang"));
			wzmu = c2.getString(c2.getColumnIndex("mu"));
			wzke = c2.getString(c2.getColumnIndex("ke"));
			wzshu = c2.getString(c2.getColumnIndex("shu"));
			wzbw = c2.getString(c2.getColumnIndex("danger"));
			wzcon = c2.getString(c2.getColumnIndex("content"));
			wzid = c2.getString(c2.getColumnIndex("wzid"));
			wzrounte = c2.getString(c2.getColumnIndex("img"));
			wzrounte1 = c2.getString(c2.getColumnIndex("img1"));
			startimg = c2.getString(c2.getColumnIndex("startimg"));
			setImageBackground(position);
			species_name.setText(wzvalue);
			setImageBackground(position);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	class ViewHolder {
		TextView tv_snippet;
		TextView tv_title;
	}
}
