package com.sk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Turns SVG documents into bitmaps (AndroidSVG).
 */
public class SKPictureUtil {

	/** Size used when the document gives neither a size nor a view box. */
	private static final int DEFAULT_SIZE = 64;

	/** Renders SVG text at the document's own size; null when it cannot be parsed. */
	public static Bitmap getSVGBitmap(String svgData) {
		if (svgData == null || svgData.length() == 0) {
			return null;
		}
		try {
			SVG svg = SVG.getFromString(svgData);
			float width = svg.getDocumentWidth();
			float height = svg.getDocumentHeight();
			RectF viewBox = svg.getDocumentViewBox();
			// A size that is not positive is taken from the view box when there is one.
			if ((width <= 0 || height <= 0) && viewBox != null) {
				width = viewBox.width();
				height = viewBox.height();
			}
			if (width <= 0 || height <= 0) {
				// With neither a size nor a view box, a 64 by 64 bitmap is used.
				width = DEFAULT_SIZE;
				height = DEFAULT_SIZE;
			}
			// Rounding up keeps fractional sizes whole: 10.2 becomes 11.
			int w = (int) Math.ceil(width);
			int h = (int) Math.ceil(height);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// The document is scaled to fill the whole bitmap.
			svg.renderToCanvas(new Canvas(bitmap), new RectF(0, 0, w, h));
			return bitmap;
		} catch (SVGParseException e) {
			SKLogger.e(SKPictureUtil.class, "getSVGBitmap parse error: " + e.getMessage());
			return null;
		} catch (OutOfMemoryError e) {
			SKLogger.e(SKPictureUtil.class, "getSVGBitmap out of memory");
			return null;
		}
	}
}
