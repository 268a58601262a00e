/*
 * Reads and writes three settings, a camera photo count, a camera photo path and a device ID, all
 * kept in one private SharedPreferences file. Each getter opens the file through
 * getSharedPreferences and returns 0 or an empty string when its key is absent. Each setter writes
 * a single key and commits it.
 */
package com.sk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {

    public static final String SHARE_PREFERENCE_NAME = "selsaria.pre";

    private static final String CAMERA_PHOTO_COUNT = "camera_photo_count";
    private static final String CAMERA_PHOTO_PATH = "camera_photo_path";
    private static final String DEVICE_ID = "device_id";

    public static int getCameraPhotoCount(Context context) {
        return getSharedPreferences(context).getInt(CAMERA_PHOTO_COUNT, 0);
    }

    public static void setCameraPhotoCount(Context context, int cameraPhotoCount) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(CAMERA_PHOTO_COUNT, cameraPhotoCount);
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // ignored here.
        editor.commit();
    }

    public static String getCameraPhotoPath(Context context) {
        return getSharedPreferences(context).getString(CAMERA_PHOTO_PATH, "");
    }

    public static void setCameraPhotoPath(Context context, String cameraPhotoPath) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(CAMERA_PHOTO_PATH, cameraPhotoPath);
        editor.commit();
    }


    public static String getDeviceID(Context context) {
        return getSharedPreferences(context).getString(DEVICE_ID, "");
    }

    public static void setDeviceID(Context context, String deviceID) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(DEVICE_ID, deviceID);
        editor.commit();
    }

    protected static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

}
