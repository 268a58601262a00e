// Stand-in for the MagicIndicator library (not served by any registry): a (rounded) bar that follows the selected title, as wide as the title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends TitleTrackingIndicator {
	private float mLineHeight;
	private float mYOffset;
	private float mRoundRadius;
	private List<Integer> mColors = new ArrayList<Integer>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mLineRect = new RectF();

	public LinePagerIndicator(Context context) {
		super(context);
		mLineHeight = UIUtil.dip2px(context, 3);
	}

	public void setLineHeight(float lineHeight) {
		mLineHeight = lineHeight;
		invalidate();
	}

	public void setYOffset(float yOffset) {
		mYOffset = yOffset;
		invalidate();
	}

	public void setRoundRadius(float roundRadius) {
		mRoundRadius = roundRadius;
		invalidate();
	}

	public void setColors(Integer... colors) {
		mColors = Arrays.asList(colors);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mPositions.isEmpty()) {
			return;
		}
		Rect a = mPositions.get(current());
		Rect b = next();
		float left = scrolled(a.left, b.left);
		float right = scrolled(a.right, b.right);
		float bottom = getHeight() - mYOffset;
		mLineRect.set(left, bottom - mLineHeight, right, bottom);
		if (!mColors.isEmpty()) {
			// Takes the colour of the current title only, without the library's blend toward the
			// next title's colour as the pager scrolls.
			mPaint.setColor(mColors.get(current() % mColors.size()));
		}
		canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
	}
}
