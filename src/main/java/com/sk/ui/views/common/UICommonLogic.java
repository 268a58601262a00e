/*
 * Holds only a private log tag and has no behaviour.
 */
package com.sk.ui.views.common;

public class UICommonLogic {
	
	private final static String TAG = UICommonLogic.class.getSimpleName();
	
}
