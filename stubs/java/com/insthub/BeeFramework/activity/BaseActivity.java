package com.insthub.BeeFramework.activity;

import android.app.Activity;

/**
 * Stand-in for the app framework's base screen: a plain Activity.
 */
public class BaseActivity extends Activity {
}
