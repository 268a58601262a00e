package com.sk.ui.views.editText;

/**
 * Codes of the server's edit display options (nEditShowStyle, nEditShowIcon, nEditIconPosotion
 * and, for rich edits, nDisplayStyle) as SKEditText_New compares them.
 */
public class SKEditShowStyle {
	public static final int EDIT_SHOW_ICON_YES = 1;

	public static final int EDIT_ICON_POSITION_LEFT = 0;
	public static final int EDIT_ICON_POSITION_RIGHT = 1;

	/**
	 * Codes of nEditShowStyle.
	 */
	public static class EditShowStyle {
		public static final int EDIT_STYLE_NORMAL = 0;
		public static final int EDIT_STYLE_UNDERLINE = 1;
		public static final int EDIT_STYLE_NO_FRAME = 2;
		public static final int EDIT_STYLE_PHONE = 3;
	}

	public static class RichEditShowStyle {
		/**
		 * Codes of nDisplayStyle; only the frame style is named.
		 */
		public static final int RICHEDIT_STYLE_FRAME = 1;
	}
}
