package com.sk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.cynodex.SKCellBU;
import com.cynodex.SKControl;
import com.sk.cfw.pangzi.R;
import com.sk.common.BtnStateBitmapFactory;
import com.sk.common.CommonTool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File, picture and MIME helpers shared by the views and activities.
 */
public class FileUtil {

	/**
	 * Extension to MIME type. Rows 35 to 39 are the bitmap image types (CommonTool.isImageFile tests
	 * exactly those rows); the last row is the fallback.
	 */
	public static final String[][] MIME_MapTable = {
			{".3gp", "video/3gpp"},
			{".apk", "application/vnd.android.package-archive"},
			{".asf", "video/x-ms-asf"},
			{".avi", "video/x-msvideo"},
			{".bin", "application/octet-stream"},
			{".c", "text/plain"},
			{".conf", "text/plain"},
			{".cpp", "text/plain"},
			{".csv", "text/csv"},
			{".doc", "application/msword"},
			{".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
			{".exe", "application/octet-stream"},
			{".gtar", "application/x-gtar"},
			{".gz", "application/x-gzip"},
			{".h", "text/plain"},
			{".htm", "text/html"},
			{".html", "text/html"},
			{".jar", "application/java-archive"},
			{".java", "text/plain"},
			{".js", "application/x-javascript"},
			{".log", "text/plain"},
			{".m3u", "audio/x-mpegurl"},
			{".m4a", "audio/mp4a-latm"},
			{".m4v", "video/x-m4v"},
			{".mov", "video/quicktime"},
			{".mp3", "audio/x-mpeg"},
			{".mp4", "video/mp4"},
			{".mpeg", "video/mpeg"},
			{".mpg", "video/mpeg"},
			{".msg", "application/vnd.ms-outlook"},
			{".ogg", "audio/ogg"},
			{".pdf", "application/pdf"},
			{".ppt", "application/vnd.ms-powerpoint"},
			{".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
			{".prop", "text/plain"},
			{".bmp", "image/bmp"},
			{".gif", "image/gif"},
			{".jpeg", "image/jpeg"},
			{".jpg", "image/jpeg"},
			{".png", "image/png"},
			{".rar", "application/x-rar-compressed"},
			{".rc", "text/plain"},
			{".rtf", "application/rtf"},
			{".sh", "text/plain"},
			{".svg", "image/svg+xml"},
			{".tar", "application/x-tar"},
			{".tgz", "application/x-compressed"},
			{".txt", "text/plain"},
			{".wav", "audio/x-wav"},
			{".wma", "audio/x-ms-wma"},
			{".wmv", "audio/x-ms-wmv"},
			{".wps", "application/vnd.ms-works"},
			{".xls", "application/vnd.ms-excel"},
			{".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
			{".xml", "text/xml"},
			{".z", "application/x-compress"},
			{".zip", "application/x-zip-compressed"},
			{"", "*/*"}
	};

	/** Longest side of a picture decoded without a requested size. */
	private static final int MAX_DECODE_SIZE = 2048;
	/** Longest side of a picture written for upload. */
	private static final int MAX_UPLOAD_SIZE = 1280;
	/**
	 * Passed to compress for JPEG. PNG is lossless and ignores the quality value.
	 */
	private static final int UPLOAD_QUALITY = 80;

	// ---------------------------------------------------------------- content object pictures

	/** Picture stored in the content under a name that belongs to no control (module and BU icons). */
	public static Bitmap imageFromContentObjectByNameNoCtrl(String name) {
		// Control id 0 stands for "no control" here.
		return decodeBytes(SKControl.ImageFromContentObjectByName(0, name), 0, 0);
	}

	/** Picture of a control (button or picture control), named after the control id. */
	public static Bitmap imageFromContentObjectByName(int ctrlId, int width, int height) {
		// The stored name is the control id plus ".bmp", e.g. control 12 gives "12.bmp".
		return decodeBytes(SKControl.ImageFromContentObjectByName(ctrlId, ctrlId + ".bmp"), width, height);
	}

	/** Background picture of a cell BU. */
	public static Bitmap imageFromContentObjectByNameCellBu(int cellBuId) {
		return decodeBytes(SKCellBU.ImageFromContentObjectByName(cellBuId), 0, 0);
	}

	/**
	 * Null or empty data gives null. A width or height of 0 or less decodes at full size.
	 */
	private static Bitmap decodeBytes(byte[] data, int width, int height) {
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				// The first pass reads only the dimensions and allocates no pixels. inSampleSize
				// is then derived from them before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				options.inSampleSize = calculateInSampleSize(options, width, height);
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError e) {
			SKLogger.e(FileUtil.class, "decodeBytes out of memory, size:" + data.length);
			return null;
		}
	}

	// ---------------------------------------------------------------- bitmaps

	public static Bitmap getAssetBitmap(AssetManager assets, String fileName) {
		InputStream is = null;
		try {
			is = assets.open(fileName);
			// decodeStream returns null for data that is not a picture. The catch covers a missing
			// asset.
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			SKLogger.e(FileUtil.class, "getAssetBitmap failed: " + fileName);
			return null;
		} catch (OutOfMemoryError e) {
			SKLogger.e(FileUtil.class, "getAssetBitmap out of memory: " + fileName);
			return null;
		} finally {
			closeQuietly(is);
		}
	}

	public static Bitmap safeDecodeFile(String filePath) {
		return safeDecodeFile(filePath, MAX_DECODE_SIZE, MAX_DECODE_SIZE);
	}

	/**
	 * Decodes a file sub-sampled so that it is not much larger than width x height; null when the
	 * file is missing, not a picture, or too big for memory.
	 */
	public static Bitmap safeDecodeFile(String filePath, int width, int height) {
		// A missing path, or one that is a folder, gives null without decoding.
		if (filePath == null || !new File(filePath).isFile()) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				options.inSampleSize = calculateInSampleSize(options, width, height);
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			SKLogger.e(FileUtil.class, "safeDecodeFile out of memory: " + filePath);
			return null;
		}
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		int halfWidth = options.outWidth / 2;
		int halfHeight = options.outHeight / 2;
		// Doubles while both halved sides still reach the request, so the decoded picture stays at
		// least the requested size. E.g. 4000x3000 asked at 1280x1280: halves are 2000x1500, size
		// 2 passes and size 4 fails, so it decodes at 2000x1500.
		while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Fills drawable from a picture holding two frames side by side, normal then pressed
	 * (BtnStateBitmapFactory.statecount1). A picture less than twice as wide as high is a single
	 * frame and serves every state. The frames are copies, so the caller may recycle bitmap.
	 */
	public static void getStateListDrawableFromBigImage(Resources res, Bitmap bitmap, StateListDrawable drawable) {
		if (bitmap == null || drawable == null) {
			return;
		}
		Bitmap normal;
		Bitmap pressed;
		// Frames are taken as square, one picture height wide. A strip at least statecount1
		// heights wide is split into frames.
		if (bitmap.getWidth() >= bitmap.getHeight() * BtnStateBitmapFactory.statecount1) {
			normal = BtnStateBitmapFactory.GetBitmap(bitmap, BtnStateBitmapFactory.STATUS_NORMAL,
					BtnStateBitmapFactory.statecount1);
			pressed = BtnStateBitmapFactory.GetBitmap(bitmap, BtnStateBitmapFactory.STATUS_PUSHED,
					BtnStateBitmapFactory.statecount1);
		} else {
			// getConfig can be null for some pictures, so ARGB_8888 is used then. The copy lets
			// the caller recycle bitmap.
			normal = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
			// One bitmap backs both drawables, so every state looks the same.
			pressed = normal;
		}
		BitmapDrawable normalDrawable = new BitmapDrawable(res, normal);
		BitmapDrawable pressedDrawable = new BitmapDrawable(res, pressed);
		// The first matching state wins. Pressed, selected and focused all show the pressed frame,
		// and the empty set is added last as the default.
		drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
		drawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
		drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
		drawable.addState(new int[0], normalDrawable);
	}

	/**
	 * Writes a smaller copy of a picture to newPath for upload: JPEG and PNG are scaled down to
	 * MAX_UPLOAD_SIZE on the longest side; other pictures are copied as they are.
	 */
	public static void saveNewBitmap(String oldPath, String newPath) {
		if (oldPath == null || newPath == null) {
			return;
		}
		File target = new File(newPath);
		createFolderIfNotExisted(target.getParent());
		String type = getMIMEType(oldPath);
		Bitmap.CompressFormat format = null;
		if ("image/jpeg".equals(type)) {
			format = Bitmap.CompressFormat.JPEG;
		} else if ("image/png".equals(type)) {
			format = Bitmap.CompressFormat.PNG;
		}
		// Only JPEG and PNG are re-encoded. Other types, or a file that fails to decode, fall back
		// to a plain copy.
		Bitmap bitmap = format == null ? null : safeDecodeFile(oldPath, MAX_UPLOAD_SIZE, MAX_UPLOAD_SIZE);
		if (bitmap == null) {
			// Copying a file onto itself would truncate it before it is read, so the copy is
			// skipped when both paths are the same.
			if (!new File(oldPath).getAbsolutePath().equals(target.getAbsolutePath())) {
				copyFile(new File(oldPath), target);
			}
			return;
		}
		// Sub-sampling works only in powers of two, so the decoded picture can still exceed
		// MAX_UPLOAD_SIZE. scale trims it to the exact limit.
		bitmap = scale(bitmap);
		OutputStream out = null;
		try {
			out = new FileOutputStream(target);
			bitmap.compress(format, UPLOAD_QUALITY, out);
			out.flush();
		} catch (IOException e) {
			SKLogger.e(FileUtil.class, "saveNewBitmap failed: " + newPath + ", " + e);
		} finally {
			closeQuietly(out);
			// The bitmap here is always this method's own, so recycling it cannot affect callers.
			bitmap.recycle();
		}
	}

	private static Bitmap scale(Bitmap bitmap) {
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Never enlarges. E.g. 2000x1500 gives scale 0.64 and a result of 1280x960.
		float scale = longest > MAX_UPLOAD_SIZE ? (float) MAX_UPLOAD_SIZE / longest : 1f;
		if (scale == 1f) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		try {
			Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap may hand back its source. That object must not be recycled because it
			// is returned.
			if (result != bitmap) {
				bitmap.recycle();
			}
			return result;
		} catch (OutOfMemoryError e) {
			// Out of memory keeps the unscaled picture, which is still valid because it was not
			// recycled.
			return bitmap;
		}
	}

	// ---------------------------------------------------------------- paths and types

	/** Local path of an attachment or picture: the domain picture folder, the attachment id, the name. */
	public static String getATMPath(String atmId, String fileName) {
		String folder = SKConstants.getPicturePath() + atmId + "/";
		// The folder is created only when a picture path is set.
		if (SKConstants.getPicturePath() != null) {
			createFolderIfNotExisted(folder);
		}
		return folder + fileName;
	}

	/** Path of a local file waiting for upload, in the domain picture folder. */
	public static String getUploadPath(String fileName) {
		return SKConstants.getPicturePath() + "upload/" + fileName;
	}

	public static String getFileNameByFilePath(String filePath) {
		if (filePath == null) {
			return "";
		}
		// Accepts both separators. With neither, index is -1 and the whole string is the name.
		int index = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
		return filePath.substring(index + 1);
	}

	public static String getMIMEType(File file) {
		return getMIMEType(file.getName());
	}

	/** MIME type by extension from MIME_MapTable; the last row's type when the extension is unknown. */
	public static String getMIMEType(String fileName) {
		// The last row's extension is "" and never equals a substring that starts with ".", so its
		// type is reached only as this default.
		String type = MIME_MapTable[MIME_MapTable.length - 1][1];
		// Only the file name is searched, so a dot in a folder name is not taken for an extension.
		String name = getFileNameByFilePath(fileName);
		int dotIndex = name.lastIndexOf('.');
		if (dotIndex < 0) {
			return type;
		}
		// Locale.US keeps lower-casing independent of the device language, e.g. "PHOTO.JPG"
		// matches ".jpg".
		String end = name.substring(dotIndex).toLowerCase(Locale.US);
		for (String[] row : MIME_MapTable) {
			if (end.equals(row[0])) {
				return row[1];
			}
		}
		return type;
	}

	public static boolean isImageFile(String filePath) {
		return CommonTool.isImageFile(filePath);
	}

	/** True for a file that is not a picture and so is opened with another app. */
	public static boolean isTextFile(String filePath) {
		return !isImageFile(filePath);
	}

	/**
	 * Thumbnail for a file: the picture itself for an image, otherwise the icon of the app that
	 * opens its type, otherwise the "no picture" drawable.
	 */
	public static Drawable getFileThubnail(Context context, String filePath) {
		if (isImageFile(filePath)) {
			// Decoded at about 256x256 so thumbnails stay small in memory.
			Bitmap bitmap = safeDecodeFile(filePath, 256, 256);
			if (bitmap != null) {
				return new BitmapDrawable(context.getResources(), bitmap);
			}
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filePath)), getMIMEType(filePath));
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			if (list != null && !list.isEmpty()) {
				// Uses the icon of the first app the system lists for this type.
				return list.get(0).loadIcon(pm);
			}
		} catch (Exception e) {
			SKLogger.e(FileUtil.class, "getFileThubnail failed: " + filePath);
		}
		return context.getResources().getDrawable(R.drawable.nopic);
	}

	/**
	 * File path for a picked Uri: a file Uri gives its own path; anything else is copied into the
	 * app's cache folder and that copy's path is returned.
	 */
	public static String getPathByUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated as a plain file path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		return copyUriToCache(context, uri);
	}

	private static String copyUriToCache(Context context, Uri uri) {
		String name = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
		} catch (Exception e) {
			SKLogger.e(FileUtil.class, "copyUriToCache name query failed: " + uri);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (name == null || name.length() == 0) {
			// Without a display name, the Uri's last segment is used, and failing that a
			// timestamped name.
			name = uri.getLastPathSegment() != null ? getFileNameByFilePath(uri.getLastPathSegment())
					: "picked_" + System.currentTimeMillis();
		}
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		// Only the last path segment of the name is kept, so the copy always lands directly in
		// dir. A copy with the same name replaces the earlier one.
		File target = new File(dir, getFileNameByFilePath(name));
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(target);
			copyStream(in, out, 8192);
			return target.getAbsolutePath();
		} catch (IOException e) {
			SKLogger.e(FileUtil.class, "copyUriToCache failed: " + uri + ", " + e);
			// A partial copy is removed so no truncated file is left behind.
			target.delete();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	// ---------------------------------------------------------------- files and folders

	public static boolean isFileExist(String filePath) {
		return filePath != null && filePath.length() > 0 && new File(filePath).exists();
	}

	/** True when the file exists and, for a positive length, has exactly that many bytes. */
	public static boolean isFileExist(String filePath, int length) {
		if (!isFileExist(filePath)) {
			return false;
		}
		File file = new File(filePath);
		// A length of 0 or less skips the size check. Folders always give false.
		return file.isFile() && (length <= 0 || file.length() == length);
	}

	public static void deleteFile(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		// Folders are left alone. Use deleteFolderFile for them.
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * Deletes everything under filePath, and the folder itself when deleteThisPath is true. True
	 * when nothing that should be gone is left (also for a path that does not exist).
	 */
	public static boolean deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (filePath == null || filePath.length() == 0) {
			return false;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			// A path that is already gone counts as deleted.
			return true;
		}
		boolean result = true;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// "&=" keeps going after a failure so as much as possible is removed, but the
					// result still reports it.
					result &= deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		// A plain file is deleted even when deleteThisPath is false. Only a folder itself can be
		// kept.
		if (deleteThisPath || !file.isDirectory()) {
			result &= file.delete();
		}
		return result;
	}

	public static void createFolderIfNotExisted(String folderPath) {
		if (folderPath == null || folderPath.length() == 0) {
			return;
		}
		File folder = new File(folderPath);
		// An existing folder is left as is. A failed creation is only logged.
		if (!folder.exists() && !folder.mkdirs()) {
			SKLogger.e(FileUtil.class, "createFolderIfNotExisted failed: " + folderPath);
		}
	}

	/** Bytes used by a file, or by all files under a folder. */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** Byte count as text, e.g. 1536 gives "1.50KB". */
	public static String getFormatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int unit = 0;
		// Divides by 1024 per unit up to TB, e.g. 1536 gives 1.5 KB. Larger values stay in TB.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		if (unit == 0) {
			// Byte counts are shown whole, e.g. 512 gives "512B".
			return (long) size + units[0];
		}
		// Locale.US keeps "." as the decimal separator.
		return String.format(Locale.US, "%.2f%s", size, units[unit]);
	}

	/** Byte count in kilobytes, e.g. 2560 gives "2.5KB". */
	public static String getFileSizeKBString(int length) {
		// E.g. 2560 / 1024.0 = 2.5, shown as "2.5KB".
		return String.format(Locale.US, "%.1fKB", length / 1024.0);
	}

	/** Whole file as UTF-8 text, or null when it cannot be read. */
	public static String readFile(String filePath) {
		if (filePath == null || !new File(filePath).isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copyStream(in, out, 8192);
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			SKLogger.e(FileUtil.class, "readFile failed: " + filePath);
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/** Writes content as UTF-8 to folder/fileName, creating the folder. */
	public static boolean writeToXml(String content, String folder, String fileName) {
		if (content == null || folder == null || fileName == null) {
			return false;
		}
		createFolderIfNotExisted(folder);
		OutputStream out = null;
		try {
			// An existing file of the same name is overwritten.
			out = new FileOutputStream(new File(folder, fileName));
			out.write(content.getBytes("UTF-8"));
			out.flush();
			return true;
		} catch (IOException e) {
			SKLogger.e(FileUtil.class, "writeToXml failed: " + folder + "/" + fileName + ", " + e);
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/** Packs the existing files of the list into zipFilePath; false when none could be packed. */
	public static boolean zipFiles(String[] filePaths, String zipFilePath) {
		if (filePaths == null || zipFilePath == null) {
			return false;
		}
		File zipFile = new File(zipFilePath);
		createFolderIfNotExisted(zipFile.getParent());
		int count = 0;
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			for (String path : filePaths) {
				if (path == null) {
					continue;
				}
				File file = new File(path);
				if (!file.isFile()) {
					SKLogger.e(FileUtil.class, "zipFiles skips missing file: " + path);
					continue;
				}
				InputStream in = new FileInputStream(file);
				try {
					// Entries carry only the file name, so two paths ending in the same name make
					// ZipOutputStream throw a duplicate-entry error. That failure discards the
					// whole zip.
					zos.putNextEntry(new ZipEntry(file.getName()));
					copyStream(in, zos, 8192);
					zos.closeEntry();
					count++;
				} finally {
					closeQuietly(in);
				}
			}
		} catch (IOException e) {
			SKLogger.e(FileUtil.class, "zipFiles failed: " + zipFilePath + ", " + e);
			// Any I/O error discards the archive, even when some entries were already written.
			count = 0;
		} finally {
			closeQuietly(zos);
		}
		if (count == 0) {
			// An archive with no entries is removed rather than left empty.
			zipFile.delete();
			return false;
		}
		return true;
	}

	/**
	 * Uploads a file as the "file" part of a multipart/form-data POST to url, streaming it in
	 * chunks of bufferSize bytes. True when the server answers 2xx.
	 */
	public static boolean sendLogFile(String filePath, int bufferSize, String url) {
		File file = new File(filePath);
		if (!file.isFile()) {
			return false;
		}
		if (bufferSize <= 0) {
			// A size of 0 or less falls back to 8 KB.
			bufferSize = 8192;
		}
		// The timestamp makes the boundary unlikely to occur inside the file's bytes.
		String boundary = "----SKLogBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// Chunked mode sends the body as it is written instead of buffering the whole file in
			// memory.
			conn.setChunkedStreamingMode(bufferSize);
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Part header: opening boundary, the "file" field with the file name, its type, then
			// the blank line before the content.
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: " + getMIMEType(file) + "\r\n\r\n").getBytes("UTF-8"));
			in = new FileInputStream(file);
			copyStream(in, out, bufferSize);
			// The closing boundary ends with "--" to mark the last part.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			// The body must be finished before getResponseCode, which sends the request and waits
			// for the answer.
			out.close();
			int code = conn.getResponseCode();
			SKLogger.i(FileUtil.class, "sendLogFile response: " + code);
			return code >= 200 && code < 300;
		} catch (IOException e) {
			SKLogger.e(FileUtil.class, "sendLogFile failed: " + url + ", " + e);
			return false;
		} finally {
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// ---------------------------------------------------------------- streams

	private static void copyFile(File from, File to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			copyStream(in, out, 8192);
		} catch (IOException e) {
			SKLogger.e(FileUtil.class, "copyFile failed: " + from + " -> " + to + ", " + e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
		byte[] buffer = new byte[bufferSize];
		int count;
		// Copies until end of stream. Neither stream is closed here, so callers close them.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	public static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				// Close errors are dropped, and null is allowed, so this can run in any finally
				// block.
				closeable.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
