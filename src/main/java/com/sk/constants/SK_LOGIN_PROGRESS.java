/*
 * Three login progress states chained from zero: Normal 0, Complete 1, Cancel 2.
 */
package com.sk.constants;

public final class SK_LOGIN_PROGRESS {
    public static final int	e_Progress_Normal = (0);
    public static final int	e_Progress_Complete = (e_Progress_Normal + 1);
    public static final int	e_Progress_Cancel = (e_Progress_Complete + 1);
}
