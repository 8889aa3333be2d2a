/*
 * Manages cached advertising material in a folder on external storage. It downloads files over
 * HTTP into that folder, names each cached file by hashing the URL's host and path, and decodes
 * cached or freshly downloaded images into bitmaps sized by screen area. Two of the downloads
 * first write to a name ending in .tmp. They rename it to the cache name only after the byte count
 * matches Content-Length and is non-zero, so a finished cache file and a leftover .tmp can be told
 * apart by name. Bitmap decoding starts from a sample size derived from file size and screen area,
 * and raises it after each OutOfMemoryError. Separate helpers store and read the last ad watch
 * time per slot, in seconds, through AccountPreferences.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.AdCodes;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.network.UnicomHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Holds static helpers only, and its one piece of state is the static folder path. Every file path
 * is built from adDirectory, mostly by plain concatenation, so the names callers pass are relative
 * to that folder.
 */
public class AdUtils {

	/**
	 * Read once when the class initializes. Most methods append names to it with no separator, so
	 * it is expected to end with one.
	 */
	private static String adDirectory = DirectoryManager.AD_DIR;

	/**
	 * Returns the smallest scale for which scale² × maxSize ≥ len. Example: len 500000 and maxSize
	 * 61440 give 61440 and 245760, both below len, for scales 1 and 2, and 552960 at scale 3, so 3
	 * is returned. A len of zero or less returns 1.
	 */
	private static int calculateSampleSize(long len, Context mContext) {
		int scale = 1;

		long maxSize = getMaxSize(mContext);
		while (scale * scale * maxSize < len)
			scale++;
		return scale;
	}

	/**
	 * Width times height of the display in pixels; getMaxSize compares this product with fixed
	 * areas.
	 */
	private static int getScreenArea(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels
				* context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Starts at the sample size from calculateSampleSize and raises it by one after each
	 * OutOfMemoryError, requesting a gc in between. The loop ends only when a decode call returns,
	 * and a null from BitmapFactory for data it cannot decode is returned as is.
	 */
	private static Bitmap decodeBitmapBytes(Context context, byte[] data) {
		Bitmap bm;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		int scale = calculateSampleSize(data.length, context);
		while (true) {
			try {
				opts.inSampleSize = scale;
				LogUtils.error("opts.inSampleSize=" + scale);
				bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				break;
			} catch (OutOfMemoryError ex) {
				LogUtils.error(ex.toString(), ex);
				System.gc();
				scale++;
				continue;
			}
		}
		return bm;
	}

	/**
	 * 获取文件后缀
	 * 
	 * @param fileName
	 * @return
	 */
	private static String getFileExtension(String fileName) {

		return fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length());
	}

	/**
	 * renameTo's boolean is not read, so true means only that the source existed and the target
	 * did not.
	 */
	private static boolean renameFile(String oldFileString, String newFileString) {
		File oldFile = new File(oldFileString);
		File newFile = new File(newFileString);
		if (oldFile.exists() == true && newFile.exists() == false) {
			oldFile.renameTo(newFile);
			return true;
		}
		return false;
	}

	/**
	 * 在定制的文件夹下创建.nomedia隐藏文件
	 * 
	 * @param mediaPath
	 */
	private static void createNoMediaFile(String mediaPath) {
		// mediaPath is joined to .nomedia with no separator, so it must end with one for the
		// marker to land inside the folder. An existing marker is left untouched.
		File media = new File(mediaPath + ".nomedia");
		if (!media.exists()) {
			try {
				media.createNewFile();
				LogUtils.error("nomedia文件创建成功");
			} catch (IOException e) {
				LogUtils.error(e.toString(), e);
				LogUtils.error("nomedia文件创建失败");
			}
		} else {
			LogUtils.error(".nomedia文件存在");
		}
	}

	/**
	 * 获取下载用的临时文件名：缓存文件名加.tmp后缀
	 * 
	 */
	private static String getTempFileName(String url) {

		// Example: a cache name of <hash>.mp4 gives <hash>.mp4.tmp, in the same folder.
		return new StringBuilder(String.valueOf(getMtrFileCacheName(url)))
				.append(".tmp").toString();

	}

	/**
	 * 判断url对应的广告文件是否已存在于本地
	 * 
	 * @param url
	 * @return
	 */
	public static boolean compareLocalAdFromRemote(String url) {
		// Only the cache file's existence decides the result; no size is read. A null URL returns
		// false before any parsing.
		if (url != null) {

			String adFilename = getMtrFileCacheName(url);
			LogUtils.error("compareLocalAdFromRemote  adFilename:"
					+ adFilename);

			String path = new StringBuilder(String.valueOf(adDirectory))
					.append(adFilename).toString();
			File f = new File(path);
			if (!f.exists()) {
				LogUtils.error("adtrace SD卡上不存在广告" + url);
				return false;
			} else {
				LogUtils.error("adtrace SD卡上存在广告,开始比较大小" + url);
				return true;
			}

		} else {
			return false;
		}
	}

	/**
	 * Same check as compareLocalAdFromRemote: true exactly when the hashed cache name exists in
	 * the ad folder.
	 */
	public static boolean compareLocalMp4AdFromRemote(String url) {
		if (url != null) {

			String adFilename = getMtrFileCacheName(url);
			LogUtils.error("compareLocalAdFromRemote  adFilename:"
					+ adFilename);

			String path = new StringBuilder(String.valueOf(adDirectory))
					.append(adFilename).toString();
			File f = new File(path);
			if (!f.exists()) {
				LogUtils.error("adtrace SD卡上不存在广告" + url);
				return false;
			} else {
				// 相符
				return true;
			}

		} else {
			return false;
		}
	}

	/**
	 * Decodes from disk with the same retry loop as decodeBitmapBytes; fileSize, usually
	 * File.length(), picks the starting sample size.
	 */
	public static Bitmap createBitmap(Context context, String picturePath,
			long fileSize) {
		Bitmap bm;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		int scale = calculateSampleSize(fileSize, context);
		while (true) {
			try {
				opts.inSampleSize = scale;
				LogUtils.error("opts.inSampleSize=" + scale);
				bm = BitmapFactory.decodeFile(picturePath, opts);
				break;
			} catch (OutOfMemoryError ex) {
				LogUtils.error(ex.toString(), ex);
				System.gc();
				scale++;
				continue;
			}
		}

		return bm;
	}

	/**
	 * Returns false only when an existing plain file is replaced and mkdirs fails, or when the
	 * folder is missing and storage is not mounted. The mkdirs result for a missing folder is not
	 * read. Each branch that ends with a directory also ensures the .nomedia marker.
	 */
	public static boolean createNewAdFolder() {
		boolean result = true;
		File fd = new File(adDirectory);
		// 目录路径已存在时，若为普通文件则删除
		if (fd.exists()) {
			if (fd.isFile()) {
				fd.delete();
				result = fd.mkdirs();
			}
			createNoMediaFile(adDirectory);
		}
		// 目录不存在，有SD卡时创建
		else {
			if (existSdCard()) {
				fd.mkdirs();
				createNoMediaFile(adDirectory);
			} else {
				result = false;
			}

		}
		return result;
	}

	/**
	 * Streams the URL straight into fileName in the ad folder, with no temporary name or length
	 * check. Missing storage, an invalid URL or a folder that cannot be created return silently.
	 * Any exception removes the partly written file and is rethrown as a bare Exception without
	 * its cause.
	 */
	public static void downLoadFile(String path, String fileName) throws Exception {
		if (!existSdCard()) {
			LogUtils.error("SDCARD 不存在");
			return;
		} else {
			LogUtils.error("SDCARD 存在");
		}

		LogUtils.error("adtrace 下载文件:" + path);
		if (URLUtil.isValidUrl(path)) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) UnicomHttpUtil
						.getConntion(path, null);
				conn.setDoInput(true);
				// Allows 10 seconds to connect and 15 seconds for each blocking read; the other
				// downloads use the same values.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				conn.connect();
				is = conn.getInputStream();

				byte[] buffer = new byte[1024];
				int len = 0;
				boolean folderResult = createNewAdFolder();
				if (folderResult) {
					File f = new File(adDirectory + fileName);
					f.createNewFile();
					fos = new FileOutputStream(f);
				} else {
					LogUtils.error("adtrace 创建广告文件夹失败");
					return;
				}

				while ((len = is.read(buffer)) != -1) {
					if (fos != null && folderResult) {
						fos.write(buffer, 0, len);
					}

				}

				if (fos != null && folderResult) {
					fos.flush();
				}
				LogUtils.error("adtrace 广告文件下载成功" + path);
			} catch (Exception e) {
				removeAdFile(fileName);
				LogUtils.error(path, e);
				throw new Exception();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
			}
		} else {
			LogUtils.error("文件名不合法");
		}

	}

	/**
	 * 下载mp4广告文件
	 * 
	 * @param path
	 * @return isAd
	 */
	public static boolean downLoadFile(String path) throws Exception {
		// Returns false for missing storage, an invalid URL, a folder failure or a leftover .tmp
		// file, and true after a verified download. Network and length errors are thrown.
		if (!existSdCard()) {
			LogUtils.error("adtrace SDCARD 不存在");
			return false;
		} else {
			LogUtils.error("adtrace SDCARD 存在 下载文件:" + path);
		}
		boolean isAd = false;
		InputStream is = null;
		FileOutputStream fos = null;
		if (!URLUtil.isValidUrl(path)) {
			LogUtils.error("adtrace 文件名不合法" + path);
			return false;
		} else {
			try {

				HttpURLConnection conn = (HttpURLConnection) UnicomHttpUtil
						.getConntion(path, null);
				conn.setDoInput(true);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				conn.connect();

				long length = 0;
				try {
					// When the header is absent, getHeaderField returns null and parseLong throws
					// NumberFormatException. length then stays 0 and the length check below is
					// skipped.
					length = Long.parseLong(conn.getHeaderField("Content-Length"));
				} catch (NumberFormatException e) {
					LogUtils.error("ad debug: invalid content length " + conn.getHeaderField("Content-Length"));
				}

				is = conn.getInputStream(); // input stream to read file

				byte[] buffer = new byte[1024];
				int len = 0;
				long count = 0L; // downloaded bytes
				boolean folderResult = createNewAdFolder();
				String cachefile = getTempFileName(path);
				if (folderResult) {
					// 创建一个文件 创建一个文件输出流
					File f = new File(AdUtils.adDirectory + cachefile);
					if (!f.exists()) {
						f.createNewFile();
						fos = new FileOutputStream(f);
					} else {
						// An existing .tmp file, left by a download that did not finish, makes
						// this return false; it is removed so that the next call downloads again.
						f.delete();
						return false; // ignore
					}
				} else {
					LogUtils.error("adtrace 创建广告文件夹失败" + path);
					return false;
				}

				while ((len = is.read(buffer)) != -1) {
					if (fos != null && folderResult) {
						count += len;
						fos.write(buffer, 0, len);
					}
				}

				// Example: a Content-Length of 2048 with 1536 bytes read throws here. The catch
				// then deletes the .tmp file, so no partial file ever carries the final name.
				if (length != 0 && length != count) {
					throw new Exception();
				}

				if (count == 0) {
					LogUtils.error("adlog: 0kB file ocurrs!!!");
					throw new Exception();
				}

				if (fos != null && folderResult) {
					// 刷新写入流
					fos.flush();
				}
				// Runs only after both checks pass and the stream is flushed, so the hashed cache
				// name appears only for complete files. If a file with that name already exists,
				// the rename is skipped and the .tmp stays until the next call finds it and
				// deletes it.
				renameFile(AdUtils.adDirectory + cachefile, AdUtils.adDirectory
						+ getMtrFileCacheName(path));

				LogUtils.error("adlog: 广告文件下载成功" + path);
				LogUtils.error("adlog:" + new File(AdUtils.adDirectory + getMtrFileCacheName(path)).length());

				isAd = true;
			} catch (Exception e) {
				LogUtils.error("adtrace 创建广告文件夹失败，抛出异常" + path);
				// Deletes by the temp name, not the cache name, so an existing complete file is
				// not removed here.
				removeAdFile(getTempFileName(path));
				LogUtils.error(path, e);
				throw new Exception();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
			}
		}
		return isAd;

	}

	/**
	 * True only in the MEDIA_MOUNTED state; read-only mounts and every other state count as
	 * absent.
	 */
	public static boolean existSdCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Unlike most methods, puts a / between the folder and the name. Returns the path only if the
	 * file exists, otherwise null.
	 */
	public static String getAdPathInSdcardByUrl(String url) {

		LogUtils.error("获取文件在sdcard中的路径");
		String adFileName = getMtrFileCacheName(url);
		String filePath = adDirectory + "/" + adFileName;
		File file = new File(filePath);
		LogUtils.error(file.getPath());
		if (file.exists()) {
			return file.getPath();
		}
		return null;
	}

	public static Uri getAdUri(String materialName) {
		Uri result = null;
		File adFile = new File(adDirectory + materialName);
		if (adFile.exists()) {
			result = Uri.parse("file://" + adDirectory + materialName);
		}
		return result;
	}

	public static String getAdUriStr(String materialName) {
		String result = null;
		File adFile = new File(adDirectory + materialName);
		if (adFile.exists()) {
			result = "file://" + adDirectory + materialName;
		}
		return result;
	}

	/**
	 * Returns null for a null or empty path or a missing file; otherwise decodes with
	 * createBitmap, using the file's size.
	 */
	public static Bitmap getBitmapByLocalPath(Context context, String localPath) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(localPath) == false) {
			File file = new File(localPath);
			if (file.exists()) {
				bitmap = AdUtils.createBitmap(context, localPath, file.length());
			}
		}
		return bitmap;
	}

	/**
	 * 获取当前时间距离上次看广告的时间间隔
	 * 
	 * @param adRecord
	 * @param context
	 * @return
	 */
	public static long getDurationSinceLastAd(AdRecord adRecord,
			Context context) {
		// Seconds since epoch, matching what setLastAdWatchTime stores. Example: for a slot that
		// is neither CODE_INIT nor CODE_PAUSE, last stays 0 and the current epoch second is
		// returned. getSlotId must not return null.
		long curr = System.currentTimeMillis() / 1000;
		long last = 0;
		if (adRecord.getSlotId().equals(AdCodes.CODE_INIT)) {
			last = AccountPreferences.getLastAdWatchTime(context,
					"PLAYER_LAST_AD_WATCHTIME");
		} else if (adRecord.getSlotId().equals(AdCodes.CODE_PAUSE)) {
			last = AccountPreferences.getLastAdWatchTime(context,
					"PAUSE_LAST_AD_WATCHTIME");
		}
		return (curr - last);
	}

	/**
	 * 获取url指向的素材文件的后缀名
	 * 
	 * @param url
	 * @return
	 */
	public static String getMaterialFileExt(String url) {
		String ext = "";
		if (TextUtils.isEmpty(url)) {
			ext = "";
		} else {
			Uri uri = Uri.parse(url);
			if (uri.getPath().lastIndexOf(".") != -1) {
				ext = uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1);
			} else {
				ext = "";
			}
		}
		return ext;
	}

	/**
	 * The thresholds are screen areas. 153600 pixels (480×320) or less allows 20480 bytes, and up
	 * to 518400 (720×720) allows 61440. A 1080×1920 screen, at 2073600 pixels, allows 122880.
	 */
	public static long getMaxSize(Context context) {
		int t = getScreenArea(context);
		if (t <= 480 * 320)
			return 20480; // 20K
		else if (t <= 720 * 720)
			return 61440; // 60K
		else
			return 122880; // 120K
	}

	public static String getMtrFileCacheName(String url) {
		Uri uri = Uri.parse(url);
		String file = uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1);
		String host = uri.getHost();
		String path = uri.getPath();
		String t = host + "/" + path;

		return new StringBuilder(String.valueOf(MD5.MD5_32(t)))
				.append(".").append(file).toString();
	}

	/**
	 * 判断html数据有效性
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isValidHtmlUrl(String path) {

		// The URL is trimmed before both checks, and the extension is taken from the whole string,
		// query included. Case is ignored.
		if (path != null && URLUtil.isValidUrl(path.trim())) {
			String fileExtension = getFileExtension(path.trim());
			final String[] validFileExtensions = { "html" };
			if (fileExtension != null) {
				for (int i = 0; i < validFileExtensions.length; i++) {
					if (fileExtension.equalsIgnoreCase(validFileExtensions[i])) {
						return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * 判断图片有效性
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isValidImgUrl(String path) {

		// Accepts jpg, png or jpeg in any case; a query after the extension, or no dot at all,
		// makes it false.
		if (path != null && URLUtil.isValidUrl(path.trim())) {
			String fileExtension = getFileExtension(path.trim());
			final String[] validFileExtensions = { "jpg", "png", "jpeg" };
			if (fileExtension != null) {
				for (int i = 0; i < validFileExtensions.length; i++) {
					if (fileExtension.equalsIgnoreCase(validFileExtensions[i])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断mp4视频文件有效性
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isValidMp4File(String path) {

		// Same test, with mp4, 3gp and flv as the allowed extensions.
		if (path != null && URLUtil.isValidUrl(path.trim())) {
			String fileExtension = getFileExtension(path.trim());
			final String[] validFileExtensions = { "mp4", "3gp", "flv" };
			if (fileExtension != null) {
				for (int i = 0; i < validFileExtensions.length; i++) {
					if (fileExtension.equalsIgnoreCase(validFileExtensions[i])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * 联网加载图片 用于缓冲广告图片
	 */
	public static Bitmap loadImgFile(Context context, String path)
			throws Exception {
		// Downloads the image into memory and into the .tmp file in one pass, then checks the byte
		// count, renames the file to its cache name and decodes the in-memory copy. Every failure,
		// timeouts included, deletes the .tmp and is rethrown as a bare Exception.
		LogUtils.error("adtrace 获取网络图片" + path);
		Bitmap bm = null;
		InputStream is = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		FileOutputStream fos = null;
		if (!URLUtil.isValidUrl(path)) {

			LogUtils.error("AdMaterialException");
			throw new Exception();

		} else {
			try {
				HttpURLConnection conn = (HttpURLConnection) UnicomHttpUtil
						.getConntion(path, context);
				conn.setDoInput(true);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				conn.connect();

				long length = 0;
				try {
					length = Long.parseLong(conn.getHeaderField("Content-Length"));
				} catch (NumberFormatException e) {
					LogUtils.error("ad debug: invalid content length " + conn.getHeaderField("Content-Length"));
				}

				// 下载图片并保存
				is = conn.getInputStream(); // input stream to read file

				byte[] buffer = new byte[1024];
				int len = 0;
				long count = 0L; // downloaded bytes
				boolean folderResult = createNewAdFolder();
				String cachefile = getTempFileName(path);
				// If the folder cannot be created, fos stays null and count stays 0 while the data
				// still fills bos, so the count check below throws.
				if (folderResult) {
					// 创建一个文件 创建一个文件输出流
					File f = new File(AdUtils.adDirectory + cachefile);

					if (!f.exists()) {
						f.createNewFile();
						fos = new FileOutputStream(f);
					} else {
						// An existing .tmp file, left by a download that did not finish, makes
						// this return null without decoding; it is removed so that the next call
						// downloads again.
						f.delete();
						return null; // ignore
					}
				}

				while ((len = is.read(buffer)) != -1) {
					// Every chunk goes to bos whether or not the file stream exists, so decoding
					// does not depend on the file write.
					bos.write(buffer, 0, len);
					if (fos != null && folderResult) {
						count += len;
						fos.write(buffer, 0, len);
					}
				}

				if (length != 0 && length != count) {
					throw new Exception();
				} else if (count == 0L) {
					throw new Exception();
				}

				if (fos != null && folderResult) {
					// 刷新写入流
					fos.flush();
				}

				byte[] data = bos.toByteArray();


				renameFile(AdUtils.adDirectory + cachefile,
						AdUtils.adDirectory + getMtrFileCacheName(path));

				// Decodes after the rename, so a decode that returns null still leaves the cached
				// file in place, and null is returned.
				bm = decodeBitmapBytes(context, data);
				LogUtils.error("adtrace 获取图片成功" + path);
			} catch (ConnectTimeoutException e) {
				LogUtils.error("adtrace 获取图片失败" + path);
				LogUtils.error("AdMaterialTimeoutException");
				removeAdFile(getTempFileName(path));
				LogUtils.error(e.toString(), e);
				throw new Exception();

			} catch (SocketTimeoutException e) {
				LogUtils.error("adtrace 获取图片失败" + path);
				LogUtils.error("AdMaterialTimeoutException");
				removeAdFile(getTempFileName(path));
				LogUtils.error(e.toString(), e);
				throw new Exception();

			} catch (Exception e) {
				LogUtils.error("adtrace 获取图片失败" + path);
				LogUtils.error("AdMaterialException");
				removeAdFile(getTempFileName(path));
				LogUtils.error(e.toString(), e);
				throw new Exception();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						LogUtils.error(e.toString(), e);
					}
				}
			}
		}
		return bm;

	}

	/*
	 * 从sdcard加载图片
	 */
	public static Bitmap loadImgFromSdcard(Context context, String path) {
		// Creates the .nomedia marker on each call, then looks up the cache file with a / between
		// folder and name. Returns null when the file is absent.
		Bitmap bm = null;
		createNoMediaFile(adDirectory);
		LogUtils.error("adtrace 获取本地图片" + path);
		String adFileName = getMtrFileCacheName(path);
		if (adFileName != null) {

			File file = new File(adDirectory + "/" + adFileName);
			if (file.exists()) {
				LogUtils.error("adtrace 文件存在" + path);
				// 创建bitmap
				bm = createBitmap(context, adDirectory + "/" + adFileName,
						file.length());

			} else {
				LogUtils.error("广告文件不存在" + path);
				bm = null;

			}
		} else {

			LogUtils.error("adtrace 文件名为空,文件不存在" + path);
			bm = null;

		}

		return bm;

	}

	/**
	 * 根据传入的文件名，移除广告目录中对应的文件
	 * 
	 * @param path
	 */
	public static void removeAdFile(String path) {
		// path is a file name relative to the ad folder, appended without a separator; a missing
		// file is ignored.
		LogUtils.debug("adtrace removeFile " + path);
		File f = new File(adDirectory + path);
		// 判断该文件是否存在
		if (f.exists()) {
			f.delete();
		}

	}

	/**
	 * 删除sdcard广告文件夹
	 * 
	 */
	public static boolean removeAdFileInSdcard() {
		// Example: if the folder holds a non-empty subdirectory, removeAdFolder cannot delete that
		// subdirectory or the folder. adFile still exists and false is returned.
		boolean result = true;
		if (existSdCard()) {
			File adFile = new File(adDirectory);
			if (adFile.exists()) {
				// The folder's files are deleted before the folder itself. Returns true when there
				// is no storage or nothing to delete.
				removeAdFolder();
				result = !adFile.exists();
			}
		}
		return result;

	}

	/**
	 * Deletes only the folder's direct children, then the folder itself; a plain file at that path
	 * is deleted instead.
	 */
	public static void removeAdFolder() {
		File fd = new File(adDirectory);
		// 判断该目录是否存在
		if (fd.exists()) {
			LogUtils.error("adtrace removeAdFolder 文件夹已经存在,开始清空");
			if (fd.isFile()) {
				fd.delete();
			} else if (fd.isDirectory()) {
				File file[] = fd.listFiles();
				for (int i = 0; i < file.length; i++) {
					file[i].delete();
					LogUtils.error(file[i].getName() + "被删除");
				}
				fd.delete();
			}
		}
	}

	/**
	 * 保存上次观看广告的时间戳;
	 * 
	 * @param adRecord
	 * @param context
	 */
	public static void setLastAdWatchTime(AdRecord adRecord, Context context) {
		// Stores seconds since epoch under the same keys that getDurationSinceLastAd reads. Slots
		// other than CODE_INIT and CODE_PAUSE store nothing.
		long now = System.currentTimeMillis() / 1000;
		if (adRecord.getSlotId().equals(AdCodes.CODE_INIT)) {
			AccountPreferences.putLastAdWatchTime(context,
					"PLAYER_LAST_AD_WATCHTIME", now);
		} else if (adRecord.getSlotId().equals(AdCodes.CODE_PAUSE)) {
			AccountPreferences.putLastAdWatchTime(context,
					"PAUSE_LAST_AD_WATCHTIME", now);
		}
	}

}
