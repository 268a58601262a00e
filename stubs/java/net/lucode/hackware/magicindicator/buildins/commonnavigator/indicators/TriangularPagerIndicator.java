// Stand-in for the MagicIndicator library (not served by any registry): a line along the bottom with a triangle under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class TriangularPagerIndicator extends View implements IPagerIndicator {
	private int mLineHeight;
	private int mTriangleHeight;
	private final int mTriangleWidth;
	private List<Rect> mPositions = new ArrayList<Rect>();
	private int mPosition;
	private float mOffset;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public TriangularPagerIndicator(Context context) {
		super(context);
		mLineHeight = UIUtil.dip2px(context, 3);
		mTriangleHeight = UIUtil.dip2px(context, 8);
		mTriangleWidth = UIUtil.dip2px(context, 14);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setLineColor(int lineColor) {
		mPaint.setColor(lineColor);
		invalidate();
	}

	public void setLineHeight(int lineHeight) {
		mLineHeight = lineHeight;
		invalidate();
	}

	public void setTriangleHeight(int triangleHeight) {
		mTriangleHeight = triangleHeight;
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
		float lineTop = getHeight() - mLineHeight;
		if (mLineHeight > 0) {
			canvas.drawRect(0, lineTop, getWidth(), getHeight(), mPaint);
		}
		if (mPositions.isEmpty()) {
			return;
		}
		int current = Math.min(Math.max(mPosition, 0), mPositions.size() - 1);
		int next = Math.min(current + 1, mPositions.size() - 1);
		float anchorX = mPositions.get(current).exactCenterX();
		anchorX += (mPositions.get(next).exactCenterX() - anchorX) * mOffset;
		mPath.reset();
		mPath.moveTo(anchorX - mTriangleWidth / 2f, lineTop);
		mPath.lineTo(anchorX, lineTop - mTriangleHeight);
		mPath.lineTo(anchorX + mTriangleWidth / 2f, lineTop);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
