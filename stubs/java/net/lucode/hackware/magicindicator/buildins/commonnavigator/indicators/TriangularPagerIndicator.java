// Stand-in for the MagicIndicator library (not served by any registry): a line along the bottom with a triangle under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class TriangularPagerIndicator extends TitleTrackingIndicator {
	private int mLineHeight;
	private int mTriangleHeight;
	private final int mTriangleWidth;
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
	protected void onDraw(Canvas canvas) {
		float lineTop = getHeight() - mLineHeight;
		if (mLineHeight > 0) {
			canvas.drawRect(0, lineTop, getWidth(), getHeight(), mPaint);
		}
		if (mPositions.isEmpty()) {
			return;
		}
		float anchorX = scrolled(mPositions.get(current()).exactCenterX(), next().exactCenterX());
		mPath.reset();
		mPath.moveTo(anchorX - mTriangleWidth / 2f, lineTop);
		mPath.lineTo(anchorX, lineTop - mTriangleHeight);
		mPath.lineTo(anchorX + mTriangleWidth / 2f, lineTop);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
