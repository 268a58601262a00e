package com.sk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

/**
 * Renders views into bitmaps.
 */
public class SKUIHelper {

	/**
	 * Draws a view on white into a new bitmap. For a ScrollView the whole scrolled content is
	 * drawn, not only the visible part. Null when the view has no size yet or memory runs out.
	 */
	public static Bitmap getBitmapByView(View view) {
		if (view == null) {
			return null;
		}
		View target = view;
		// A ScrollView's own size is only its visible window; its first child has the full
		// scrolled size.
		if (view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0) {
			target = ((ScrollView) view).getChildAt(0);
		}
		int width = target.getWidth();
		int height = target.getHeight();
		if (width <= 0 || height <= 0) {
			SKLogger.e(SKUIHelper.class, "getBitmapByView: the view is not laid out");
			return null;
		}
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// A new ARGB_8888 bitmap is transparent, so the white shows through wherever the view
			// draws no background.
			canvas.drawColor(Color.WHITE);
			target.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			SKLogger.e(SKUIHelper.class, "getBitmapByView out of memory: " + width + "x" + height);
			return null;
		}
	}
}
