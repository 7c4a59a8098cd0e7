package com.liu.hinature;

import android.app.Activity;

/** TEMPORARY skeleton: being written. */
public class Home1 extends Activity {
}
