package com.liu.hinature;

import android.app.Activity;

/** TEMPORARY skeleton: being written. */
public class Advince extends Activity {
}
