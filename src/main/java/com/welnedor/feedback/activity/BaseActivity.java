/*
 * Wraps each activity's base context with the app locale before attaching it, keeping the original
 * context when wrapping yields null.
 */
package com.welnedor.feedback.activity;

import android.content.Context;

import androidx.activity.ComponentActivity;

import app.util.AppUtils;

public class BaseActivity extends ComponentActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = AppUtils.applyAppLocale(newBase);
        super.attachBaseContext(context != null ? context : newBase);
    }

}
