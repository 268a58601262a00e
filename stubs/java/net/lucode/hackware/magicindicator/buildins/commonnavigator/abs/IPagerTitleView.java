// Stand-in for the MagicIndicator library (not served by any registry): a title of the common navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
	void onSelected(int index);

	void onDeselected(int index);

	/** The indicator moves onto this title; enterPercent runs 0..1 from its left edge. */
	void onEnter(int index, float enterPercent);

	/** The indicator moves off this title to the right; leavePercent runs 0..1. */
	void onLeave(int index, float leavePercent);
}
