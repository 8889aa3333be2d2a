/*
 * Collects the requested LogUnit parts into a temporary log file plus extra files, zips them under
 * CHECK_LOG_DIR, and reports each step through LogCallback. It runs on ThreadPool, queued by
 * LogExporter.collectLogs, and uses that exporter's context and helpers. Callbacks come in order:
 * onCollected for each handled unit, then onZipped with the zip path. onZipped(null) means storage
 * or network was missing or the run was cancelled, and onError means a failure. The temporary log
 * is deleted in finally once created, while the zip is left in place.
 */
package com.zalnera.androidphone.ui.diagnostics;

import android.os.Environment;
import android.ppmedia.MeetSDK;
import android.ppmedia.util.LogUtils;

import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

class LogCollectTask implements Runnable {
    final LogExporter exporter;
    private final LogCallback callback;
    private final LogUnit[] units;
    private final CollectOptions options;

    LogCollectTask(LogExporter exporter, LogUnit[] units, LogCallback callback, CollectOptions options) {
        this.exporter = exporter;
        this.units = units;
        this.callback = callback;
        this.options = options;
    }

	@Override
	public void run() {

		// No units means no work and no callbacks at all.
		if (null == units || units.length == 0) {
			return;
		}

		// Needs mounted external storage and a working network; otherwise it reports
		// onZipped(null) and writes nothing.
		if (!(android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED))
				|| !NetworkUtils.isNetworkAvailable(this.exporter.context)) {

			if (null != this.callback) {
				this.callback.onZipped(null);
			}

			return;

		}

		FileOutputStream out = null;
		File file = null;
		ArrayList<File> files;
		// One timestamp T names both files: templogPath + T + ".log" for the temp log and
		// templog_T.zip for the archive.
		long filenameTimeStamp = System.currentTimeMillis();
		boolean cancelled = false;
		try {

			files = new ArrayList<File>();
			file = new File(this.exporter.templogPath + filenameTimeStamp
					+ ".log");
			// A leftover file with the same name is replaced.
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			files.add(file);

			out = new FileOutputStream(file);
			
			
			for (LogUnit type : units) {

				// Cancelling stops collecting, the files gathered so far are still zipped
				if (null != options && options.cancelled) {
				    // A cancelled run reports onZipped(null) here and no onZipped(zipPath) after
				    // zipping.
				    cancelled = true;
				    if (null != this.callback) {
				        this.callback.onZipped(null);
				    }

					break;
				}
				
				// UNIT_SERVER_RECOMMEND and UNIT_SERVER_LIST fall through to default and add
				// nothing.
				switch (type) {

				case UNIT_COMMON:

					LogResult result = this.exporter.writeBasicData(out);
                    if (null != this.callback) {
                        this.callback.onCollected(result);
                    }

					break;

				case UNIT_PLAYER:

                    // Asks the player to write its log, which is then added by path; zipFiles
                    // skips it if no such file exists.
                    MeetSDK.makePlayerlog();
                    files.add(new File(Environment.getExternalStorageDirectory() + LogUtils.LOGFILE));
					result = this.exporter.checkPlayerStatus();

                    if (null != this.callback) {
                        this.callback.onCollected(result);
                    }

					break;

				case UNIT_SDK:

					// SDK files are added without checking; any missing ones are skipped at zip
					// time.
					files.add(new File(this.exporter.context.getCacheDir() + "/ppbox.log"));
					files.add(new File(this.exporter.context.getCacheDir() + "/PeerLog"));
					files.add(new File(this.exporter.context.getCacheDir() + "/PeerLog.1"));

					if (null != this.callback) {
						result = new LogResult();
						result.success = true;
						result.message = "SDK数据获取完成...";
						this.callback.onCollected(result);
					}

					break;
				default:
					break;

				}
			}

			final String zipPath = DirectoryManager.CHECK_LOG_DIR + "templog_"
					+ filenameTimeStamp + ".zip";
            this.exporter.zipFiles(files, zipPath);
            if (null != this.callback && !cancelled) {
                this.callback.onZipped(zipPath);
            }

		} catch (Exception e) {
            if (null != this.callback) {
                this.callback.onError(e);
            }

        } catch (Throwable t) {
            // Throwables that are not Exceptions are reported as onError(null).
            if (null != this.callback) {
                this.callback.onError(null);
            }

        }
        finally {
            // The stream is closed before the temporary log is deleted; by then its contents are
            // in the zip.
            this.exporter.closeQuietly(out);
			if (null != file) {
				file.delete();
			}
        }

	}
}
