package com.pd.d5home.common;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Folders and text files of the app. Everything lives under one base folder: D5Home on external
 * storage when it is mounted (the folder FileUtils and the screens use), otherwise D5Home in the
 * app's private files. Folder paths end with a separator, so a file name can be appended to them
 * directly, and the folders are created on the way.
 */
public class FileManager {

	private static final String BASE_FOLDER = "D5Home";

	/**
	 * Cache folders sit under this name; SosUploader and RecordingLoopTask move a finished folder
	 * out of the cache by removing this segment from its path.
	 */
	private static final String CACHE_FOLDER = ".cache";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Folder name under the base folder, for example "log" gives ".../D5Home/log/".
	 */
	public static String getPathRoot(Context context, String name) {
		return folder(new File(getBase(context), name));
	}

	/**
	 * Folder name inside the cache folder, for example "recordvideos" gives
	 * ".../D5Home/.cache/recordvideos/".
	 */
	public static String getPathCacheSubMine(Context context, String name) {
		return folder(new File(new File(getBase(context), CACHE_FOLDER), name));
	}

	/**
	 * Whole file as UTF-8 text, or "" when it cannot be read.
	 */
	public static String readFromSDCard(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return new String(out.toByteArray(), UTF8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * Writes text as UTF-8 to name inside dir, creating dir when needed; append keeps what the file
	 * already holds. Returns whether the write succeeded.
	 */
	public static boolean writeToSDCard(String dir, String name, String text, boolean append) {
		OutputStream out = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			out = new FileOutputStream(new File(folder, name), append);
			out.write(text.getBytes(UTF8));
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	private static File getBase(Context context) {
		File storage;
		if (AppUtils.isSdCardMounted()) {
			storage = Environment.getExternalStorageDirectory();
		} else {
			storage = context.getFilesDir();
		}
		return new File(storage, BASE_FOLDER);
	}

	private static String folder(File folder) {
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath() + File.separator;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
