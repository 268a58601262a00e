/*
 * Downloads a URL on a new thread named "DownloadUtil", streams it into saveDir under the name
 * getNameFromUrl gives, and reports to the listener through a handler on the main looper. Progress
 * is posted only while the size is known and only when the whole percentage changes. Exactly one
 * of success or failure is posted, after the streams and connection are closed, and a failed
 * download's file is deleted.
 */
package com.sk.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP on a worker thread into a folder, under the name the URL ends with.
 * The listener is called on the main thread.
 */
public class DownloadUtil {

	public interface OnDownloadListener {
		/** The file is complete; path is where it was saved. */
		void onDownloadSuccess(String path);

		/** Percentage done, 0 to 100; only called when the size is known. */
		void onDownloading(int progress);

		/**
		 * Called after any IOException, including a non-2xx status, which is turned into one.
		 */
		void onDownloadFailed();
	}

	private static DownloadUtil instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private DownloadUtil() {
	}

	public static synchronized DownloadUtil getInstance() {
		if (instance == null) {
			instance = new DownloadUtil();
		}
		return instance;
	}

	public void download(final String url, final String saveDir, final OnDownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(saveDir, getNameFromUrl(url));
				HttpURLConnection conn = null;
				InputStream in = null;
				OutputStream out = null;
				boolean success = false;
				try {
					new File(saveDir).mkdirs();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					int code = conn.getResponseCode();
					// Throwing here sends a bad status down the same path as a network error, so
					// it is logged and the file is removed.
					if (code < 200 || code >= 300) {
						throw new IOException("HTTP " + code);
					}
					// getContentLength gives -1 when the server sends no length, so the total > 0
					// test skips progress.
					long total = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long done = 0;
					int lastProgress = -1;
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						done += count;
						if (total > 0) {
							// The product is computed as a long, so large files do not overflow;
							// e.g. 4096 of 8192 bytes gives 50, and a repeated 50 is not posted
							// again.
							int progress = (int) (done * 100 / total);
							if (progress != lastProgress) {
								lastProgress = progress;
								postProgress(listener, progress);
							}
						}
					}
					out.flush();
					success = true;
				} catch (IOException e) {
					SKLogger.e(DownloadUtil.class, "download failed: " + url + ", " + e);
				} finally {
					FileUtil.closeQuietly(in);
					FileUtil.closeQuietly(out);
					if (conn != null) {
						conn.disconnect();
					}
				}
				if (success) {
					final String path = file.getAbsolutePath();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadSuccess(path);
						}
					});
				} else {
					file.delete();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadFailed();
						}
					});
				}
			}
		}, "DownloadUtil").start();
	}

	private void postProgress(final OnDownloadListener listener, final int progress) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownloading(progress);
			}
		});
	}

	/** Last path segment of url, without query or fragment, e.g. "a/b/report.xls?x=1" gives "report.xls". */
	public static String getNameFromUrl(String url) {
		String name = url;
		int end = name.length();
		int query = name.indexOf('?');
		if (query >= 0) {
			end = query;
		}
		int fragment = name.indexOf('#');
		// A '#' that comes before the '?' ends the name there, so "f.zip#a?b" gives "f.zip".
		if (fragment >= 0 && fragment < end) {
			end = fragment;
		}
		name = name.substring(0, end);
		return name.substring(name.lastIndexOf('/') + 1);
	}
}
