/*
 * Base for the app's AppCompat activities. On creation it drops the title bar, caches a layout
 * inflater for subclasses, registers the activity with ExitAppUtils and locks orientation to
 * landscape on pads and portrait otherwise. onDestroy removes that registration, so an activity is
 * tracked only while it is alive. initViews repeats the orientation choice with a log line, and
 * initDatas is an empty hook.
 */
package com.sk.ui.activitys;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.Window;

import com.sk.util.DeviceInfo;
import com.sk.util.ExitAppUtils;
import com.sk.util.SKLogger;


public abstract class BaseActivity extends AppCompatActivity {
    static {
        // Runs once when the class loads, before any subclass instance exists, so vector drawables
        // referenced from resources work in every derived activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    protected LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ExitAppUtils.getInstance().addActivity(this);

        if (DeviceInfo.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        ExitAppUtils.getInstance().delActivity(this);
        super.onDestroy();
    }

    protected void initViews() {
        if (DeviceInfo.isPad(this)) {
            SKLogger.d(this, "Set the screen orientation to landscape");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            SKLogger.d(this, "Set the screen orientation to portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void initDatas() {

    }
}
