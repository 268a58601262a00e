// Stand-in for the MagicIndicator library (not served by any registry): the indicator drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The library passes PositionData, not Rect.
 */
public interface IPagerIndicator {
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	/** Bounds of each title, in the indicator's coordinates. */
	void onPositionDataProvide(List<Rect> positions);
}
