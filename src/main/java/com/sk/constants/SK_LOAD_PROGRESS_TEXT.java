/*
 * Load progress steps numbered 0 to 7, each defined as the previous constant plus one.
 */
package com.sk.constants;

public final class SK_LOAD_PROGRESS_TEXT {

    /**
     * Since each later value derives from the one before, inserting a step in the middle renumbers
     * every step after it; COMPLETE is 5, with LOGIN and ORG following at 6 and 7.
     */
    public static final int e_Progress_Load_EXP = 0;
    public static final int e_Progress_Load_FMT = (e_Progress_Load_EXP + 1);
    public static final int e_Progress_Load_BEDATA = (e_Progress_Load_FMT + 1);
    public static final int e_Progress_Load_OPERATION = (e_Progress_Load_BEDATA + 1);
    public static final int e_Progress_Load_HOTBU = (e_Progress_Load_OPERATION + 1);
    public static final int e_Progress_Load_COMPLETE = (e_Progress_Load_HOTBU + 1);
    public static final int e_Progress_Load_LOGIN = (e_Progress_Load_COMPLETE + 1);
    public static final int e_Progress_Load_ORG = (e_Progress_Load_LOGIN + 1);
}
