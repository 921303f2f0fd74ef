/*
 * A worker thread uploads SOS video recordings kept in subfolders of the cache folder
 * recordvideos, working on the folder with the highest name first. init scans and sorts the
 * subfolders and starts the thread once. startUpload loads the folder's URGENTLOCATIONINFO.txt
 * into recordFields, and processCurrentFolder sends one .3gp with a JSON record. After that send,
 * the loop continues only when handleResponse gets a success reply, deletes the video and checks
 * the folder again. A folder left with only its info file is deleted and rescanned past, until
 * init finds recordDir empty and clears the singleton.
 */
package com.pd.d5home.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;

import com.pd.d5home.app.AppManager;
import com.pd.d5home.util.DateUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 自动SOS上传类
 */
@SuppressLint("HandlerLeak")
public class SosUploader extends Thread {
	public static boolean running = false;
	public static boolean uploadingVideo = false;
	/**
	 * init clears this when recordDir is absent or empty, and startUpload clears it when a folder
	 * lacks its info file. The next getInstance then builds a new thread.
	 */
	private static SosUploader instance = null;
	private Logger logger = new Logger(getClass());

	private File recordDir;// 录像文件保存目录
	private File currentFolder;// .cache/recordvideos/*
	private File currentFile;// 当前正在上传的文件
	private List<File> recordFolders = null;

	private Context context = null;

	private Vibrator vibrator = null;

	/**
	 * startUpload writes this value into field 5 of every record it loads, replacing the count
	 * read from the file.
	 */
	private int remainingCount = 100;// 剩余发送次数

	private String[] recordFields = null;// 地址GPS内容 nns_address,nns_gps,nns_remote_call_user,nns_time,发送状态(0:未发送,1:已发送),剩余发送次数

	/**
	 * With 1, uploadRecord attaches the video file; any other value would send the record without
	 * an attachment.
	 */
	private int nnsType = 1;

	public static SosUploader getInstance() {
		if (instance == null) {
			instance = new SosUploader();
			instance.setName("Thread-uploadSos");
		}
		return instance;
	}

	/**
	 * The newest folder: init sorts them by name, which is the start time of their SOS. Returns
	 * null for an empty list.
	 */
	private File getLastFile(List<File> folders) {
		File last = null;
		int size = folders.size();
		if (size > 0) {
			last = folders.get(size - 1);
		}
		return last;
	}

	private boolean isValidFolder(File folder) {
		// The checks run in this order so that listFiles is reached only for an existing
		// directory.
		if (!folder.exists()) {
			logger.info(folder.getAbsolutePath() + " not exists");
			return false;
		}
		if (!folder.isDirectory()) {
			logger.info(folder.getAbsolutePath() + " not Directory");
			return false;
		}
		if (folder.listFiles().length <= 0) {
			logger.info(folder.getAbsolutePath() + " is Empty");
			return false;
		}
		return true;
	}

	private boolean moveFile(File file, String destFile) {
		File f = new File(destFile);
		// Missing parent folders of the destination are created first. renameTo returns false when
		// the move fails, and that result is passed back.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}

		logger.info("rename:" + file.getAbsolutePath() + " to " + destFile);
		return file.renameTo(new File(destFile));
	}

	// .cache/recordvideos/position
	// 返回.cache/recordvideos/position/URGENTLOCATIONINFO.txt
	private File getRecordInfoFile(File currentFolder) {
		File recordInfoFile = new File(currentFolder.getAbsolutePath(),
				"URGENTLOCATIONINFO.txt");
		if (recordInfoFile == null || !recordInfoFile.exists()) {
			logger.error("URGENTLOCATIONINFO.txt is null");
			return null;
		}

		return recordInfoFile;
	}

	// 从文件夹列表中寻找最后一个视频文件
	private File findVideoFile(List<File> files) {
		File video = null;
		// Scans from the end of the listing and stops at the first match. The suffix test is
		// case-sensitive.
		for (int i = files.size() - 1; i >= 0; i--) {
			File file = files.get(i);
			if (file.getAbsolutePath().endsWith(".3gp")) {
				video = file;
				logger.info("uploading file:" + video.getAbsolutePath());
				break;
			}
		}
		return video;
	}

	/**
	 * This reports whether a singleton exists, not the thread state. It stays true after run() has
	 * finished, until the cache folder is empty or a folder has no record.
	 */
	public static boolean isRunning() {
		return instance != null;
	}

	private void startUpload() {
		// 当前加载的recordvideos里的配置文件
		// 获取recordvideos文件夹最后一个文件夹
		// 若仅剩该配置文件,则删除该文件夹,再次取最后一个文件

		running = true;
		uploadingVideo = false;
		nnsType = 1;// 默认上传视频
		logger.info("开始上传视频文件");
		// When recordFolders is empty, getLastFile returns null and getRecordInfoFile would throw
		// on it. init() avoids this by rejecting an empty recordDir first. The folder taken here is
		// worked on until it is done or gone.
		currentFolder = getLastFile(recordFolders);
		File temp = getRecordInfoFile(currentFolder);
		boolean validRecord = temp != null;
		if (validRecord) {
			String info = FileManager.readFromSDCard(temp.getAbsolutePath());
			// The info text holds six fields joined by "##~##".
			recordFields = info.split("##~##");
			recordFields[5] = remainingCount + "";
			processCurrentFolder();
		} else {
			logger.error("record file is NULL");
			instance = null;
		}

	}

	// 上传记录：nns_address,nns_gps,nns_remote_call_user,nns_time
	private void uploadRecord(File video) {
		String videoPath = video.getAbsolutePath();
		// A record already loaded by startUpload is reused; otherwise the info file next to the
		// video is read.
		if (recordFields == null || recordFields.length != 6) {
			File recordFileInfo = getRecordInfoFile(video.getParentFile());
			if (recordFileInfo == null) {
				return;
			}
			String recordText = FileManager.readFromSDCard(recordFileInfo
					.getAbsolutePath());
			recordFields = recordText.split("##~##");
			logger.info("recordText:" + recordFields.toString());
			if (recordFields == null || recordFields.length != 6) {
				logger.error("wrong recordText:" + recordFields.toString());
				return;
			}
		}

		JSONObject record = new JSONObject();
		try {
			if (!recordFields[4].equals("0")) {// 已发送过，不再带地址和GPS
				record.put("nns_emergency_phone", "");
				record.put("nns_type", nnsType + "");
				record.put("nns_address", "");
				record.put("nns_gps", "");
				record.put("nns_remote_call_user", recordFields[2]);
				record.put("nns_time", recordFields[3]);// 时间
			} else {
				record.put("nns_emergency_phone", "");
				record.put("nns_type", nnsType + "");
				record.put("nns_address", recordFields[0]);
				record.put("nns_gps", recordFields[1]);
				record.put("nns_remote_call_user", recordFields[2]);
				record.put("nns_time", recordFields[3]);// 时间
			}

			String attach = nnsType == 1 ? videoPath : null;
			// Nothing here waits for the result. The next step of the folder runs from
			// handleResponse.
			AppManager.getInstance().getRequester().reportDataWithVersion(record, attach);
		} catch (Exception e) {
			logger.error("JSONException", e);
		}
	}

	private void processCurrentFolder() {
		if (currentFolder == null) {
			logger.info("currentFolder is Null");
		} else if (currentFolder.exists() && !currentFolder.isDirectory()) {
			logger.info(currentFolder.getAbsoluteFile() + " not a folder");
		} else if (isValidFolder(currentFolder)) {
			// Arrays.asList keeps the listFiles order that findVideoFile scans backwards.
			List<File> currentFiles = Arrays.asList(currentFolder.listFiles());// 读取所有文件
			currentFile = findVideoFile(currentFiles);// .cache/recordvideos/****/*.3gp
			
			// A folder holding only the info file is finished. Deleting it and calling init()
			// rescans recordDir, then the upload moves on to the newest folder left.
			if (currentFile == null && currentFiles.size() == 1) {
				// 文件夹中只剩一个文件，判断如果是.txt配置文件，则删除
				logger.info("最后一个记录文件");
				File temp = currentFiles.get(0);
				String name = temp.getName();
				if (name.equals("URGENTLOCATIONINFO.txt")) {
					recordFields = null;
					boolean deleted = temp.delete();
					logger.info("删除最后一个记录文件->" + deleted);
					// 若只剩一个文件，则删除该文件夹
					logger.info("删除当前文件夹：" + currentFolder.getAbsolutePath());
					if (currentFolder.delete()) {
						currentFolder = getLastFile(recordFolders);
						// init() rereads recordDir; with folders left, the upload goes on here.
						init(context);
						if (instance == this) {
							startUpload();
						}
					} else {
						logger.error("delete " + currentFolder.getAbsolutePath()
								+ " failed");
					}
				} else {
					logger.error("unexpected file:" + temp.getAbsolutePath());
				}
			} else {
				// 暂无视频文件，等待后重新读取文件夹
				if (currentFile == null) {
					try {
						// Polls once a second until the listing differs from the snapshot, because
						// a file was added, removed or reordered. The folder is then examined
						// again.
						do {
							Thread.sleep(1000);
						} while (Arrays.equals(currentFiles.toArray(), currentFolder.listFiles()));
						processCurrentFolder(); // 循环调用
						return;
					} catch (InterruptedException e) {
						logger.error("InterruptedException", e);
					}
				}
				
				if (currentFile.isDirectory()) {
					logger.error(currentFile.getAbsoluteFile() + " not a file");
				} else {
					uploadRecord(currentFile);
				}
			}
		} else {
			// This branch also handles a folder that is missing or empty, such as one the recording
			// moved out of the cache when it ended: it is dropped and the scan starts again.
			logger.info("当前文件夹无文件：" + currentFolder.getAbsolutePath());
			recordFields = null;
			// A folder that no longer exists also counts as removed, so the scan moves on.
			if (currentFolder.delete() || !currentFolder.exists()) {
				currentFolder = getLastFile(recordFolders);
				init(context);
				if (instance == this) {
					startUpload();
				}
			} else {
				logger.error("delete " + currentFolder.getAbsolutePath()
						+ " failed");
			}
		}
	}

	// 上传回调
	public void handleResponse(int msgtype, JSONObject msg) {
		try {
			switch (msgtype) {
			// Only message type 37 is handled; all other types are ignored.
			case 37:// 上传文件结果
				// Only status "111" moves the upload forward. Any other status is logged, and
				// nothing in this class resends the video.
				if (msg.getString("status").equals("111")) {// 上传视频成功
					// The first success for a record (status field "0") vibrates for 300 ms and
					// rewrites the info file with field 4 set to "1". Later videos in this folder
					// are then sent without address and GPS.
					if(recordFields[4].equals("0")){
						
						// 发送震动
						vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(300);
						
						recordFields[4] = "1";
						StringBuffer contentText = new StringBuffer();
						contentText.append(recordFields[0]).append("##~##");
						contentText.append(recordFields[1]).append("##~##");
						contentText.append(recordFields[2]).append("##~##");
						contentText.append(recordFields[3]).append("##~##");
						contentText.append(recordFields[4]).append("##~##");
						contentText.append(recordFields[5]);
						FileManager.writeToSDCard(currentFolder.getAbsolutePath(),
								"URGENTLOCATIONINFO.txt", contentText.toString(), false);
						// 若读取不到文件名，说明剩余次数为0，直接移动文件夹
						if (!DateUtils.isBlank(msg.getString("filename"))) {
							// With a filename in the reply, the sent video is deleted and
							// processCurrentFolder runs again. It either finds the next video or
							// finishes the folder.
							logger.info("正在删除文件：" + currentFile.getAbsolutePath()
									+ "->" + currentFile.delete());
							processCurrentFolder();
						} else {
							logger.error("服务器返回文件名为空（无剩余次数）" + msg.toString());
							// Moves the whole folder out of the cache by dropping ".cache/" from
							// its path, for example X/.cache/recordvideos/F becomes
							// X/recordvideos/F. The loop is not continued after this.
							moveFile(currentFile.getParentFile(),
									currentFile.getParent().replace(
											".cache" + File.separator, ""));
						}
					} else {
						// 若读取不到文件名，说明剩余次数为0，直接移动文件夹
						if (!DateUtils.isBlank(msg.getString("filename"))) {
							logger.info("正在删除文件：" + currentFile.getAbsolutePath()
									+ "->" + currentFile.delete());
							processCurrentFolder();
						} else {
							logger.error("服务器返回文件名为空（无剩余次数）" + msg.toString());
							moveFile(currentFile.getParentFile(),
									currentFile.getParent().replace(
											".cache" + File.separator, ""));
						}
					}
				} else {
					logger.error("上传紧急视频失败：" + msg.toString());
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A reply that lacks the status or filename field ends up here as a logged exception.
			logger.error("Exception", e);
		}
	}

	public void init(Context context) {
		this.context = context;
		recordDir = new File(FileManager.getPathCacheSubMine(this.context,
				"recordvideos"));
		// An absent or empty recordDir ends the work. Clearing instance makes the instance == this
		// checks in processCurrentFolder stop the chain.
		if (!isValidFolder(recordDir)) {
			instance = null;
			return;
		}

		logger.info("上传SOS记录");
		File[] folders = recordDir.listFiles();
		// File ordering compares path names, so getLastFile reads the highest name.
		Arrays.sort(folders);
		recordFolders = Arrays.asList(folders);
		// When processCurrentFolder calls this on an already started thread, only the folder list
		// is refreshed, and the caller then runs startUpload itself.
		if (getState() == Thread.State.NEW) {
			start();
		}
	}

	@Override
	public void run() {
		startUpload();
	}
}
