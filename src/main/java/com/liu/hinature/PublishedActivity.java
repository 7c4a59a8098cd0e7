package com.liu.hinature;

import android.app.Activity;

/** TEMPORARY skeleton: being written. */
public class PublishedActivity extends Activity {
}
