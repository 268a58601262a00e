package com.sk.application;

import android.content.Context;

import com.sk.util.SKConstants;
import com.sk.util.SKLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to a crash log in the log folder, then hands it on to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * A single instance, so the check in init can recognise itself.
	 */
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	/** Folder of the crash logs and of the zipped log, with a trailing separator. */
	public static String getSKFileFloder() {
		return SKConstants.LogPath;
	}

	public void init(Context context) {
		// A second init (a new Application in the same process) must not hand on to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(getSKFileFloder(), "crash_" + time + ".log");
		// Creates the log folder if it is missing, so the writer can open the file.
		file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
			out.println(time + " thread " + thread.getName());
			ex.printStackTrace(out);
		} catch (Exception e) {
			SKLogger.e(this, "crash log not written: " + e);
		}
		// Without an earlier handler, the exception stops here after being logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
