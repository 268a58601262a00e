/*
 * Base for the app's FragmentActivity screens, doing the same setup as the AppCompat base and also
 * applying theme_default to both the activity and the application during onCreate. It registers
 * with ExitAppUtils on create and unregisters on destroy, and picks landscape on pads and portrait
 * elsewhere, again in initViews.
 */
package com.sk.ui.activitys;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Window;

import com.selsaria.skinfoplatformui.R;
import com.sk.util.DeviceInfo;
import com.sk.util.ExitAppUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected LayoutInflater mLayoutInflater;
    protected boolean mPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The theme is set before any subclass calls setContentView, so inflated views take their
        // attributes from theme_default.
        setTheme(R.style.theme_default);
        getApplication().setTheme(R.style.theme_default);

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
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void initDatas() {

    }

}
