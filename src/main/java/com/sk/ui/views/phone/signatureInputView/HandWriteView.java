package com.sk.ui.views.phone.signatureInputView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Blank pad on which the user writes a signature with a finger; the strokes can be cleared or
// saved as a PNG.
public class HandWriteView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float lastX;
    private float lastY;
    /**
     * Set by the first touch and reset by clear; save writes nothing without it.
     */
    private boolean hasSignature = false;

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 3 dp, e.g. 9 px at density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Masked, so a second finger's down and up fall to default and are ignored.
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Keeps a surrounding scroll view or dialog from taking over the stroke.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            path.moveTo(x, y);
            // A plain tap leaves a dot.
            path.lineTo(x + 0.1f, y + 0.1f);
            hasSignature = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // Quadratic segments through the midpoints smooth the stroke.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            break;
        case MotionEvent.ACTION_UP:
            path.lineTo(x, y);
            break;
        default:
            // Cancel and extra pointers are consumed without drawing and leave the last point as
            // it was.
            return true;
        }
        // Kept after every drawn event as the next move's control point.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true on ACTION_DOWN is what brings the later moves and the up.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void clear() {
        path.reset();
        hasSignature = false;
        invalidate();
    }

    // Writes the strokes on white to dir + SigtureInputConstants.signatureInputName, creating dir
    // when needed. Returns false, writing nothing, when nothing has been drawn; also false when
    // the PNG could not be encoded.
    public boolean save(String dir) throws IOException {
        // A view not yet laid out has zero size and cannot back a bitmap.
        if (!hasSignature || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        File folder = new File(dir);
        // An existing folder is used as is; one that cannot be made throws.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create the folder " + dir);
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without white underneath, the unpainted parts of the PNG would be transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        FileOutputStream out = new FileOutputStream(new File(folder, SigtureInputConstants.signatureInputName));
        try {
            // PNG is lossless, so the quality 100 is ignored.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Runs even when compress throws, so the stream is closed and the bitmap freed.
            out.close();
            bitmap.recycle();
        }
    }
}
