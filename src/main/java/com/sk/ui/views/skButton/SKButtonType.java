/*
 * Plain int codes for the button shape (0–1) and for where a picture sits relative to the text
 * (0–7). The fields are static but not final, so code can reassign them. `PicShowStyle` is visible
 * only inside this package.
 */
package com.sk.ui.views.skButton;

public class SKButtonType
{
    public static int    BUTTON_STYLE_ROUND    = 0;          // 圆角边框
    public static int    BUTTON_STYLE_SQUARE   = 1;          // 长方形
  
    // 图文样式
    static class PicShowStyle
    {
        public static  int  NO_PIC              = 0;
        public static  int  NO_FIT              = 1;
        public static  int  LEFT_OF_TEXT        = 2;
        public static  int  RIGHT_OF_TEXT       = 3;
        public static  int  TOP_OF_TEXT         = 4;
        public static  int  BOTTOM_OF_TEXT      = 5;
        public static  int  FIT_XY              = 6;
        public static  int  FIT_CENTER          = 7;
    }
}
