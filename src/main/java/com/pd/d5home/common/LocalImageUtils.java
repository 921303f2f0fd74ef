package com.pd.d5home.common;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The clips of an own SOS record still kept on the phone: RecordingLoopTask moves a finished
 * recording from .cache/recordvideos/<start time> to recordvideos/<start time>.
 */
public class LocalImageUtils {

	/**
	 * Paths of the .3gp files of the recording started at time (yyyyMMddHHmmss), sorted by name;
	 * empty when there are none.
	 */
	public static List<String> getLocalImages(Context context, String time) {
		List<String> paths = new ArrayList<String>();
		File[] files = new File(FileManager.getPathRoot(context, "recordvideos") + time).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(".3gp")) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		return paths;
	}
}
