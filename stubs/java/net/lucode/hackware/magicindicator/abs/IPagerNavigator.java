// Stand-in for the MagicIndicator library (not served by any registry): the navigator a MagicIndicator hosts.
package net.lucode.hackware.magicindicator.abs;

/**
 * No detach or notifyDataSetChanged here, unlike the library.
 */
public interface IPagerNavigator {
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);

	void onPageScrollStateChanged(int state);

	void onAttachToMagicIndicator();
}
