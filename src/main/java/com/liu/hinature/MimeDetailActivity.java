package com.liu.hinature;

import android.app.Activity;

/** TEMPORARY skeleton: being written. */
public class MimeDetailActivity extends Activity {
}
