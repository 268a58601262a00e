/*
 * Static UI helpers for toasts, recolouring images, converting between Bitmap and Drawable,
 * releasing bitmaps, and reordering colour bytes. The recolour paths all end in
 * changeBitmapColorToBitmap: resource IDs are resolved to a Drawable and a colour, the Drawable is
 * unwrapped to its Bitmap, the Bitmap is redrawn through a lighting filter, and the result is
 * wrapped again as a BitmapDrawable when a Drawable is wanted. Of these helpers, only showToast
 * keeps state, in one shared Toast.
 */
package com.sk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.skcommonui.R;

/**
 *         功能简介： 用于处理SKUI相关的常见操作
 */
public class SKUIUtil {
    /**
     * Shared by every showToast call, so a new message reuses the same Toast. It is built on the
     * application context so the static field keeps no reference to an activity.
     */
    private static Toast mToast;

    /**
     * 显示单次长时间的Toast信息
     *
     * @param context 显示的上下文
     * @param str     显示的消息
     */
    public static void showCustomToast(Context context, String str) {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 显示单次长时间的Toast信息
     *
     * @param context      显示的上下文
     * @param stringResrcID 需要显示的消息资源ID*
     */
    public static void showCustomToast(Context context, int stringResrcID) {
        Toast toast = Toast.makeText(context, context.getText(stringResrcID), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 显示多次短时间的Toast信息
     *
     * @param context 显示的上下文
     * @param msg     显示的消息
     */
    public static void showToast(Context context, String msg) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call and set on the Toast, so the text always goes
        // into the view currently shown. A Toast created with the constructor uses the short
        // duration by default.
        View v = layoutInflater.inflate(R.layout.item_toast, null);
        TextView tv = v.findViewById(R.id.tv_toast);
        if (mToast == null) {
            mToast = new Toast(context.getApplicationContext());
            mToast.setView(v);
            tv.setText(msg);
        } else {
            mToast.setView(v);
            tv.setText(msg);
        }
        mToast.show();
    }


    /**
     * 改变图像的颜色
     *
     * @param context          当前运行的上下文
     * @param drawableResID 需要的图表的ResID
     * @param ColorResID    需要的颜色的resID
     * @return 得到图表信息
     */
    public static Drawable changeDrawableColor(Context context, final int drawableResID, final int ColorResID) {

        // Both the drawable and the colour resource IDs must exist in the context's resources, and
        // the drawable must be a BitmapDrawable for the later cast to succeed.
        return changeDrawableColor(context.getResources(), context.getResources().getDrawable(drawableResID), context.getResources().getColor(ColorResID));
    }


    /**
     * 改变图像的颜色
     *
     * @param resurces      当前运行的资源方式
     * @param drawable      需要改变颜色的图表
     * @param backgroundRGB 需要的颜色值
     * @return 得到图表信息
     */
    public static Drawable changeDrawableColor(Resources resurces, Drawable drawable, int backgroundRGB) {
        return new BitmapDrawable(resurces, changeDrawableColorToBitmap(drawable, backgroundRGB));
    }

    /**
     * 改变图像颜色并输出Drawable
     *
     * @param sourceBitmap  输入的图表信息
     * @param backgroundRGB 背景RGB
     * @return 输出的图表信息
     */
    public static Drawable changeBitmapColorToDrawable(Resources resurces, Bitmap sourceBitmap, int backgroundRGB) {
        return new BitmapDrawable(resurces, changeBitmapColorToBitmap(sourceBitmap, backgroundRGB));
    }

    /**
     * 改变颜色
     *
     * @param sourceBitmap  图表
     * @param backgroundRGB 背景色
     */
    public static Bitmap changeBitmapColorToBitmap(Bitmap sourceBitmap, int backgroundRGB) {

        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth() - 1,
                sourceBitmap.getHeight() - 1, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        // LightingColorFilter scales each RGB channel by the matching channel of backgroundRGB
        // over 255 and then adds 1 to blue. For example, with 0xFF0000 red is kept while green and
        // blue drop to zero, apart from the added 1 in blue. Alpha is left unchanged.
        ColorFilter filter = new LightingColorFilter(backgroundRGB, 1);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, p);
        return resultBitmap;
    }

    /**
     * 改变图像颜色并输出Bitmap
     *
     * @param drawable      输入的图表信息
     * @param backgroundRGB 背景RGB
     * @return 输出的图表信息
     */
    public static Bitmap changeDrawableColorToBitmap(Drawable drawable, int backgroundRGB) {

        // The cast requires a BitmapDrawable, and any other Drawable type throws
        // ClassCastException.
        Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
        return changeBitmapColorToBitmap(sourceBitmap, backgroundRGB);
    }



    /**
     * 将Bitmap转换为Drawable
     *
     * @param bitmap
     * @return Drawable
     */
    public static Drawable covertBitmapToDrawable(Resources resurces, Bitmap bitmap) {
        return new BitmapDrawable(resurces, bitmap);
    }


    /**
     * 将Drawable转换为Bitmap
     *
     * @param drawable
     * @return Bitmap
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {

        Bitmap bitmap = null;
        // A BitmapDrawable returns its own backing Bitmap, so recycling the result also affects
        // the drawable.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {

            // Other drawables are drawn at their intrinsic size, which must be positive. Drawables
            // that report -1, such as plain colour drawables, make createBitmap throw.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 回收Bitmap
     */
    public static void safeRecycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * 回收ImageView的Bitmap
     */
    public static void safeRecycleImageViewBitmap(ImageView view) {
        if (null != view) {
            // This only detaches the drawable from the view, and the bitmap itself is not recycled
            // here.
            view.setImageDrawable(null);
        }
    }

    /**
     * 将按蓝绿红顺序存储的颜色值转换为不透明的ARGB颜色
     *
     * @param rgb
     * @return
     */
    public static int convertBEColor(int rgb) {
        // The low byte becomes red and the third byte becomes blue, with alpha forced to 255. For
        // example, 0x332211 gives argb(255, 0x11, 0x22, 0x33). Bits above the low 24 are ignored.
        return Color.argb(255, rgb & 0xff, (rgb & 0xFF00) >> 8, (rgb & 0xFF0000) >> 16);
    }
}
