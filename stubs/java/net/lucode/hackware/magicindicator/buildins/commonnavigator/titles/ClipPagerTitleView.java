// Stand-in for the MagicIndicator library (not served by any registry): a title text whose part under the moving indicator is drawn in the clip colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends View implements IPagerTitleView {
	private String mText = "";
	private int mTextColor;
	private int mClipColor;
	private boolean mLeftToRight;
	private float mClipPercent;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipPagerTitleView(Context context) {
		super(context);
		mPaint.setTextSize(UIUtil.dip2px(context, 16));
		int padding = UIUtil.dip2px(context, 10);
		setPadding(padding, 0, padding, 0);
	}

	public void setText(String text) {
		mText = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	/** Text size in pixels. */
	public void setTextSize(float textSize) {
		mPaint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
		invalidate();
	}

	public void setClipColor(int clipColor) {
		mClipColor = clipColor;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int width = (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float x = (getWidth() - mPaint.measureText(mText)) / 2;
		float y = (getHeight() - fm.descent - fm.ascent) / 2;
		mPaint.setColor(mTextColor);
		canvas.drawText(mText, x, y, mPaint);
		if (mClipPercent <= 0) {
			return;
		}
		canvas.save();
		if (mLeftToRight) {
			canvas.clipRect(0, 0, getWidth() * mClipPercent, getHeight());
		} else {
			canvas.clipRect(getWidth() * (1 - mClipPercent), 0, getWidth(), getHeight());
		}
		mPaint.setColor(mClipColor);
		canvas.drawText(mText, x, y, mPaint);
		canvas.restore();
	}

	@Override
	public void onSelected(int index) {
	}

	@Override
	public void onDeselected(int index) {
	}

	@Override
	public void onEnter(int index, float enterPercent) {
		// The fill always grows from the left here; the library's onEnter gets the scroll
		// direction as an argument and flips the side when the pager moves left.
		mLeftToRight = true;
		mClipPercent = enterPercent;
		invalidate();
	}

	@Override
	public void onLeave(int index, float leavePercent) {
		mLeftToRight = false;
		mClipPercent = 1 - leavePercent;
		invalidate();
	}
}
