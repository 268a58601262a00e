/*
 * Answers WheelView's questions from the array it was given: the count, the item at an index, and
 * the longest item's length, which WheelView uses for its width. A null array or an out-of-range
 * index gives 0 or null instead of an exception.
 */
package com.sk.common;

/**
 * Wheel adapter over a fixed array of strings.
 */
public class StrericWheelAdapter implements WheelAdapter {
	private String[] strContents;

	public StrericWheelAdapter(String[] strContents) {
		this.strContents = strContents;
	}

	@Override
	public int getItemsCount() {
		return strContents == null ? 0 : strContents.length;
	}

	@Override
	public String getItem(int index) {
		if (strContents != null && index >= 0 && index < strContents.length) {
			return strContents[index];
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		if (strContents != null) {
			for (String s : strContents) {
				if (s != null && s.length() > max) {
					max = s.length();
				}
			}
		}
		return max;
	}
}
