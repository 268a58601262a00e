/*
 * Lets callers ask whether a view is the more tab or the IM tab.
 */
package com.sk.sink;

public interface ISKViewInfoInterface {
	public boolean isMoreTab();
	public boolean isIMTab();
}
