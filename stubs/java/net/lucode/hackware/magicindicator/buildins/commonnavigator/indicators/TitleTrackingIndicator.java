// Stand-in for the MagicIndicator library (not served by any registry): what its indicators share, the titles' bounds and how far the pager has scrolled from one title to the next.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

abstract class TitleTrackingIndicator extends View implements IPagerIndicator {
	List<Rect> mPositions = new ArrayList<Rect>();
	private int mPosition;
	private float mOffset;

	TitleTrackingIndicator(Context context) {
		super(context);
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

	/** The title the scroll starts from; there must be titles. */
	int current() {
		return Math.min(Math.max(mPosition, 0), mPositions.size() - 1);
	}

	/** A value at the current title moved toward its value at the next title as far as the pager has scrolled. */
	float scrolled(float atCurrent, float atNext) {
		return atCurrent + (atNext - atCurrent) * mOffset;
	}

	/** The title the scroll goes to: the current one when it is the last. */
	Rect next() {
		return mPositions.get(Math.min(current() + 1, mPositions.size() - 1));
	}
}
