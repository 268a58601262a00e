/*
 * Uses the same three names as AC_HANDLER_MSG, but numbered 0, 1 and 2 instead.
 */
package com.sk.constants;

public  final  class CS_PROGRESS {
	final public static int eCsDownloadProgress = 0;
	final public static int eCsExportProgress = 1;
    public static final int eCsExportFailed = 2;
}
