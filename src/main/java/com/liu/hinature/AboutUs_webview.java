package com.liu.hinature;

import android.app.Activity;

/** TEMPORARY skeleton: being written. */
public class AboutUs_webview extends Activity {
}
