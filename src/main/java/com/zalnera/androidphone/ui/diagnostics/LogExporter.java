/*
 * Application-wide singleton that gathers diagnostic logs and uploads them. collectLogs and
 * uploadFeedbackFile only queue LogCollectTask or FeedbackTask on ThreadPool and return at once.
 * Those tasks call back into writeBasicData, checkPlayerStatus, zipFiles and closeQuietly on a
 * pool thread. getInstance keeps the application context, not the caller's. If CHECK_LOG_DIR is
 * missing, creating the temporary log fails and the task reports onError, so prepareLogDir has to
 * run first.
 */
package com.zalnera.androidphone.ui.diagnostics;

import android.content.Context;
import android.ppmedia.MeetSDK;

import com.zalnera.android.data.BasicInfoCollector;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志管理器，用于获取日志
 * 
 */
public final class LogExporter {

    /**
	 * 创建单例
	 * @param context
	 * @return
	 */
    public synchronized static LogExporter getInstance(Context context) {
        // A null context before first creation returns null; once created, the argument is
        // ignored.
        if (null == instance && null != context) {
            instance = new LogExporter(context.getApplicationContext());
        }
        return instance;
    }

    private LogExporter(Context context){
        this.context = context;
        this.dataService = BasicInfoCollector.getInstance();
    }
    
    private BasicInfoCollector dataService;
    Context context;

    /**
	 * 写入基本数据
	 * 
	 * @param out
	 * @return
	 */
	LogResult writeBasicData(FileOutputStream out) {
		// On failure success stays false and error holds the exception; the message is set either
		// way.
		LogResult result = new LogResult();
		try {
			BufferedWriter bufferedWriter = new BufferedWriter(
					new OutputStreamWriter(out, "UTF-8"));
			// Writes the basic info as text through a UTF-8 writer wrapped around the task's
			// stream.
			this.dataService.writeTo(bufferedWriter);
			out.flush();

			this.dataService.writeTo(out);
			result.success = true;

		} catch (Exception e) {
			result.error = e;

		}

		result.message = "基本数据获取完成...";

		// The result is logged whether or not writing succeeded.
		LogUtils.error(result.toString());

		return result;

	}

    /**
	 * 检查播放器模块状态
	 * 
	 * @return
	 */
	final LogResult checkPlayerStatus() {

		LogResult result = new LogResult();

		// A status of 0 is the only value treated as healthy.
		if (MeetSDK.getPlayerStatus() == 0) {
			result.success = true;
			result.message = "播放器模块正常...";

		} else {
			result.success = false;
			result.message = "播放器模块出错...";

		}

		LogUtils.error(result.toString());

		return result;
	}

    /**
	 * 上传日志文件
	 * 
	 * @param id
	 * @param filePath
	 * @param listener
	 */
    public void uploadFeedbackFile(final int id, final String filePath, final LogCallback listener) {
        // Returns at once; the feedback id, or null, arrives through listener.onUploaded on a pool
        // thread.
        ThreadPool.add(new FeedbackTask(this, filePath, id, listener));
	}

    /**
	 * 导出日志模块分类
	 * 
	 * @param units
	 * @param callback
	 * @param options
	 */
	public void collectLogs(LogUnit[] units, LogCallback callback, CollectOptions options) {
        // Returns at once; progress arrives through callback on a pool thread.
        ThreadPool.add(new LogCollectTask(this, units, callback, options));
	}

    public final static String sdkLogPath = DirectoryManager.CHECK_LOG_DIR
			+ "sdk.log";

    public final static String playerLogPath = DirectoryManager.CHECK_LOG_DIR
			+ "player.log";

    /**
     * A file-name prefix, not a directory: LogCollectTask appends a timestamp and ".log".
     */
    public final static String templogPath = DirectoryManager.CHECK_LOG_DIR
			+ "app_templog";

    static private LogExporter instance = null;

    /**
	 * 关闭 IO
	 * 
	 * @param closeable
	 */
	void closeQuietly(Closeable closeable) {
		// Close errors are ignored, so it can run in finally blocks after an earlier failure.
		if (null != closeable) {
			try {
				closeable.close();
			} catch (Exception e) {

			}
		}
	}
    

	/**
	 * 日志打包压缩成zip
	 * 
	 * @param files
	 * @param zipPath
	 */
    final void zipFiles(ArrayList<File> files, String zipPath) {
		// No files means no zip is created at all.
		if (null == files || files.isEmpty()) {
			return;
		}

		ZipOutputStream out = null;
		FileInputStream in = null;

		try {

			// Each existing file becomes one entry named by its bare file name; null or missing
			// files are skipped.
			out = new ZipOutputStream(new FileOutputStream(zipPath));
			// Files are copied in 1024-byte chunks.
			byte[] buf = new byte[1024];
			for (File file : files) {
				if (null != file && file.exists()) {
					in = new FileInputStream(file);
					out.putNextEntry(new ZipEntry(file.getName()));
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					out.closeEntry();
					in.close();
				}
			}
			out.close();

		} catch (Exception e) {

		} finally {

			// in is closed here too, in case a read failed partway through a copy.
			closeQuietly(out);
			closeQuietly(in);
		}

	}

	/**
	 * mkdirs also creates any missing parent directories.
	 */
	private static void createLogDir() {
		File rootDirectory = new File(DirectoryManager.CHECK_LOG_DIR);
		if (!rootDirectory.exists()) {
			rootDirectory.mkdirs();
		}

	}

    public static void prepareLogDir() {
		createLogDir();
	}

}
