// Stand-in for the MagicIndicator library (not served by any registry): a (rounded) bar that follows the selected title, as wide as the title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
	private float mLineHeight;
	private float mYOffset;
	private float mRoundRadius;
	private List<Integer> mColors = new ArrayList<Integer>();
	private List<Rect> mPositions = new ArrayList<Rect>();
	private int mPosition;
	private float mOffset;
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
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mPosition = position;
		mOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPositionDataProvide(List<Rect> positions) {
		mPositions = positions;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mPositions.isEmpty()) {
			return;
		}
		int current = Math.min(Math.max(mPosition, 0), mPositions.size() - 1);
		int next = Math.min(current + 1, mPositions.size() - 1);
		Rect a = mPositions.get(current);
		Rect b = mPositions.get(next);
		float left = a.left + (b.left - a.left) * mOffset;
		float right = a.right + (b.right - a.right) * mOffset;
		float bottom = getHeight() - mYOffset;
		mLineRect.set(left, bottom - mLineHeight, right, bottom);
		if (!mColors.isEmpty()) {
			mPaint.setColor(mColors.get(current % mColors.size()));
		}
		canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
	}
}
