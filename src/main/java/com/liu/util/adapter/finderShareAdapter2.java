/*
 * Builds each row of a list of species observation records from a list of string-keyed maps. A row
 * shows the poster, date, text, location, species and count, habitat, an avatar, and up to nine
 * thumbnails. Each row's key_offline_routepattern value picks the image source: remote URLs loaded
 * through the shared Constants.mImageLoader, or local file paths decoded on the device. Clicks on
 * the avatar, the identify label and the follow label post to server endpoints through xUtils
 * HttpUtils. Their callbacks update the row map and the held views, but change the views only
 * while ViewHolder.boundPosition still matches the clicked position. The constructor must run
 * before getView, because it installs the image loader that getView uses.
 */
package com.liu.util.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.liu.config.Constants;
import com.liu.hinature.Person;
import com.liu.hinature.R;
import com.liu.hinature.finderitem;
import com.liu.hinature.finderspecial;
import com.liu.imageload.util.ImageLoader;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.DeviceInfo;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a caller-owned list of row maps; the same list object is kept rather than copied,
 * so the follow callback's writes into it are seen by the caller and by later getView calls.
 */
public class finderShareAdapter2 extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Rows read by getView through fixed keys such as key_name, key_time_name and key_photo; every
	 * key read must be present and non-null, since each value is converted with toString without a
	 * check.
	 */
	private List<? extends Map<String, Object>> data;
	/**
	 * Used for inflating rows, creating image views, reading resources and properties, showing
	 * toasts and starting activities; jiandingbutton casts it to Activity.
	 */
	private Context mContext;
	/**
	 * Current user; its uid is sent with the follow and identify requests and passed to the
	 * profile screen as personuid.
	 */
	private Person person;
	private View[] view= null;
	/**
	 * Stored from the constructor; getView takes the online or offline mode from each row's
	 * key_offline_routepattern instead.
	 */
	public boolean onlines=true;
	/**
	 * Set true when the identification-result panel (jianding) is shown and false when
	 * jiandingbutton hides it.
	 */
	Boolean flag_button =false;  //定义点击事件标识
	/**
	 * Same role as flag_button, for the second panel (jianding1) shown when the server reports
	 * is_jianding "0".
	 */
	Boolean flag_button1 =false;  //定义点击事件标识
	int numlist=0;
	
	/**
	 * Pairs a number with an image location; getView collects one per thumbnail in display order,
	 * and only imageURL is read when laying them out.
	 */
	class ImageData
	{
		public long imageID;
		public String imageURL;
		
		public ImageData(long p_imageID, String p_imageURL)
		{
			imageID = p_imageID;
			imageURL = p_imageURL;
		}
	}

	/**
	 * Keeps references to the list, context and user; construction also replaces the process-wide
	 * Constants.mImageLoader with one bound to this context.
	 */
	public finderShareAdapter2(Context context, List<Map<String, Object>> data,Person person2,boolean online) {
		this.data = data;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.person=person2;
		this.onlines=online;
		// Every adapter built replaces the shared loader, so later online image loads anywhere
		// that use Constants.mImageLoader go through this instance.
		Constants.mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// Row count is the list size, so an empty list produces no getView calls.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the row map; callers needing row
		// data must index the data list with it.
		return position;
	}
	
	public void setpositionumber(int position, String zan1) {
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates or reuses a row, fills it from data.get(position), rebuilds the avatar and
	 * thumbnail views, and reattaches the three click listeners. Listeners are set again on every
	 * call, so a recycled view always carries handlers for its current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null; 
		// A new row is inflated only when there is no view to recycle; the holder stores every
		// looked-up child so reuse skips findViewById.
		if(convertView ==null){  
			holder=new ViewHolder(); 
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_sharei51, parent, false);			
			holder.username_tv = (TextView) convertView.findViewById(R.id.username);
			holder.contenttime_tv = (TextView) convertView.findViewById(R.id.contenttime);
			holder.content_tv =	(TextView) convertView.findViewById(R.id.content);
			holder.sharecontent_tv = (TextView) convertView.findViewById(R.id.share_content);
			holder.fromcircle_tv = (TextView) convertView.findViewById(R.id.circlefrom);
			holder.circlename_tv = (TextView) convertView.findViewById(R.id.circlename);
			holder.good_tv = (TextView) convertView.findViewById(R.id.good_num);
			holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_num);
			holder.goodname_tv = (TextView) convertView.findViewById(R.id.share_names);
			holder.comment_headpho = (LinearLayout) convertView.findViewById(R.id.headpho);
			holder.shareimg_iv = (ImageView) convertView.findViewById(R.id.share_img);
			holder.comgood_iv = (ImageView) convertView.findViewById(R.id.comment_good_iv);
			holder.contentimg_ll = (LinearLayout) convertView.findViewById(R.id.image_container);
			holder.comment_ll = (LinearLayout) convertView.findViewById(R.id.comment_container);			//pinglunll
			holder.comgoodhandle = (RelativeLayout) convertView.findViewById(R.id.comgoodhandle);
			holder.good_img = (ImageView) convertView.findViewById(R.id.good_img);
			
			holder.LocationStr = (TextView) convertView.findViewById(R.id.locationTitle);
			holder.species_name = (TextView) convertView.findViewById(R.id.species_name);
			holder.species_nameX = (TextView) convertView.findViewById(R.id.speciesX);
			holder.species_nameNum = (TextView) convertView.findViewById(R.id.speciesNum);
			
			holder.comment_img = (ImageView) convertView.findViewById(R.id.comment_img);
			holder.bad_num1 = (TextView) convertView.findViewById(R.id.bad_num1);
			holder.good_num1 = (TextView) convertView.findViewById(R.id.good_num1);
			holder.good_num5 = (TextView) convertView.findViewById(R.id.good_num5);
			
			holder.cai_zan = (RelativeLayout) convertView.findViewById(R.id.zan_cai_pinlun);  //  赞、踩、评论布局
			holder.sheng_special = (TextView) convertView.findViewById(R.id.sheng_specialcon);
			holder.sheng_specialn = (TextView) convertView.findViewById(R.id.sheng_special);
			
			
			holder.jianding = (RelativeLayout) convertView.findViewById(R.id.jianding);
			holder.jianding1 = (RelativeLayout) convertView.findViewById(R.id.jianding1); 			
			holder.jd_peoplename = (TextView) convertView.findViewById(R.id.jd_peoplename);
			holder.jd_specialname = (TextView) convertView.findViewById(R.id.jd_specialname);
			holder.jd_timename = (TextView) convertView.findViewById(R.id.jd_timename);
			
			holder.htb = (RelativeLayout) convertView.findViewById(R.id.htb);
			holder.content_n = (RelativeLayout) convertView.findViewById(R.id.content_n);
			
			// The holder travels with the view as its tag; the else branch depends on this to get
			// it back on reuse.
			convertView.setTag(holder);
			convertView.setId(position);  //设置循环id
			
		}else{
			holder=(ViewHolder)convertView.getTag();
		} 

 
		final int clickPosition = position; 
		int clicknum=0;
		// Recorded before any listener is attached; async callbacks compare it with the position
		// they captured, so a reply that arrives after the view has been recycled for another row
		// leaves the view alone.
		holder.boundPosition = position;
	   // Rows are filled only when the first element of the list is non-null; otherwise the
	   // inflated or recycled view is returned as it is.
	   if(data.get(0) != null){   //有数据的时候显示按钮
			
		  holder.cai_zan.setVisibility(View.VISIBLE);
		  holder.htb.setVisibility(View.VISIBLE);
		   
	      holder.username_tv.setText(data.get(position).get("key_name").toString());  //发布者姓名
	      // Shows only the first ten characters of the time string, trimmed; a value shorter than
	      // ten characters makes substring throw.
	      holder.contenttime_tv.setText(data.get(position).get("key_time_name").toString().substring(0, 10).trim());  //发布时间
	      holder.content_tv.setText(data.get(position).get("key_content_name").toString());
	      
	      holder.LocationStr.setText(data.get(position).get("key_location_name").toString());
	      holder.species_name.setText(data.get(position).get("key_species_name").toString());
	      
	      holder.species_nameX.setText("*");
	      holder.species_nameNum.setText(data.get(position).get("key_species_nums").toString());
	      
		  // The content block is shown only when the text is non-empty, so rows without text take
		  // no space for it.
		  String comtentv=data.get(position).get("key_content_name").toString();
		  if(!comtentv.equals("")&&comtentv!=null){
			  holder.content_n.setVisibility(View.VISIBLE);
		  }else{
			  holder.content_n.setVisibility(View.GONE);
		  }
	      
		  
		  // Both identification panels start hidden on every bind, so a panel opened on a recycled
		  // view does not appear on the row it now shows.
		  holder.jianding.setVisibility(View.GONE);
		  holder.jianding1.setVisibility(View.GONE);
		  
	      holder.sheng_special.setText(data.get(position).get("key_species_env_name").toString());
		  String sj=data.get(position).get("key_species_env_name").toString();
	      // The habitat caption and value appear only together and only for a non-empty habitat
	      // string.
	      if(!sj.equals("")&&sj!=null){
	    	  holder.sheng_specialn.setVisibility(View.VISIBLE);
	    	  holder.sheng_special.setVisibility(View.VISIBLE);
				holder.sheng_specialn.setText("生境类型：");
	    	  holder.sheng_special.setText(data.get(position).get("key_species_env_name").toString());
		  }else{
			  holder.sheng_specialn.setVisibility(View.GONE);
			  holder.sheng_special.setVisibility(View.GONE);
		  }
		  
	      holder.good_num1.setVisibility(View.VISIBLE);
	      holder.bad_num1.setVisibility(View.VISIBLE);
	      
	      // "1" means already identified and "0" offers the identify action; the label is set only
	      // for these two values.
	      String numjd=data.get(position).get("key_species_jianding").toString();
	      if(numjd.equals("1")){
	    	  holder.good_num1.setText("已鉴定");
	      }  //1已鉴定
	      
	      if(numjd.equals("0")){   //该物种可以进行鉴定操作
	    	  holder.good_num1.setText("鉴  定");
	      }	      
	      
	      // The label shows the current follow state: "1" offers unfollow and "0" offers follow;
	      // the follow callback writes a new value into this key after a click.
	      String numgz=data.get(position).get("key_species_guanzhu").toString();
	      if(numgz.equals("1")){
	    	  holder.bad_num1.setText("取消关注");
	      }
	      if(numgz.equals("0")){   //未关注，可加关注
	    	  holder.bad_num1.setText("加关注");
	      }	      
	      
	     
	      
	      // One BitmapUtils per bind; it is used only for offline thumbnails when there are two or
	      // more of them.
	      BitmapUtils bitmapUtils = new BitmapUtils(mContext);
	      
			
		//-----------------画图开始---------------	
		List<ImageData> imageMsg = new ArrayList<ImageData>();
		// The two flags come from comparing the string with "true" and with "false". A value equal
		// to neither sets both false, so no avatar image is loaded and no thumbnails are
		// collected.
		boolean onlines1=data.get(position).get("key_offline_routepattern").toString().equals("true");  //  是否联网判定
	    boolean onlines2=data.get(position).get("key_offline_routepattern").toString().equals("false");  //  是否联网判定
	    
	    // Base server URL read from the properties under "hinatural"; avatar and thumbnail paths
	    // are appended to it in online mode.
	    String app_url=PropertiesUtil.getPropertiesURL(mContext, "hinatural");
	    numlist=data.size();
 		if(numlist>4){
 			clicknum=data.size()-5;
 		}
 		if(position>=clicknum&&numlist>4){
 			clicknum=position+(5-numlist);
 		}
	      
	        // The avatar container is emptied and given one fresh full-size ImageView on every
	        // bind, so an image from the view's previous row cannot remain.
	        holder.comment_headpho.removeAllViews();
			final ImageView image = new ImageView(mContext);
			String pho;
			FrameLayout.LayoutParams lParams1;
			lParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lParams1.gravity = Gravity.LEFT;
			image.setScaleType(ScaleType.CENTER_CROP);
			holder.comment_headpho.addView(image, lParams1);
	  	    if(onlines1){
				
				
				// Presence is checked on key_photoname while the image path comes from key_photo;
				// an empty name shows the bundled default drawable.
				if(data.get(position).get("key_photoname").toString() != null&&!data.get(position).get("key_photoname").toString().equals("")){
	
					pho = data.get(position).get("key_photo").toString();
					// Drops the first character of the stored path before appending it to the base
					// URL, the same adjustment applied to thumbnail paths.
					String pho1 = pho.substring(1,pho.length());  
					// With no active network the avatar ImageView is left empty instead of falling
					// back to the default drawable.
					if (isNetworkConnected(mContext)) {
						Constants.mImageLoader.DisplayImage1(app_url+pho1,image, false, mContext);
					} else {
						
						if(numlist>4){
				 			clicknum=position+(5-numlist);
				 		}
					}
				}else{
					// Default avatar decoded from resources when the row has no photo name.
					final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defaults);
					image.setImageBitmap(bitmap);  		   						
				}	 			
	  	    }
	      
	        // Offline mode: key_photo is treated as a local file path and decoded on this thread
	        // with down-sampling.
	        if(onlines2){  //off
	    	    if(data.get(position).get("key_photoname").toString() != null&&!data.get(position).get("key_photoname").toString().equals("")){
					pho = data.get(position).get("key_photo").toString();
			 		BitmapFactory.Options options=new BitmapFactory.Options();
			 		// A bounds-only decode fills outWidth and outHeight without allocating pixels;
			 		// these sizes drive the sample size chosen below.
			 		options.inJustDecodeBounds = true;
			 		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			 		Bitmap m_map=BitmapFactory.decodeFile(pho, options);
			 		if (m_map == null) {
			 			System.out.println("bitmap为空");
			 		}
			 		float realWidth = options.outWidth;
			 		float realHeight = options.outHeight;
			 		int scale = 1;
			 
			 		// Halves the size while both halves stay at least 200. For 1600x1200: 800x600
			 		// gives scale 2, 400x300 gives scale 4, then 200x150 stops the loop, so the
			 		// image decodes at about 400x300. A failed bounds decode reports negative
			 		// sizes and keeps scale 1.
			 		while (true) {
			 			if ((realWidth / 2 < 200)	|| (realHeight / 2 < 200))
			 				break;
			 			realWidth /= 2;
			 			realHeight /= 2;
			 			scale *= 2;
			 		}
			 		BitmapFactory.Options options1 = new BitmapFactory.Options();
			 		options1.inSampleSize = scale;
			 		options1.inJustDecodeBounds = false;
					options1.inDither = false;
					options1.inPreferredConfig = null;
					// Full decode at the chosen inSampleSize; a null result is passed straight to
					// setImageBitmap, leaving the view blank.
					Bitmap m_map1 = BitmapFactory.decodeFile(pho, options1);
					
					if (m_map1 != null) {
						int width = m_map1.getWidth();
						int height = m_map1.getHeight();
					}
					image.setImageBitmap(m_map1);
	    	    }else{
	    			Bitmap	bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defaults);
        			image.setImageBitmap(bitmap);
	    	    }
	        }
	       
	        //------ 头像 -------结束
     
	  	    if(data.get(position).get("key_is_img").toString().equals("1")){
				  
				  if(!data.get(position).get("key_file_thumb_name").toString().equals("null")){
					  
						if (!data.get(position).get("key_file_thumb_name").toString().equals("")) {
							// Requires at least five characters (length minus one greater than
							// three); shorter values hide the container.
							if(data.get(position).get("key_file_thumb_name").toString().length()-1 > 3) {  //图库里有数据
								
								holder.contentimg_ll.setVisibility(View.VISIBLE);
								
								String img_url = data.get(position).get("key_file_thumb_name").toString();
								// The thumbnail field is a comma-separated list; each entry
								// becomes one ImageData, in list order.
								String[] img_url_arr = img_url.split(",");
								for (int i = 0; i < img_url_arr.length; i ++) {
										if(onlines1){   //----- ON
											// Online entries drop their first character and are
											// prefixed with the base URL, matching the avatar path
											// handling.
											imageMsg.add(new ImageData(12, app_url+img_url_arr[i].substring(1)));
											Log.i("imgshowShareAdapter on", app_url+img_url_arr[i].substring(1));
										}								   					  
										if(onlines2){   //----- off
											// Offline entries are used unchanged as local file
											// paths.
											imageMsg.add(new ImageData(12, img_url_arr[i]));
											Log.i("imgshowShareAdapter off", img_url_arr[i]);
										}									   
								}
						  
							}else{
								holder.contentimg_ll.setVisibility(View.GONE);	
							}
						}else{
							holder.contentimg_ll.setVisibility(View.GONE);	
					  }					  
				  }else{
					  holder.contentimg_ll.setVisibility(View.GONE);	
				  }				  
	      }else{  //沒有記錄
	    	  holder.contentimg_ll.setVisibility(View.GONE);	
	      }
					  
		// Layout depends on the image count. One image goes in a wrap-content view, two go in one
		// row of half-width squares, and three to nine go in rows of three. With more than nine,
		// the container is cleared and nothing is added.
		holder.contentimg_ll.removeAllViews();
		// A single thumbnail keeps its own size (wrap content). Online it is loaded through the
		// shared loader; offline it is decoded with the same sampling as the avatar.
		if (imageMsg.size() == 1) {  //只有一张
			
			final ImageView image2 = new ImageView(mContext);
			FrameLayout.LayoutParams lParams;
			lParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lParams.gravity = Gravity.LEFT;
			image2.setScaleType(ScaleType.CENTER_CROP);
			holder.contentimg_ll.addView(image2, lParams);			
			
		    if(onlines1){   //----- ON
					// Without a network the single online thumbnail stays blank.
					if (isNetworkConnected(mContext)) {
						Constants.mImageLoader.DisplayImage1(imageMsg.get(0).imageURL,image2, false, mContext);
					}						
		    }								   					  
		    if(onlines2){   //----- off
		    	
		 		// Same two-pass decode as the offline avatar: read the bounds, halve the size
		 		// while both halves stay at least 200, then decode at that sample size.
		 		BitmapFactory.Options options=new BitmapFactory.Options();
		 		options.inJustDecodeBounds = true;
		 		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		 		Bitmap m_map=BitmapFactory.decodeFile(imageMsg.get(0).imageURL, options);
		 		if (m_map == null) {
		 			System.out.println("bitmap为空");
		 		}
		 		float realWidth = options.outWidth;
		 		float realHeight = options.outHeight;
		 		int scale = 1;
		 
		 		while (true) {
		 			if ((realWidth / 2 < 200)	|| (realHeight / 2 < 200))
		 				break;
		 			realWidth /= 2;
		 			realHeight /= 2;
		 			scale *= 2;
		 		}
		 		BitmapFactory.Options options1 = new BitmapFactory.Options();
		 		options1.inSampleSize = scale;
		 		options1.inJustDecodeBounds = false;
				options1.inDither = false;
				options1.inPreferredConfig = null;
				Bitmap m_map1 = BitmapFactory.decodeFile(imageMsg.get(0).imageURL, options1);
				
				if (m_map1 != null) {
					int width = m_map1.getWidth();
					int height = m_map1.getHeight();
				}
				image2.setImageBitmap(m_map1);
						   
		    }
			
								
			 //显示动态图片，一张
			
		} else if (imageMsg.size() == 2) {  /*显示2张图片的情况*/
			
			
			
	        LinearLayout contentimgmonth;
	        contentimgmonth = new LinearLayout(mContext);
			
			// Thumbnails share the screen width minus 82 dp. At 1080 px wide and density 3, that
			// is 1080 - 246 = 834 px, so each of two images is a 417 px square.
			final float density = DeviceInfo.getDensity(mContext);
			final int width1 = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			
			// 图片的宽
			final float imageLayWidth = width1 - 82 * density;
			
			/**创建图片，并加入到视图里，只适合2张图片的时候***/ 
			int imageCount = imageMsg.size();
			// Both images go in one horizontal row with 4 dp padding; the row is added to the
			// container only after the loop.
			for (int i = 0; i < imageCount; i++) {
				RelativeLayout.LayoutParams imageLayS = new RelativeLayout.LayoutParams(
						(int) (imageLayWidth / 2), (int) (imageLayWidth / 2));	
				
				ImageView imageview = new ImageView(mContext);
				// 设置图片的padding值
				imageview.setPadding((int) (4 * density), (int) (4 * density),
						(int) (4 * density), (int) (4 * density));
				
				imageview.setScaleType(ScaleType.FIT_XY);		
				contentimgmonth.addView(imageview, imageLayS);
				
					
				 if(onlines1){   //----- ON
						if (isNetworkConnected(mContext)) {							
								Constants.mImageLoader.DisplayImage1(imageMsg.get(i).imageURL,imageview, false, mContext);
						}						
			    }								   					  
				 if(onlines2){   //----- off											
						// Offline multi-image thumbnails are handed to BitmapUtils by local path
						// instead of the manual sampling used for a single image.
						bitmapUtils.display(imageview, imageMsg.get(i).imageURL);
				 }									   				
						
			}
			
			
			 holder.contentimg_ll.addView(contentimgmonth);


			//显示动态图片，2张图片时的情况
		} else if (imageMsg.size() > 2 && imageMsg.size() <= 9) { //图片数目大于2并且不超过9的情况  



	    	final float density = DeviceInfo.getDensity(mContext);
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			final int width2 = wm.getDefaultDisplay().getWidth();

			/** 图片的宽 **/
			final float imageLayWidth = width2 - 82 * density;

			int imageCount = imageMsg.size();
			// The remainder decides the row layout. With a remainder of zero, every row holds
			// three images, each one third of the shared width (278 px in the 834 px example).
			int yuShu = imageCount % 3;
			if (yuShu == 0) { // 说明恰好能完全整除
				
				// For 3, 6 or 9 images this builds count/3 full rows; the image index is i*3+j.
				int hangNum = imageCount / 3;
				for (int i = 0; i < (hangNum); i++) {
					
			        LinearLayout contentimgmonth;
			        contentimgmonth = new LinearLayout(mContext);
			        
					for (int j = 0; j < 3; j++) {
						RelativeLayout.LayoutParams imageLayS = new RelativeLayout.LayoutParams(
								(int) (imageLayWidth / 3),
								(int) (imageLayWidth / 3));

						ImageView imageview = new ImageView(mContext);
						// 设置图片的padding值
						imageview.setPadding((int) (2 * density),
								(int) (2 * density), (int) (2 * density),
								(int) (2 * density));

						imageview.setScaleType(ScaleType.FIT_XY);
	
						contentimgmonth.addView(imageview, imageLayS);
		
			
						 if(onlines1){   //----- ON
							if (isNetworkConnected(mContext)) {							
									Constants.mImageLoader.DisplayImage1(imageMsg.get(i*3+j).imageURL,imageview, false, mContext);
							}						
					    }								   					  
						if(onlines2){   //----- off											
								bitmapUtils.display(imageview, imageMsg.get(i*3+j).imageURL);
						 }		
	
					}
					 holder.contentimg_ll.addView(contentimgmonth);
				}

			} else {
				// A partial last row is added. For 7 images: remainder 1, three rows holding 3, 3
				// and 1 images, and the last row uses index 2*3+0 = 6.
				int hangNum = imageCount/3+1;
	 			for (int i = 0; i <= (hangNum-1); i++) {  
	 				
			        LinearLayout contentimgmonth;
			        contentimgmonth = new LinearLayout(mContext);
					if(i<(hangNum-1)){
						for (int j = 0; j < 3; j++) {
							RelativeLayout.LayoutParams imageLayS = new RelativeLayout.LayoutParams(
									(int) (imageLayWidth / 3),
									(int) (imageLayWidth / 3));
	
							ImageView imageview = new ImageView(mContext);
							// 设置图片的padding值
							imageview.setPadding((int) (2 * density),
									(int) (2 * density), (int) (2 * density),
									(int) (2 * density));

							imageview.setScaleType(ScaleType.FIT_XY);
		
							contentimgmonth.addView(imageview, imageLayS);
			
				
							 if(onlines1){   //----- ON
								if (isNetworkConnected(mContext)) {							
										Constants.mImageLoader.DisplayImage1(imageMsg.get(i*3+j).imageURL,imageview, false, mContext);
								}						
						    }								   					  
							if(onlines2){   //----- off											
									bitmapUtils.display(imageview, imageMsg.get(i*3+j).imageURL);
							 }		
		
						}
						 holder.contentimg_ll.addView(contentimgmonth);
						
					}else if(i==(hangNum-1)){
						// The last row takes only the leftover images, so cells are never created
						// past the end of imageMsg.
						for (int j = 0; j < yuShu; j++) {
							RelativeLayout.LayoutParams imageLayS = new RelativeLayout.LayoutParams(
									(int) (imageLayWidth / 3),
									(int) (imageLayWidth / 3));

							ImageView imageview = new ImageView(mContext);
							// 设置图片的padding值
							imageview.setPadding((int) (2 * density),
									(int) (2 * density), (int) (2 * density),
									(int) (2 * density));
							
							imageview.setScaleType(ScaleType.FIT_XY);

							contentimgmonth.addView(imageview, imageLayS);
				
							
							 if(onlines1){   //----- ON
								if (isNetworkConnected(mContext)) {							
										Constants.mImageLoader.DisplayImage1(imageMsg.get(i*3+j).imageURL,imageview, false, mContext);
								}						
						    }								   					  
							if(onlines2){   //----- off											
									bitmapUtils.display(imageview, imageMsg.get(i*3+j).imageURL);
							 }		
							
							

						}

						 holder.contentimg_ll.addView(contentimgmonth);
						
					}
	 			}
				
			}
			
			
		}
			
			
			// Tapping the avatar fetches the poster's profile by key_uid and opens the profile
			// screen with it; the anonymous listener receives the holder through init.
			holder.comment_headpho.setOnClickListener(new OnClickListener() {    //跳转到个人资料
  	        	ViewHolder viewHolder = null;
  	        	 // init stores the holder and returns the listener itself, so the holder can be
  	        	 // captured as the listener is created and passed straight to setOnClickListener.
  	        	 public OnClickListener init(ViewHolder holder) {
  	        		        viewHolder = holder;
  	        		        return this; // Very important!!
  	        		    }
  	        	  @Override
  	  			  public void onClick(View v) {
  	                 // The listener is attached to the view found by R.id.headpho, so this case is
  	                 // the one that runs on a tap.
  	                 switch(v.getId()){
  	                    case R.id.headpho:
  	            			String person_uid=data.get(position).get("key_uid").toString(); //记录用户uid
  	                		
  	            			// The poster's uid goes as the userId query parameter of a POST to
  	            			// /User/Api/GetUser/.
  	            			RequestParams requestParams = new RequestParams();
	                   		requestParams.addQueryStringParameter("userId", person_uid);
  	          			    HttpUtils http = new HttpUtils();
  	          			    // 30-second socket timeout and 30-second cache expiry for this
  	          			    // request.
  	          			    http.configSoTimeout(30*1000);
  	        			    http.configCurrentHttpCacheExpiry(30*1000);
  	        			    
  	      	    		String url= PropertiesUtil.getPropertiesURL(mContext.getApplicationContext(), "hinatural");
  	        			    // With no network only a toast is shown and no request is made.
  	        			    if (NetCheck.isNetworkConnected(mContext)) {
  	      	 				http.send(HttpMethod.POST,url+"/User/Api/GetUser/", requestParams,	
  	                			new RequestCallBack<String>() {
  	                            @Override
  	                            public void onFailure(HttpException arg0, String arg1) {
  	                            	Toast.makeText(mContext, mContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
  	                            }

  	                            @Override
  	                            public void onSuccess(ResponseInfo<String> arg0) {
  	                            	JSONObject jsonObject;
  	                            	try {
  	                                	jsonObject = new JSONObject(arg0.result);	  
  	      	                          	// The "content" list is built before MESSAGE is checked;
  	      	                          	// the profile fields are read from its first entry.
  	      	                          	List<Map<String, Object>> listnh = HttpUtil.getRequest2List(arg0.result, "content");  
  		                            	// The profile opens only when MESSAGE is "SUCCESS";
  		                            	// Constants.flag_item is set true first.
  		                            	if (jsonObject.get("MESSAGE").toString().equals("SUCCESS")) {
  		                            		Constants.flag_item=true;
  		 									
  	      								   // Each profile field must be present in the first
  	      								   // entry, since every value is converted with toString.
  	      								   String location = listnh.get(0).get("location").toString(); //当前住址
  	      	                               String realname = listnh.get(0).get("realname").toString(); //真实姓名
  	      								   String tel = listnh.get(0).get("tel").toString(); //联系电话
  	      								   String qq = listnh.get(0).get("qq").toString(); //QQ
  	      								   String photo = listnh.get(0).get("photo").toString(); //头像
  	      								   String email = listnh.get(0).get("email").toString(); //邮箱
  	      								   String intro = listnh.get(0).get("intro").toString(); //个人简介
  	      								   String mobile = listnh.get(0).get("mobile").toString(); //移动电话
  	      								   String sex = listnh.get(0).get("sex").toString(); //性别			
  	      								   
  	      								   String uid = listnh.get(0).get("uid").toString();  							   
  	      								   String personuid = person.getUid();
  	
  	      									
  											// The server's literal "null" string is replaced with
  											// an empty string before any field goes into the
  											// intent.
  											if(location.equals("null")){location="";}
  											if(realname.equals("null")){realname="";}
  											if(tel.equals("null")){tel="";}
  											if(qq.equals("null")){qq="";}
  											if(photo.equals("null")){photo="";}
  											if(email.equals("null")){email="";}
  											if(intro.equals("null")){intro="";}
  											if(mobile.equals("null")){mobile="";}
  											if(sex.equals("null")){sex="";}
  								             
  											//传递值
  	      	 	                        	Intent it = new Intent();
  	      	 	                        	// Extras carry the poster's profile fields, the
  	      	 	                        	// poster's uid, the current user's uid as personuid,
  	      	 	                        	// and the row's identification and record counts.
  	      	 	                        	it.putExtra("location", location);
  	      	 	                        	it.putExtra("realname", realname);
  	      	 	                        	it.putExtra("tel", tel);
  	      	 	                        	it.putExtra("sex", sex);
  	      	 	                        	it.putExtra("intro", intro);
  	      	 	                        	it.putExtra("mobile", mobile);
  	      	 	                        	it.putExtra("email", email);
  	      	 	                        	it.putExtra("qq", qq);
  	      	 	                        	it.putExtra("photo", photo);  	 
  	      	 	                            it.putExtra("uid", uid);          //被点击人uid
  	      	 	                            it.putExtra("personuid", personuid);
  	      	 	                            it.putExtra("jdnum", data.get(position).get("key_species_jiandingnum").toString());
  	      	 	                            it.putExtra("recnum", data.get(position).get("key_species_recordnum").toString());
  	      	 	                        	// The profile screen starts from the adapter's
  	      	 	                        	// context.
  	      	 	                        	it.setClass(mContext, finderitem.class);    //进入资料展示页面
  		                                	mContext.startActivity(it);
  		                                    
  		                            	}  	      	
  	                                    	
  	                            	} catch (JSONException e) {
  	                            		e.printStackTrace();
  	                            	}
  		                            Log.i("saveRecord", arg0.result);                                
  	                            }
  	                        });	
  	        			    } else {
  	        					Toast.makeText(mContext, mContext.getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
  	        				}				
												    
  	                		break;
	      	                            
  	    			  }
  					      	          
  	    			  }//after click
  	        }.init(holder));
			
			
	      //--------鉴定按钮操作开始--------
			holder.good_num1.setOnClickListener(new OnClickListener() {    //鉴定按钮操作
	        	ViewHolder viewHolder = null;
	        	 public OnClickListener init(ViewHolder holder) {
	        		        viewHolder = holder;
	        		        return this; // Very important!!
	        		    }
	        	 
	  		     @Override
	  		     public void onClick(View v) {
	  		   	 	// Hands the row position, the clicked view and this row's holder to
	  		   	 	// jiandingbutton, which toggles the panels or queries the server.
	  		   	 	jiandingbutton(clickPosition,v,viewHolder);
	  	         }
	  	     }.init(holder));	
			
			
	      //--------加关注操作开始--------
			holder.bad_num1.setOnClickListener(new OnClickListener() {    
	        	ViewHolder viewHolder = null;
	        	 public OnClickListener init(ViewHolder holder) {
	        		        viewHolder = holder;
	        		        return this; // Very important!!
	        		    }
	        	 
	  		     @Override
	  		     public void onClick(View v) {
				       
					   switch(v.getId()){
	  	                 case R.id.bad_num1:  
	  	                	 
	  	                	 int rowIndex = clickPosition;
	  		                 // The record id and the current follow state from the row map are
	  		                 // sent with the current user's uid and type "dt_record".
	  		                 String rid_goodname=data.get(clickPosition).get("key_record_id").toString();
	  		                 String gzs=data.get(clickPosition).get("key_species_guanzhu").toString();  //关注
	  		                 
	  		                 
	  			    		 RequestParams requestParams = new RequestParams();
	  	               		 requestParams.addQueryStringParameter("uid", person.getUid());
	  	               		 requestParams.addQueryStringParameter("type", "dt_record");
	  	               		 requestParams.addQueryStringParameter("rid", rid_goodname);  //rid
	  	               		 // The existing state is sent as guanzhu; the reply's "content" gives
	  	               		 // the new state to display.
	  	               		 requestParams.addQueryStringParameter("guanzhu", gzs);  //关注
	  	       			    HttpUtils http = new HttpUtils();
	  	       			    http.configSoTimeout(30*1000);
	  	     			        http.configCurrentHttpCacheExpiry(30*1000);
	  	     			        
	  	   	    		String url= PropertiesUtil.getPropertiesURL(mContext.getApplicationContext(), "hinatural");
	  	     			        if (NetCheck.isNetworkConnected(mContext)) {
	  	   	 				http.send(HttpMethod.POST,url+"/User/Api/guanzhu/", requestParams,
	  	             			new RequestCallBack<String>() {
	  	                             @Override
	  	                             public void onFailure(HttpException arg0, String arg1) {
	  	                             	Toast.makeText(mContext, mContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
	  	                             }
	
	  	                             @Override
	  	                             public void onSuccess(ResponseInfo<String> arg0) {
	  	                                 JSONObject jsonObject;
	  	                                 try {
	  	                                 	jsonObject = new JSONObject(arg0.result);
	  	                                     
	  	                                 	String yesorno=jsonObject.get("content").toString();
	  	                                 	// The new state is written into the row map first, so
	  	                                 	// a later bind shows the right label even if this view
	  	                                 	// now shows another row.
	  	                                 	data.get(clickPosition).put("key_species_guanzhu", yesorno);
	  	                                 	// The label changes only while the holder is still
	  	                                 	// bound to the clicked row, and only for the values
	  	                                 	// "1" and "0".
	  	                                 	if(viewHolder.boundPosition == clickPosition && yesorno.equals("1")){
	  	          	    		    			   viewHolder.bad_num1.setText("取消关注");
	  	                                 	}
	  	                                 	if(viewHolder.boundPosition == clickPosition && yesorno.equals("0")){
	  	          	    		    			   viewHolder.bad_num1.setText("加关注");
	  	                                 	}
	  	                                     
	  	                                 } catch (JSONException e) {
	  	                                 	e.printStackTrace();
	  	                                 }
	  	     	                            Log.i("saveRecord", arg0.result);
	  	                             }
	  	                         });	
	  	                 } else {
	  	     	                // With no network only a toast is shown and the follow state is
	  	     	                // left unchanged.
	  	     	                Toast.makeText(mContext, mContext.getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
	  	     		    }
	  	     		    	   
	  	     		   	break;
	  	                             
	  	            	default:
	  	            		break;
	  	         	}
	  	     }//after click
	  	}.init(holder));	
		   
	      }//判断是否有数据
			
			
		
	      return convertView;
	}
	
	/**鉴定按钮操作**/
	protected void jiandingbutton(int position, View v, ViewHolder holder) {
  	        	// Identify-label handler: a first click hides whichever identification panel is
  	        	// visible; otherwise it posts to /User/Api/Jianding/ and acts on is_jianding in
  	        	// the reply. Only clicks whose view id is good_num1 do anything.
  	        	final ViewHolder viewHolder = holder;
  	        	final int rowPosition = position;
  		         
  		         switch(v.getId()){
			         case R.id.good_num1:  
	  	                 // The result panel is checked first, so when both panels are visible one
	  	                 // click hides only the result panel.
	  	                 if(viewHolder.jianding.getVisibility()==View.VISIBLE){ 	                	 
	                 		   viewHolder.jianding.setVisibility(View.GONE);
	            		   	   flag_button=false;
	            		   	   
	                 	 }else{
		                	 if(viewHolder.jianding1.getVisibility()==View.VISIBLE){
		                		   viewHolder.jianding1.setVisibility(View.GONE);
		                		   flag_button1=false;
		                	 }else{		 
		                		   
		                		   // The record id is read twice and the species code once, all
		                		   // captured as finals for the callback; the code is passed on as
		                		   // special_oldid.
		                		   final String rid_goodname1=data.get(position).get("key_record_id").toString();
		                		   final String rid_goodname=data.get(position).get("key_record_id").toString();
		                		   final String special_oldid=data.get(position).get("key_species_code").toString();
				    		   
				    		   RequestParams requestParams = new RequestParams();
					           // The request carries the current user's uid and the record id.
					           requestParams.addQueryStringParameter("uid", person.getUid());
					           requestParams.addQueryStringParameter("rid", rid_goodname);  //记录编号
					           HttpUtils http = new HttpUtils();
							   http.configSoTimeout(30*1000);
							   http.configCurrentHttpCacheExpiry(30*1000);
							   
							   String url= PropertiesUtil.getPropertiesURL(mContext.getApplicationContext(), "hinatural");
							   if (NetCheck.isNetworkConnected(mContext)) {
							    http.send(HttpMethod.POST,url+"/User/Api/Jianding/", requestParams,
						               		new RequestCallBack<String>() {
						                             @Override
						                             public void onFailure(HttpException arg0, String arg1) {
						                             	Toast.makeText(mContext, mContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
						                             }
				
						                             @Override
						                             public void onSuccess(ResponseInfo<String> arg0) {
						                                JSONObject jsonObject;
						                                try {
						                                	jsonObject = new JSONObject(arg0.result);
						                                	List<Map<String, Object>> listnh = HttpUtil.getRequest2List(arg0.result, "content");
						                                	// An empty content list is logged and ignored, so
						                                	// get(0) below always has an entry.
						                                	if (listnh.isEmpty()) {
						                                		Log.i("saveRecord", arg0.result);
						                                		return;
						                                	}
						                                	// Three outcomes: "2" shows the recorded result, "0"
						                                	// shows the second panel, and "1" opens the species
						                                	// screen.
						                                	String isornojd=listnh.get(0).get("is_jianding").toString();
						                                	
						                                	if(isornojd.equals("2")){   //显示鉴定结果
						                        	 		   	String spename=listnh.get(0).get("jianding_speciesname").toString();   //鉴定种类名
						                        	 		   	String pelname=listnh.get(0).get("realname").toString();   //名字
						                        	 		   	String timname=listnh.get(0).get("ctime").toString();   //时间
						 
								                        		// The result texts and panel are applied only while
								                        		// the holder still shows the clicked row; otherwise
								                        		// the reply is dropped for the view.
								                        		if(viewHolder.boundPosition == rowPosition){
								                        		viewHolder.jd_specialname.setText(spename);
								                        		viewHolder.jd_peoplename.setText(pelname);
								                        		viewHolder.jd_timename.setText(timname);
								                        		
									                        	viewHolder.jianding.setVisibility(View.VISIBLE);
									                        	flag_button=true;
								                        		}
									                        	
						                                	}						                        		
						                                	// Shows the second panel only for "0" and only while
						                                	// the holder is still bound to this row.
						                                	if(isornojd.equals("0") && viewHolder.boundPosition == rowPosition){
									                        	viewHolder.jianding1.setVisibility(View.VISIBLE);
									                        	flag_button1=true;
						                                	}
						                                	if(isornojd.equals("1")){
									                			  
				 												// Starts finderspecial with uid, rid and
				 												// special_oldid using request code 41. The context
				 												// must be an Activity for the cast, and the result
				 												// returns to that activity's onActivityResult.
				 												Intent wuzhongIntent = new Intent(mContext,
				 														finderspecial.class);
				 												wuzhongIntent.putExtra("uid",
																		 person.getUid());
				 												wuzhongIntent.putExtra("rid",
				 														rid_goodname1);
				 												wuzhongIntent.putExtra("special_oldid",
				 														special_oldid);

																((Activity) mContext).startActivityForResult(wuzhongIntent, 41); 															
						                                	}
						                            } catch (JSONException e) {
						                                e.printStackTrace();
						                            }
						     	                    Log.i("saveRecord", arg0.result);
						                           }
											});
											 } else {
											Toast.makeText(mContext,
													mContext.getResources().getString(R.string.checkupnetwork),
													Toast.LENGTH_LONG).show();
									  }				    		   
		                	 }
	                 	 }
	                   break;
		          default:
		     		  break;
	  	          }
		
	}

	
	/**
	 * 是否联网
	 */
	public boolean isNetworkConnected(Context mContext2) {
		// Returns false for a null context or no active network; otherwise returns whether the
		// active network reports itself available.
		if (mContext2 != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext2
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	

	/**
	 * Cached child views of one inflated row plus the position the row currently shows; some
	 * declared fields are never assigned in getView.
	 */
	public class ViewHolder {  
		     public ImageView userimg_iv,comment_img,good_img,good_img1,bad_img1,shareimg_iv,comgood_iv;
		     public TextView username_tv, comment_tv, good_tv,contenttime_tv,
		     content_tv,goodname_tv,bad_num1,good_num1,good_num5,bad_num3,good_num3,sharecontent_tv, fromcircle_tv,circlename_tv; 
		     public Button button_jianding;
		     public LinearLayout  contentimg_ll,comment_ll,comment_headpho;   //pinglunll
		     public RelativeLayout comgoodhandle,cai_zan,htb,content_n,jianding,jianding1;
		     public EditText content_value;
		     public TextView LocationStr,sheng_special,sheng_specialn;
		     public TextView species_name,species_nameX,species_nameNum,jd_peoplename,jd_specialname,jd_timename;
		     /**
		      * Position last bound by getView; async callbacks compare it with the position they
		      * captured before touching the views.
		      */
		     public int boundPosition;
	  }
	
	 class bvButtonListener implements OnClickListener{

	        private int position2;

	        bvButtonListener(int pos){
	            position2 = pos;
	        }

	        @Override
	        public void onClick(View v) {
	            int vid = v.getId();
	        }
	 } 	

}
