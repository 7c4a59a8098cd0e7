/*
 * Turns a list of species records into feed rows, each showing the poster's name, date, text,
 * location, species and count, habitat, an avatar and a grid of one to nine thumbnails, plus
 * identify and follow buttons. getView inflates or recycles a row through ViewHolder and then
 * picks image sources for each row from its key_offline_routepattern value. "true" rows load from
 * the configured server base URL through the shared ImageLoader in Constants, and fall back to
 * local file paths in mlistfive when there is no network; "false" rows decode local files
 * directly. Taps on the avatar, the follow button and the identify button post to server endpoints
 * with xUtils HttpUtils. Their callbacks update the row map, toggle the row's panels, or start
 * finderitem or finderspecial. The follow and identify callbacks compare the position they were
 * made for with the position stored in the follow button's tag, so a recycled row is not
 * overwritten with another record's result.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.lidroid.xutils.http.client.HttpRequest;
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
 * Each row map must carry every key getView reads, because every value is turned into text with
 * toString and a missing key throws NullPointerException. A row view may already show another
 * position by the time a network reply arrives, which is why the callbacks check the follow
 * button's tag before touching the holder.
 */
public class finderShareAdapter1 extends BaseAdapter{

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Rows read by getView and by the click callbacks. The follow callback writes
     * key_species_guanzhu back into the row map, so the list is changed in place and the next bind
     * of that row shows the new state.
     */
    private List < ? extends Map < String, Object >> data;//数据
    public boolean onlines = true;// 是否登录
    /**
     * Current account; getUid supplies the uid sent with the follow and identify requests and the
     * personuid extra passed to finderitem.
     */
    private Person person;// 当前账号相关内容
    private View[] view = null;
    /**
     * Fallback records lined up with the last five rows of data, or with every row when data has
     * four or fewer. getView reads only key_file_thumb_name and key_photo from it and treats both
     * as local file paths for server-backed rows when there is no network. It needs at least five
     * entries once data has more than four rows, and at least as many entries as data otherwise,
     * or the index lookup in getView throws.
     */
    ArrayList < Map < String, Object >> mlistfive;
    /**
     * Adapter-wide rather than per row: set true when an identify reply opens jianding
     * (flag_button) or jianding1 (flag_button1), and set false when a tap closes that panel. With
     * several rows they only reflect the most recent change.
     */
    Boolean flag_button = false;
    Boolean flag_button1 = false;
    /**
     * Reset to data.size() on every getView call and used to align row positions with mlistfive.
     */
    int numlist = 0;
    /**
     * Stores the list and the fallback list as references, without copying them, so later changes
     * to either list show up the next time a row is bound.
     */
    public finderShareAdapter1(Context context,
            List < Map < String, Object >> list, Person person, boolean online, 
            ArrayList < Map < String, Object >> mlistfive1) {
        data = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 将XML布局转换为View对象
        mContext = context;
        this.person = person;
        this.onlines = online;
        this.mlistfive = mlistfive1;

        // Each construction replaces the shared loader in Constants, so every later DisplayImage1
        // call in getView goes through a loader built on this adapter's context.
        Constants.mImageLoader = new ImageLoader(context);
    }

    /**
     * The row count is the size of data, so an empty list means getView is never called and the
     * guard on data.get(0) is never reached.
     */
    public int getCount() {
        return this.data.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the row map.
     */
    public Object getItem(int arg0) {
        return arg0;
    }

    public long getItemId(int arg0) {
        return arg0;
    }
    public void setpositionumber(int positionumber , String zan1) {
    }

    /**
     * Binds one row in a fixed order: text fields and labels, then the avatar, then the thumbnail
     * list and grid, then new click listeners. Every step resets what it sets, because a recycled
     * view still carries the previous row's text, visibility and child views. The listeners
     * capture this position, so they are attached again on every bind.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Child views are looked up only when a new view is inflated; a recycled view reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.mine_sharei51, parent, false);
            holder.username_tv = (TextView) convertView
                    .findViewById(R.id.username);
            holder.contenttime_tv = (TextView) convertView
                    .findViewById(R.id.contenttime);
            holder.content_tv = (TextView) convertView
                    .findViewById(R.id.content);
            holder.sharecontent_tv = (TextView) convertView
                    .findViewById(R.id.share_content);
            holder.fromcircle_tv = (TextView) convertView
                    .findViewById(R.id.circlefrom);
            holder.circlename_tv = (TextView) convertView
                    .findViewById(R.id.circlename);

            holder.good_tv = (TextView) convertView
                    .findViewById(R.id.good_num);
            holder.comment_tv = (TextView) convertView
                    .findViewById(R.id.comment_num);
            holder.goodname_tv = (TextView) convertView
                    .findViewById(R.id.share_names);

            holder.comment_headpho = (LinearLayout) convertView
                    .findViewById(R.id.headpho);
            holder.shareimg_iv = (ImageView) convertView
                    .findViewById(R.id.share_img);
            holder.comgood_iv = (ImageView) convertView
                    .findViewById(R.id.comment_good_iv);

            holder.contentimg_ll = (LinearLayout) convertView
                    .findViewById(R.id.image_container);
            holder.comment_ll = (LinearLayout) convertView
                    .findViewById(R.id.comment_container);
            holder.comgoodhandle = (RelativeLayout) convertView
                    .findViewById(R.id.comgoodhandle);
            holder.good_img = (ImageView) convertView
                    .findViewById(R.id.good_img);
            holder.LocationStr = (TextView)convertView.findViewById(R.id.locationTitle);
            holder.species_name = (TextView) convertView.findViewById(R.id.species_name);
            holder.species_nameX = (TextView) convertView.findViewById(R.id.speciesX);
            holder.species_nameNum = (TextView) convertView.findViewById(R.id.speciesNum);
            holder.comment_img = (ImageView)convertView.findViewById(R.id.comment_img);
            holder.bad_num1 = (TextView)convertView.findViewById(R.id.bad_num1);
            holder.good_num1 = (TextView)convertView.findViewById(R.id.good_num1);
            holder.good_num5 = (TextView)convertView.findViewById(R.id.good_num5);
            holder.cai_zan = (RelativeLayout)convertView.findViewById(R.id.zan_cai_pinlun);

            holder.sheng_special = (TextView)convertView.findViewById(R.id.sheng_specialcon);
            holder.sheng_specialn = (TextView)convertView.findViewById(R.id.sheng_special);

            holder.jianding = (RelativeLayout)convertView.findViewById(R.id.jianding);
            holder.jianding1 = (RelativeLayout)convertView.findViewById(R.id.jianding1);
            holder.jd_peoplename = (TextView)convertView.findViewById(R.id.jd_peoplename);
            holder.jd_specialname = (TextView)convertView.findViewById(R.id.jd_specialname);
            holder.jd_timename = (TextView)convertView.findViewById(R.id.jd_timename);

            holder.htb = (RelativeLayout)convertView.findViewById(R.id.htb);
            holder.content_n = (RelativeLayout)convertView.findViewById(R.id.content_n);
            convertView.setTag(holder);
            // The ID is the position of the row this view was first inflated for, and it does not
            // change when the view is later recycled for other positions.
            convertView.setId(position);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int position2 = position;
        // When the first entry of data is null, every row comes back as an unbound layout with no
        // text, images or listeners, whatever its own entry holds.
        if (data.get(0) != null) {

            // Both are made visible on every bind, because a recycled view keeps whatever
            // visibility it had before.
            holder.cai_zan.setVisibility(View.VISIBLE);
            holder.htb.setVisibility(View.VISIBLE);
            holder.username_tv.setText(data.get(position).get("key_name")
                    .toString());
            // Shows only the first ten characters of key_time_name, trimmed. A value shorter than
            // ten characters makes substring throw StringIndexOutOfBoundsException.
            holder.contenttime_tv.setText(data.get(position)
                    .get("key_time_name").toString().substring(0, 10).trim());

            holder.content_tv
                    .setText(data.get(position).get("key_content_name").toString());
            holder.LocationStr.setText(data.get(position).get("key_location_name").toString());

            holder.species_name.setText(
                    data.get(position).get("key_species_name").toString());

            holder.species_nameX.setText("*");
            holder.species_nameNum.setText(data.get(position).get(
                    "key_species_nums").toString());


            String comtentv = data.get(position).get("key_content_name").toString();
            // Empty content text hides the whole content_n block; any other text shows it, which
            // also restores a block that was hidden for an earlier row in a recycled view.
            if (comtentv.equals("") || comtentv == null) {
                holder.content_n.setVisibility(View.GONE);
            }else{
                holder.content_n.setVisibility(View.VISIBLE);
            }
            // Both identification panels start hidden on every bind and only appear when an
            // identify reply arrives for this row, so a recycled view never shows a panel left
            // open for another record.
            holder.jianding.setVisibility(View.GONE);
            holder.jianding1.setVisibility(View.GONE);
            holder.sheng_special.setText(
                    data.get(position).get("key_species_env_name").toString());
            String sj = data.get(position).get("key_species_env_name").toString();
            // An empty habitat value hides both the label and the value; otherwise both are shown
            // and the label text is set again.
            if (sj.equals("") || sj == null) {
                holder.sheng_specialn.setVisibility(View.GONE);
                holder.sheng_special.setVisibility(View.GONE);
            }else{
                holder.sheng_specialn.setVisibility(View.VISIBLE);
                holder.sheng_special.setVisibility(View.VISIBLE);
                holder.sheng_specialn.setText("生境类型：");
                holder.sheng_special.setText(
                        data.get(position).get("key_species_env_name").toString());
            }
            holder.good_num1.setVisibility(View.VISIBLE);
            holder.bad_num1.setVisibility(View.VISIBLE);
            // "1" shows the identified label and "0" shows the identify label. Any other value
            // leaves the text from whatever row this view showed before.
            String numjd = data.get(position).get("key_species_jianding").toString();
            if (numjd.equals("1")) {
                holder.good_num1.setText("已鉴定");
            }
            if (numjd.equals("0")) {
                holder.good_num1.setText("鉴  定");

            }
            // Same pattern for following: "1" shows the unfollow label and "0" the follow label,
            // and other values leave the earlier text in place.
            String numgz = data.get(position).get("key_species_guanzhu").toString();
            if (numgz.equals("1")) {
                holder.bad_num1.setText("取消关注");
            }
            if (numgz.equals("0")) {
                holder.bad_num1.setText("加关注");

            }
            // A new xUtils BitmapUtils for each bind; it loads the grid tiles from local paths
            // asynchronously, while the avatar and the single-image case decode files on the spot.
            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
            // imageMsg holds this row's own thumbnails, as URLs or local paths. imageMsg5 holds
            // the matching fallback paths from mlistfive and is filled only for rows that are
            // among the last five.
            java.util.List < ImageData > imageMsg = new ArrayList < ImageData > ();
            java.util.List < ImageData > imageMsg5 = new ArrayList < ImageData > ();
            // Exactly one of these is true when key_offline_routepattern is "true" or "false". Any
            // other value leaves both false, so no avatar is loaded and imageMsg stays empty,
            // which means the thumbnail container ends up with no images.
            Boolean onlines1 = data.get(position).get("key_offline_routepattern").toString().equals("true") ? true : false;
            Boolean onlines2 = data.get(position).get("key_offline_routepattern").toString().equals("false") ? true : false;
            // Base URL returned for the hinatural name; server-relative paths from "true" rows are
            // appended to it.
            String app_url = PropertiesUtil.getPropertiesURL(mContext, "hinatural");
            // Marks the first row that has a fallback entry. With 8 rows, fiveStart is 3, so rows
            // 3 to 7 use mlistfive; with 4 or fewer rows, fiveStart stays 0 and every row uses it.
            int fiveStart = 0 ;
            numlist = data.size();
            if (numlist > 4) {
                fiveStart = data.size() - 5;
            }            
            if (position >= fiveStart) {
                // Maps the row to its mlistfive index. With 8 rows, position 3 gives 3 + 5 - 8 = 0
                // and position 7 gives 4. With 4 or fewer rows the index equals the position.
                int fiveIndex = position;
                if (numlist > 4) {
                    fiveIndex = position + 5 - numlist;
                }
                // The literal text "null" and the empty string both mean the record has no
                // thumbnails.
                if (!mlistfive.get(fiveIndex).get("key_file_thumb_name").toString().equals("null") && !mlistfive.get(fiveIndex).get("key_file_thumb_name").toString().equals("")) {
                    // length - 1 > 3 means the value needs at least five characters; "a.jpg"
                    // passes and "a.jp" does not.
                    if (mlistfive.get(fiveIndex).get("key_file_thumb_name").toString().length() - 1 > 3) {
                        String img_url5 = mlistfive.get(fiveIndex).get("key_file_thumb_name").toString();
                        // Several thumbnail paths are stored comma-separated; each one becomes its
                        // own entry, with imageID 13.
                        String[] img_url_arr5 = img_url5.split(",");
                        for (int i = 0; i < img_url_arr5.length; i++) {
                            imageMsg5.add(new finderShareAdapter1.ImageData(13, img_url_arr5[i]));
                        }
                    }
                }

            }





            // The old avatar view is removed and a fresh ImageView is added on every bind, so a
            // recycled row never keeps the previous row's picture.
            holder.comment_headpho.removeAllViews();
            ImageView image1 = new ImageView(mContext);
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lParams.gravity = Gravity.LEFT;
            image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.comment_headpho.addView(image1, lParams);
            // Server-backed row: with a network connection the avatar comes from the server,
            // otherwise from the local fallback file.
            if (onlines1) {
                // A non-empty key_photoname means the row has an avatar, but the path itself is
                // read from key_photo. An empty key_photoname shows the defaults drawable.
                if ( data.get(position).get("key_photoname").toString() != null && !data.get(position).get("key_photoname").toString().equals("")) {
                    String pho = data.get(position).get("key_photo").toString();
                    // Drops the first character of the stored path before it is appended to the
                    // base URL. An empty key_photo makes substring throw, because the start index
                    // would be past the end.
                    pho = pho.substring(1, pho.length());
                    String app_url1 = app_url;
                    // Uses this adapter's own isNetworkConnected, not NetCheck, to choose between
                    // the remote avatar and the local fallback.
                    if (isNetworkConnected(mContext)) {
                        Constants.mImageLoader.DisplayImage1(app_url1 + pho, image1, false, mContext);
                    }else if (position >= fiveStart) {
                        int fiveIndex1 = position;
                        if (numlist > 4) {
                            fiveIndex1 = position + 5 - numlist;
                        }
                        // The fallback key_photo is a local file path and is decoded as it is,
                        // with no character dropped.
                        String pho1 = mlistfive.get(fiveIndex1).get("key_photo").toString();
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        // 如果为true ， 那么decode的时候就不会生成图片对象而是返回null了，
                        // 而且options.outHeight,options.outWidth这两个值被赋值为：
                        // 图片的高度和宽度。
                        // 也就是我们可以不用把整个图片资源都加载到内存 就能够知道图片的大小
                        options.inJustDecodeBounds = true;
                        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                        Bitmap bitmap = BitmapFactory.decodeFile(pho1, options);
                        
                        if (bitmap == null) {
                            System.out.println("bitmap为空");    
                        }
                        // With the bounds known, the sample size doubles while both halves stay at
                        // least 200. For a 1600x1200 file: 800x600 gives scale 2, 400x300 gives
                        // scale 4, then 150 is under 200, so decoding at scale 4 yields about
                        // 400x300. If the bounds pass fails, outWidth and outHeight are -1 and
                        // scale stays 1.
                        float realWidth = options.outWidth;    
                        float realHeight = options.outHeight;                    
                        int scale = 1;    
                        // 宽高减半后都不小于200时，采样率加倍
                        while(true){    
                            if(realWidth/2 < 200|| realHeight/2 < 200){    
                                break;    
                            }    
                            realWidth /= 2;    
                            realHeight /= 2;    
                            scale *= 2;    
                        }   
                        // A fresh Options object, so the bounds-only flag and the ARGB_4444
                        // preference from the first pass do not carry over to the real decode.
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inSampleSize = scale;
                        options1.inJustDecodeBounds = false; // 当为false 的时候我们就可以得到bitmap对象了
                        options1.inDither = false; // 不采取抖动
                        options1.inPreferredConfig = null; // 默认是ARGB8888 ，
                        Bitmap bitmap1 = BitmapFactory.decodeFile(pho1, options1);
                        if (bitmap1 != null) {
                            int wid = bitmap1.getWidth();
                            int heigt = bitmap1.getHeight();
                        }
                        // When the file cannot be decoded, bitmap1 is null and the avatar view is
                        // left empty.
                        image1.setImageBitmap(bitmap1);
                    }
                }else {
                    // The default avatar is shown when the row has no key_photoname.
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defaults);
                    image1.setImageBitmap(bitmap);
                }
                
            }
            // Local row: the avatar always comes from a file on the device, whether or not there
            // is a network.
            if (onlines2) {
                if ( data.get(position).get("key_photoname").toString() != null && !data.get(position).get("key_photoname").toString().equals("")) {
                    // For local rows key_photo is used as a file path as it stands, with no
                    // network check and no character dropped.
                    String pho = data.get(position).get("key_photo").toString();
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // 如果为true ， 那么decode的时候就不会生成图片对象而是返回null了，
                    // 而且options.outHeight,options.outWidth这两个值被赋值为：
                    // 图片的高度和宽度。
                    // 也就是我们可以不用把整个图片资源都加载到内存 就能够知道图片的大小
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    Bitmap bitmap = BitmapFactory.decodeFile(pho, options);
                    if (bitmap == null) {
                        System.out.println("bitmap为空");    
                    }
                    // Same halving rule as the server-backed branch: the sample size doubles while
                    // both halved sides are still at least 200.
                    float realWidth = options.outWidth;    
                    float realHeight = options.outHeight;                    
                    int scale = 1;    
                    // 宽高减半后都不小于200时，采样率加倍
                    while(true){    
                        if(realWidth/2 < 200|| realHeight/2 < 200){    
                            break;    
                        }    
                        realWidth /= 2;    
                        realHeight /= 2;    
                        scale *= 2;    
                    }   
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inSampleSize = scale;
                    options1.inJustDecodeBounds = false; // 当为false 的时候我们就可以得到bitmap对象了
                    options1.inDither = false; // 不采取抖动
                    options1.inPreferredConfig = null; // 默认是ARGB8888 ，
                    Bitmap bitmap1 = BitmapFactory.decodeFile(pho, options1);
                    if (bitmap1 != null) {
                        int wid = bitmap1.getWidth();
                        int heigt = bitmap1.getHeight();
                    }
                    image1.setImageBitmap(bitmap1);

                }else {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defaults);
                    image1.setImageBitmap(bitmap);
                }
                
            }

            // The thumbnail container is shown only when key_file_thumb_name is neither "null",
            // empty, nor shorter than five characters; each failing test hides it.
            if (!data.get(position).get("key_file_thumb_name").toString().equals("null")) {
                if (!data.get(position).get("key_file_thumb_name").toString().equals("")) {
                    if (data.get(position).get("key_file_thumb_name").toString().length() - 1 > 3) {
                        holder.contentimg_ll.setVisibility(View.VISIBLE);
                        
                        // Each comma-separated part becomes an entry with imageID 12. Server rows
                        // drop the first character of each part and prefix the base URL; local
                        // rows keep each part as a file path.
                        String img_url = data.get(position).get("key_file_thumb_name").toString();
                        String[] img_url_arr = img_url.split(",");
                        for (int i = 0; i < img_url_arr.length; i++) {
                            if (onlines1) {
                                // An empty part, such as the middle of "a,,b", makes substring(1)
                                // throw.
                                imageMsg.add(new finderShareAdapter1.ImageData(12, app_url + img_url_arr[i].substring(1)));
                                Log.i("imgshowShareAdapter on", app_url + img_url_arr[i].substring(1));
                            }
                            if (onlines2) {
                                imageMsg.add(new finderShareAdapter1.ImageData(12, img_url_arr[i]));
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
            // 根据前面的数据算出整张图片的宽度，从而算出每一个图片的长度及容器长度
            // Clears image views left from the record this recycled row showed before. Without
            // this, grids would pile up.
            holder.contentimg_ll.removeAllViews();
            // One thumbnail is shown at its own size in a single ImageView; two get a row of two;
            // three to nine get rows of three. Any other count leaves the cleared container empty.
            if (imageMsg.size() == 1) {
                image1 = new ImageView(mContext);
                FrameLayout.LayoutParams lParams1 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lParams1.gravity = Gravity.LEFT;
                image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.contentimg_ll.addView(image1, lParams1);
                // Server rows show the single image only with a network connection or a fallback
                // entry; with neither, the new ImageView stays blank.
                if (onlines1 && (isNetworkConnected(mContext) || !imageMsg5.isEmpty())) {
                    if (isNetworkConnected(mContext)) {
                        Constants.mImageLoader.DisplayImage1(imageMsg.get(0).imageURL, image1, false, mContext);
                    }else{

                        BitmapFactory.Options options = new BitmapFactory.Options();

                        // 如果为true ， 那么decode的时候就不会生成图片对象而是返回null了，
                        // 而且options.outHeight,options.outWidth这两个值被赋值为：
                        // 图片的高度和宽度。
                        // 也就是我们可以不用把整个图片资源都加载到内存 就能够知道图片的大小
                        options.inJustDecodeBounds = true;
                        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                        // Offline, only the first fallback path is used, decoded with the same
                        // two-pass downsampling as the avatar.
                        Bitmap bitmap = BitmapFactory.decodeFile(imageMsg5.get(0).imageURL, options);
                        if (bitmap == null) {
                            System.out.println("bitmap为空");    
                        }
                        // Same halving rule: the sample size doubles while both halved sides are
                        // still at least 200.
                        float realWidth = options.outWidth;    
                        float realHeight = options.outHeight;                    
                        int scale = 1;    
                        // 宽高减半后都不小于200时，采样率加倍
                        while(true){    
                            if(realWidth/2 < 200|| realHeight/2 < 200){    
                                break;    
                            }    
                            realWidth /= 2;    
                            realHeight /= 2;    
                            scale *= 2;    
                        }   
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inSampleSize = scale;
                        options1.inJustDecodeBounds = false; // 当为false 的时候我们就可以得到bitmap对象了
                        options1.inDither = false; // 不采取抖动
                        options1.inPreferredConfig = null; // 默认是ARGB8888 ，
                        Bitmap bitmap1 = BitmapFactory.decodeFile(imageMsg5.get(0).imageURL, options1);
                        if (bitmap1 != null) {
                            int wid = bitmap1.getWidth();
                            int heigt = bitmap1.getHeight();
                        }
                        image1.setImageBitmap(bitmap1);

                    }
                    
                }
                // Local rows decode their first thumbnail path directly; this does not depend on
                // imageMsg5 or on the network.
                if (onlines2) {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // 如果为true ， 那么decode的时候就不会生成图片对象而是返回null了，
                    // 而且options.outHeight,options.outWidth这两个值被赋值为：
                    // 图片的高度和宽度。
                    // 也就是我们可以不用把整个图片资源都加载到内存 就能够知道图片的大小
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    Bitmap bitmap = BitmapFactory.decodeFile(imageMsg.get(0).imageURL, options);
                    if (bitmap == null) {
                        System.out.println("bitmap为空");    
                    }
                    // Same halving rule: the sample size doubles while both halved sides are still
                    // at least 200.
                    float realWidth = options.outWidth;    
                    float realHeight = options.outHeight;                    
                    int scale = 1;    
                    // 宽高减半后都不小于200时，采样率加倍
                    while(true){    
                        if(realWidth/2 < 200|| realHeight/2 < 200){    
                            break;    
                        }    
                        realWidth /= 2;    
                        realHeight /= 2;    
                        scale *= 2;    
                    }   
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inSampleSize = scale;
                    options1.inJustDecodeBounds = false; // 当为false 的时候我们就可以得到bitmap对象了
                    options1.inDither = false; // 不采取抖动
                    options1.inPreferredConfig = null; // 默认是ARGB8888 ，
                    Bitmap bitmap1 = BitmapFactory.decodeFile(imageMsg.get(0).imageURL, options1);
                    if (bitmap1 != null) {
                        int wid = bitmap1.getWidth();
                        int heigt = bitmap1.getHeight();
                    }
                    image1.setImageBitmap(bitmap1);
                }
            } else if (imageMsg.size() == 2) {
                // Two thumbnails go side by side in one horizontal LinearLayout that is added to
                // the container as a single child.
                LinearLayout horizonLayout = new LinearLayout(mContext);
                float density = DeviceInfo.getDensity(mContext);
                Display mDisplay = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay();
                int width = mDisplay.getWidth();
                // Usable width is the screen width in pixels minus 82 density-scaled units. With a
                // 1080-pixel screen and density 3.0 that is 1080 - 246 = 834, so each of the two
                // square tiles is 417 pixels, with 12 pixels of padding on every side.
                float imageLayWidth = width - 82 * density;

                for (int i = 0; i < imageMsg.size(); i++) {
                    android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                            (int) (imageLayWidth / 2), (int) (imageLayWidth / 2));
                    ImageView image = new ImageView(mContext);
                    image.setPadding((int)(4 * density), (int)(4 * density), (int)(4 * density), (int)(4 * density));
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    horizonLayout.addView(image, params);
                    if (onlines1) {
                        if (isNetworkConnected(mContext)) {
                            Constants.mImageLoader.DisplayImage1(imageMsg.get(i).imageURL, image, false, mContext);
                        }else if (i < imageMsg5.size()) {
                            bitmapUtils.display(image, imageMsg5.get(i).imageURL);
                        }
                    }
                    if (onlines2) {
                        // Local rows hand each path to BitmapUtils, which loads it asynchronously.
                        bitmapUtils.display(image, imageMsg.get(i).imageURL);
                    }
                }

                holder.contentimg_ll.addView(horizonLayout);

            } else if (imageMsg.size() > 2 && imageMsg.size() <= 9) {
                float density = DeviceInfo.getDensity(mContext);
                Display mDisplay = ((WindowManager) mContext.getSystemService("window")).getDefaultDisplay();
                int width = mDisplay.getWidth();
                float imageLayWidth = width - 82 * density;

                int size = imageMsg.size();
                // The remainder decides whether the last row is full: 6 images give two full rows,
                // 7 give two full rows and a row holding one image.
                int yuShu = size % 3;
                if (yuShu == 0) {
                    // All rows hold three images; row i shows entries i*3 to i*3+2.
                    int hangNum = size / 3;
                    for (int i = 0; i < hangNum; i++) {
                        LinearLayout horizonLayout = new LinearLayout(mContext);
                        for (int j = 0; j < 3; j++) {
                            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                                    (int) (imageLayWidth / 3), (int) (imageLayWidth / 3));
                            ImageView image = new ImageView(mContext);
                            image.setPadding((int)(2 * density), (int)(2 * density), (int)(2 * density), (int)(2 * density));
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            horizonLayout.addView(image, params);
                            if (onlines1) {

                                if (isNetworkConnected(mContext)) {
                                    Constants.mImageLoader.DisplayImage1(imageMsg.get(i * 3 + j).imageURL, image, false, mContext);
                                }else if (i * 3 + j < imageMsg5.size()) {
                                    bitmapUtils.display(image, imageMsg5.get(i * 3 + j).imageURL);
                                }
                            }
                            if (onlines2) {
                                bitmapUtils.display(image, imageMsg.get(i * 3 + j).imageURL);
                            }
                        }
                        holder.contentimg_ll.addView(horizonLayout);
                    }
                } else {
                    // One extra row holds the remainder. For 7 images, hangNum is 3: rows 0 and 1
                    // show entries 0 to 5, and row 2 shows only entry 6.
                    int hangNum = size / 3 + 1;
                    for (int i = 0; i <= hangNum - 1; i++) {

                        LinearLayout horizonLayout = new LinearLayout(mContext);
                        // Every row but the last holds three images; the last row holds yuShu
                        // images, so the indices never go past size - 1.
                        if (i < hangNum - 1) {
                            for (int j = 0; j < 3; j++) {
                                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                                        (int) (imageLayWidth / 3), (int) (imageLayWidth / 3));
                                ImageView image = new ImageView(mContext);
                                image.setPadding((int)(2 * density), (int)(2 * density), (int)(2 * density), (int)(2 * density));
                                image.setScaleType(ImageView.ScaleType.FIT_XY);
                                horizonLayout.addView(image, params);
                                if (onlines1) {
                                    if (isNetworkConnected(mContext)) {
                                        Constants.mImageLoader.DisplayImage1(imageMsg.get(i * 3 + j).imageURL, image, false, mContext);
                                    }else if (i * 3 + j < imageMsg5.size()) {
                                        bitmapUtils.display(image, imageMsg5.get(i * 3 + j).imageURL);
                                    }
                                }
                                if (onlines2) {
                                    bitmapUtils.display(image, imageMsg.get(i * 3 + j).imageURL);
                                }
                            }
                            holder.contentimg_ll.addView(horizonLayout);
                        } else if (i == hangNum - 1) {
                            for (int j = 0; j < yuShu; j++) {
                                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                                        (int) (imageLayWidth / 3), (int) (imageLayWidth / 3));
                                ImageView image = new ImageView(mContext);
                                image.setPadding((int)(2 * density), (int)(2 * density), (int)(2 * density), (int)(2 * density));
                                image.setScaleType(ImageView.ScaleType.FIT_XY);
                                horizonLayout.addView(image, params);

                                if (onlines1) {
                                    if (isNetworkConnected(mContext)) {
                                        Constants.mImageLoader.DisplayImage1(imageMsg.get(i * 3 + j).imageURL, image, false, mContext);
                                    }else if (i * 3 + j < imageMsg5.size()) {
                                        bitmapUtils.display(image, imageMsg5.get(i * 3 + j).imageURL);
                                    }
                                }
                                if (onlines2) {
                                    bitmapUtils.display(image, imageMsg.get(i * 3 + j).imageURL);
                                }
                                
                            }
                            holder.contentimg_ll.addView(horizonLayout);
                        }

                    }
                }

            }
            
            // A final copy so the anonymous listeners and callbacks below can reach this holder.
            final ViewHolder holder1 = holder;
            
            // //////////////////个人主页显示/////////////////////////////
            holder.comment_headpho.setOnClickListener(new View.OnClickListener() {
                // Loads the poster's profile and opens finderitem with it. Nothing is sent when
                // there is no network, and only a reply whose MESSAGE is SUCCESS opens the screen.
                public void onClick(View v) {
                    int id = v.getId();// 得到被点击的按钮的ID
                    
                    if (id == holder1.comment_headpho.getId()) {
                        // 得到信息请求人ID
                        String person_uid = data.get(position).get("key_uid")
                                .toString();

                        // The poster is found by the row's key_uid, read when the tap happens
                        // through the position captured at bind time.
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("userId", person_uid);
                        HttpUtils http = new HttpUtils();
                        // 30000 ms socket timeout and a 30-second cache expiry, set on a new
                        // HttpUtils for each tap.
                        http.configSoTimeout(30000);
                        http.configCurrentHttpCacheExpiry(1000 * 30);
                        String url = PropertiesUtil.getPropertiesURL(mContext
                                .getApplicationContext(), "hinatural");

                        // NetCheck decides here, while getView's image choice uses this adapter's
                        // isNetworkConnected.
                        if (NetCheck.isNetworkConnected(mContext)) {
                            http.send(HttpRequest.HttpMethod.POST, url
                                    + "/User/Api/GetUser/", params,
                                    new RequestCallBack < String > () {

                                        public void onFailure(
                                                HttpException arg0,
                                                String arg1) {
                                            Toast.makeText(mContext,
                                                    mContext.getResources()
                                                            .getString(
                                                                    R.string.connection_error),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        public void onSuccess(
                                                ResponseInfo < String > arg0) { // 处理接收到的信息
                                            try {
                                                JSONObject jsonObject = new JSONObject(
                                                        arg0.result);
                                                List < Map < String, Object >> listnh = HttpUtil
                                                        .getRequest2List(
                                                                arg0.result,
                                                                "content");
                                                // The content list is parsed before MESSAGE is
                                                // checked; a JSONException from either lands in the
                                                // catch, which only prints the stack trace.
                                                if (jsonObject.get("MESSAGE")
                                                        .toString()
                                                        .equals("SUCCESS")) {

                                                    // A shared flag in Constants is set before the
                                                    // profile fields are read.
                                                    Constants.flag_item = true;
                                                    // Reads every field from the first element of
                                                    // content; an empty list throws
                                                    // IndexOutOfBoundsException.
                                                    String location = listnh
                                                            .get(0)
                                                            .get(
                                                                    "location")
                                                            .toString();
                                                    String realname = listnh
                                                            .get(0)
                                                            .get(
                                                                    "realname")
                                                            .toString();
                                                    String tel = listnh
                                                            .get(0)
                                                            .get(
                                                                    "tel")
                                                            .toString();
                                                    String qq = listnh
                                                            .get(0)
                                                            .get(
                                                                    "qq")
                                                            .toString();
                                                    String photo = listnh
                                                            .get(0)
                                                            .get(
                                                                    "photo")
                                                            .toString();
                                                    String email = listnh
                                                            .get(0)
                                                            .get(
                                                                    "email")
                                                            .toString();
                                                    String intro = listnh
                                                            .get(0)
                                                            .get(
                                                                    "intro")
                                                            .toString();
                                                    String mobile = listnh
                                                            .get(0)
                                                            .get(
                                                                    "mobile")
                                                            .toString();
                                                    String sex = listnh
                                                            .get(0)
                                                            .get(
                                                                    "sex")
                                                            .toString();
                                                    String uid = listnh
                                                            .get(0)
                                                            .get(
                                                                    "uid")
                                                            .toString();
                                                    // Passes the viewer's own uid alongside the poster's
                                                    // uid, so finderitem receives both.
                                                    String personuid = person
                                                            .getUid();
                                                    // The identification and record counts come from
                                                    // this row's map, not from the profile reply.
                                                    String jdnum = data.get(position).get("key_species_jiandingnum").toString();
                                                    String recnum = data.get(position).get("key_species_recordnum").toString();
                                                    // The server may send the literal text "null"; each
                                                    // such field is turned into an empty string before
                                                    // it goes into the intent. uid, jdnum and recnum are
                                                    // passed without this step.
                                                    if (location
                                                            .equals("null")) {
                                                        location = "";
                                                    }
                                                    if (realname
                                                            .equals("null")) {
                                                        realname = "";
                                                    }
                                                    if (tel.equals("null")) {
                                                        tel = "";
                                                    }
                                                    if (qq.equals("null")) {
                                                        qq = "";
                                                    }
                                                    if (photo
                                                            .equals("null")) {
                                                        photo = "";
                                                    }
                                                    if (email
                                                            .equals("null")) {
                                                        email = "";
                                                    }
                                                    if (intro
                                                            .equals("null")) {
                                                        intro = "";
                                                    }
                                                    if (mobile
                                                            .equals("null")) {
                                                        mobile = "";
                                                    }
                                                    if (sex.equals("null")) {
                                                        sex = "";
                                                    }

                                                    Intent intent = new Intent();
                                                    intent.putExtra(
                                                            "location",
                                                            location);
                                                    intent.putExtra(
                                                            "realname",
                                                            realname);
                                                    intent.putExtra("tel",
                                                            tel);
                                                    intent.putExtra("sex",
                                                            sex);
                                                    intent.putExtra(
                                                            "intro",
                                                            intro);
                                                    intent.putExtra(
                                                            "mobile",
                                                            mobile);
                                                    intent.putExtra(
                                                            "email",
                                                            email);
                                                    intent.putExtra("qq",
                                                            qq);
                                                    intent.putExtra(
                                                            "photo",
                                                            photo);
                                                    intent.putExtra("uid",
                                                            uid);
                                                    intent.putExtra(
                                                            "personuid",
                                                            personuid);
                                                    intent.putExtra(
                                                            "jdnum",
                                                            jdnum);
                                                    intent.putExtra(
                                                            "recnum",
                                                            recnum);

                                                    // Started from mContext with no flags added, so
                                                    // mContext has to be able to start activities.
                                                    intent.setClass(
                                                            mContext,
                                                            finderitem.class);
                                                    mContext.startActivity(intent);

                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            Log.i("saveRecord",
                                                    arg0.result); // 打印
                                                                        // 测试
                                        }
                                    });
                        } else {
                            // The long toast is the only result of a tap made without a network.
                            Toast
                                    .makeText(
                                            mContext,
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.checkupnetwork),
                                            Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            //////////////鉴定////////////////////////////////////////////////////////////
            holder.good_num1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The tapped view and this bind's holder are passed on with the position, so
                    // jiandingbutton can tell whether the holder still shows this row when its
                    // reply arrives.
                    jiandingbutton(position2, v, holder1);
                }
            });


            //////////////关注////////////////////////////////////////////////////////////
            holder.bad_num1.setTag(position);
            // The tag set just before this line holds the position currently bound to this holder;
            // both network callbacks compare it with their own position.
            holder.bad_num1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int id = v.getId();// 得到被点击的按钮的ID
                    if (id == holder1.bad_num1.getId()) {

                        // The position this request was made for, kept so the reply can be matched
                        // against the holder's tag.
                        final int rowPosition = position;

                        final String rid_goodname = data.get(position)
                                .get("key_record_id").toString();
                        // The row's current follow state goes with the request, and the reply's
                        // content field is taken as the new state.
                        final String gzs = data.get(position)
                                .get("key_species_guanzhu").toString();

                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("uid", person.getUid());
                        params.addQueryStringParameter("type", "dt_record");
                        params.addQueryStringParameter("rid", rid_goodname);
                        params.addQueryStringParameter("guanzhu", gzs);
                        HttpUtils http = new HttpUtils();
                        http.configSoTimeout(30000);
                        http.configCurrentHttpCacheExpiry(1000 * 30);
                        String url = PropertiesUtil.getPropertiesURL(mContext
                                .getApplicationContext(), "hinatural");

                        if (NetCheck.isNetworkConnected(mContext)) {
                            http.send(HttpRequest.HttpMethod.POST, url
                                    + "/User/Api/guanzhu/", params,
                                    new RequestCallBack < String > () {

                                        public void onFailure(
                                                HttpException arg0,
                                                String arg1) {
                                            Toast.makeText(mContext,
                                                    mContext.getResources()
                                                            .getString(
                                                                    R.string.connection_error),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        public void onSuccess(
                                                ResponseInfo < String > arg0) { // 处理接收到的信息
                                            try {
                                                JSONObject jsonObject = new JSONObject(
                                                        arg0.result);
                                                // 获取JSON返回值
                                                String yesorno = jsonObject
                                                        .get("content")
                                                        .toString();
                                                // Written to the row map before the tag check, so
                                                // even when the view now shows another row, the
                                                // record keeps the new state and shows it the next
                                                // time it is bound.
                                                data.get(position).put("key_species_guanzhu", yesorno);
                                                // A mismatch means the holder was recycled for
                                                // another row while the request was pending; the
                                                // label is then left alone.
                                                boolean sameRow = Integer.valueOf(rowPosition).equals(holder1.bad_num1.getTag());
                                                // Any reply other than "1" or "0" updates the map
                                                // but leaves the label unchanged.
                                                if (sameRow && yesorno.equals("1")) {
                                                    holder1.bad_num1.setText("取消关注");
                                                }
                                                if (sameRow && yesorno.equals("0")) {
                                                    holder1.bad_num1.setText("加关注");
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            Log.i("saveRecord",
                                                    arg0.result); // 打印
                                                                        // 测试
                                        }
                                    });
                        } else {
                            Toast.makeText(mContext,
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.checkupnetwork),
                                            Toast.LENGTH_LONG).show();
                        }

                    }

                }
            });

        }

        return convertView;
    }


    // 构建按钮点击监听类

    class bvButtonListener implements View.OnClickListener {
        private int position2;

        bvButtonListener(int position1) {
            position2 = position1;
        }

        public void onClick(View v) {

            int id = v.getId();// 得到被点击的按钮的ID
        }
    }



    /**
     * One thumbnail source: imageURL is a full server URL or a local file path, and imageID is 12
     * for entries from the row itself and 13 for entries from mlistfive.
     */
    class ImageData {
        public long imageID;
        public String imageURL;

        public ImageData(long imageID, String imageURL) {
            this.imageID = imageID;
            this.imageURL = imageURL;
        }
    }
    /**
     * Handles a tap on the identify button. While either panel of this row is open, the tap only closes
     * it. Otherwise it asks the server for the record's identification state.
     */
    protected void jiandingbutton(int position1, View v, ViewHolder holder1) {
        // The holder passed from getView, which may have been rebound to another position by the
        // time the reply arrives.
        final ViewHolder holder = holder1;
        int id = v.getId();// 得到被点击的按钮的ID

        // v is the identify button handed over by its listener.
        if (id == holder.good_num1.getId()) {

            // jianding is checked before jianding1. If both were open, one tap hides only
            // jianding.
            if (holder.jianding.getVisibility() == View.VISIBLE) {
                holder.jianding.setVisibility(View.GONE);
                flag_button = false;
            }else if(holder.jianding1.getVisibility() == View.VISIBLE){
                holder.jianding1.setVisibility(View.GONE);
                flag_button1 = false;
            }else{
                final String rid_goodname = data.get(position1)
                        .get("key_record_id").toString();
                final String rid_goodname1 = rid_goodname;
                // The record ID and its current species code are both passed to finderspecial if
                // the reply asks for it.
                final String special_oldid = data.get(position1)
                        .get("key_species_code").toString();
                // The request carries only the viewer's uid and the record ID.
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("uid", person.getUid());
                params.addQueryStringParameter("rid", rid_goodname);

                HttpUtils http = new HttpUtils();
                http.configSoTimeout(30000);
                http.configCurrentHttpCacheExpiry(1000 * 30);
                String url = PropertiesUtil.getPropertiesURL(mContext
                        .getApplicationContext(), "hinatural");

                // Without a network, no request is sent and the panels stay closed.
                if (NetCheck.isNetworkConnected(mContext)) {
                    http.send(HttpRequest.HttpMethod.POST, url
                            + "/User/Api/Jianding/", params,
                            new RequestCallBack < String > () {
                                public void onFailure(
                                        HttpException arg0,
                                        String arg1) {
                                    Toast.makeText(mContext,
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.connection_error),
                                            Toast.LENGTH_SHORT).show();
                                }

                                public void onSuccess(
                                        ResponseInfo < String > arg0) { // 处理接收到的信息
                                    try {
                                        // 解析信息
                                        JSONObject jsonObject = new JSONObject(
                                                arg0.result);
                                        List < Map < String, Object >> listnh = HttpUtil
                                                .getRequest2List(
                                                        arg0.result,
                                                        "content");
                                        // An empty content changes nothing. An
                                        // is_jianding of "2" shows the existing identification in
                                        // jianding and "0" shows jianding1, both only while the
                                        // holder still shows this row. "1" opens finderspecial.
                                        // Any other value changes nothing.
                                        if (listnh.isEmpty()) {
                                            return;
                                        }
                                        // Read from the first element of content; the empty case
                                        // already returned above.
                                        String isornojd = listnh.get(0).get("is_jianding").toString();
                                        // Uses the follow button's tag, which getView resets on
                                        // every bind, to check that this holder still shows
                                        // position1.
                                        boolean sameRow = Integer.valueOf(position1).equals(holder.bad_num1.getTag());
                                        if (sameRow && isornojd.equals("2")) {
                                            String spename = listnh.get(0).get("jianding_speciesname").toString();
                                            String pelname = listnh.get(0).get("realname").toString();
                                            String timname = listnh.get(0).get("ctime").toString();
                                            holder.jd_specialname.setText(spename);
                                            holder.jd_peoplename.setText(pelname);
                                            holder.jd_timename.setText(timname);
                                            holder.jianding.setVisibility(View.VISIBLE);
                                            flag_button = true;
                                        }
                                        if (sameRow && isornojd.equals("0")) {
                                            holder.jianding1.setVisibility(View.VISIBLE);
                                            flag_button1 = true;
                                        }
                                        // Unlike the panel cases, "1" starts finderspecial even if
                                        // the holder has moved on to another row, since it does
                                        // not touch the holder.
                                        if (isornojd.equals("1")) {
                                            // mContext is cast to Activity to start finderspecial
                                            // for a result with request code 41; a context that is
                                            // not an Activity throws ClassCastException.
                                            Intent wuzhongIntent = new Intent(
                                                    mContext,
                                                    finderspecial.class);
                                            wuzhongIntent.putExtra(
                                                    "uid",
                                                    person.getUid());
                                            wuzhongIntent.putExtra(
                                                    "rid",
                                                    rid_goodname1);
                                            wuzhongIntent.putExtra(
                                                    "special_oldid",
                                                    special_oldid);
                                            ((Activity) mContext)
                                                    .startActivityForResult(
                                                            wuzhongIntent,
                                                            41);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        
                                    }
                                    
                                    Log.i("saveRecord",
                                            arg0.result); // 打印 测试

                                }
                            });
                } else {
                    Toast
                            .makeText(
                                    mContext,
                                    mContext.getResources()
                                            .getString(
                                                    R.string.checkupnetwork),
                                    Toast.LENGTH_LONG).show();
                }
            }
        }
        
    }

    /**
     * Holds the child views of one row so a recycled row skips findViewById. bad_num1's tag also
     * records the position the holder currently shows.
     */
    public class ViewHolder {
        public EditText content_value;
        public TextView username_tv;
        public TextView contenttime_tv;
        public TextView content_tv;
        public TextView sharecontent_tv;
        public TextView fromcircle_tv;
        public TextView circlename_tv;
        public TextView good_tv;
        public TextView comment_tv;
        public TextView goodname_tv;
        public ImageView comgood_iv;
        public ImageView shareimg_iv;
        public LinearLayout comment_headpho;
        public LinearLayout contentimg_ll;
        public LinearLayout comment_ll;
        public RelativeLayout comgoodhandle;
        public ImageView good_img,
        bad_img1, good_img1, comment_img;
        public Button button_jianding;
        public TextView LocationStr;
        public TextView species_name, species_nameX, species_nameNum, sheng_special, sheng_specialn;
        public TextView bad_num1, bad_num3,good_num1,good_num3, good_num5, jd_peoplename, jd_specialname,jd_timename;
        public RelativeLayout cai_zan, jianding, jianding1, htb, content_n;
    }

    //提供一个方法来检测网络的连接

    public boolean isNetworkConnected(Context context) {  
        // A null context, or a device with no active network, gives false.
        if (context != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
            // With an active network, the result is that network's isAvailable flag.
            if (mNetworkInfo != null) {  
                return mNetworkInfo.isAvailable();  
            }  
        }  
        return false;  
    } 


    /*
     * Java文档 描述：扩展数组大小
     * 
     */
    private static Object resizeArray(Object oldArray, int newSize) {
        // Works on any array type through reflection; an argument that is not an array makes
        // Array.getLength throw IllegalArgumentException.
        int oldSize = java.lang.reflect.Array.getLength(oldArray);
        Class < ? > elementType = oldArray.getClass().getComponentType();

        // The new array has the old component type, so an int[] stays an int[] and an Object[]
        // stays an Object[].
        Object newArray = java.lang.reflect.Array.newInstance(elementType,
                newSize);
        // Copies as many elements as both sizes allow. Resizing 3 to 5 copies 3 and leaves two
        // default slots (null or 0); resizing 5 to 2 keeps only the first two.
        int preserveLength = Math.min(oldSize, newSize);
        if (preserveLength > 0)
            System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
        return newArray;
    }
}
