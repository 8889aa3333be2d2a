/*
 * Stores string payloads as files in one cache directory, each named by the decimal hashCode of
 * the caller's key, and keeps an in-memory table of expiry times for those hashed keys. add writes
 * the file and records its expiry. get returns the content only while that expiry is later than
 * the current time, while getLocalPair reads the file whatever the expiry. setCachable shields
 * hashed keys from eviction, and setForceReresh drops an expiry. The expiry table starts empty in
 * each new instance, so files written earlier can only be read through getLocalPair.
 */
package com.zalnera.android.util;

import android.util.Pair;

import com.zalnera.android.data.model.BaseLocalModel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class LocalCacheManager {

    /**
     * 存储本地数据的文件夹
     */
    private static final String cacheDir = DirectoryManager.ROOT_DIR + ".local/";

    /**
     * Created lazily by the synchronized getInstance and shared by every caller afterwards.
     */
    private static LocalCacheManager instance;

    /**
     * 缓存key的hashCode以及它的过期时间
     */
    private Hashtable<String, Long> expireTimes = new Hashtable<String, Long>();

    /**
     * Holds hashed keys (hashCode strings, the same form as the expiry table's keys) that
     * evictOldest must skip.
     */
    private ArrayList<String> cachableKeys = new ArrayList<String>();

    /**
     * The directory check runs on every call, not only on creation; File.mkdir creates only the
     * last path element, so the directory above it must already exist.
     */
    public static synchronized LocalCacheManager getInstance() {
        if (instance == null) {
            instance = new LocalCacheManager();
        }

        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        return instance;
    }

    private LocalCacheManager() {
    }

    /**
     * 此处缓存的key值是传入的string的hashCode
     * 
     * @param sKey
     * @param data
     */
    public void add(String sKey, BaseLocalModel data) {

        // Null keys, models or payloads are ignored without writing anything.
        if (sKey == null || data == null || data.getData() == null) {
            return;
        }

        if (expireTimes == null) {
            expireTimes = new Hashtable<String, Long>();

        }

        // Once 50 entries are held, each add evicts at most one entry, and none if every
        // entry is cachable, so the table can grow past 50.
        if (expireTimes.size() >= 50) {
            evictOldest();
        }

        // Distinct keys with equal hashCodes share one file and one expiry entry; for example "Aa"
        // and "BB" both hash to 2112, so the second add overwrites the first.
        String cacheKey = String.valueOf(sKey.hashCode());
        // Expiry is recorded before the write and removed again if the write fails.
        expireTimes.put(cacheKey, data.getExpire());
        FileOutputStream fs = null;
        try {
            File file = new File(cacheDir, cacheKey);
            // Opening the stream truncates any earlier file for the same hashed key.
            fs = new FileOutputStream(file);
            // getBytes uses the platform default charset, which matches the
            // ByteArrayOutputStream.toString decoding used by the readers.
            fs.write(data.getData().getBytes());
        } catch (Exception e) {
            expireTimes.remove(cacheKey);
            LogUtils.error("save cache file " + e);
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    LogUtils.error("save cache file close " + e);
                }
            }
        }

    }

    public Pair<Long, String> get(String sKey) {
        if (sKey == null || expireTimes == null) {
            return null;
        }

        String cacheKey = String.valueOf(sKey.hashCode());
        Long time = expireTimes.get(cacheKey);

        // A key with no recorded expiry becomes 0, which is never later than the clock, so get
        // misses.
        Long expire = time != null ? time : 0L;

        // getExpire is compared with the epoch-millisecond clock, so it must be an absolute time;
        // an expiry of now plus 60000 stays readable for one minute.
        if (expire > System.currentTimeMillis()) {
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdir();
            }

            File file = new File(cacheDir, cacheKey);

            if (!file.exists()) {
                return null;
            }

            FileInputStream fs = null;
            BufferedInputStream br = null;
            try {
                fs = new FileInputStream(file);
                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                int len = 0;
                byte[] buf = new byte[512];
                br = new BufferedInputStream(fs);
                // Copies the file in 512-byte chunks until read reports end of stream with -1.
                while (true) {
                    len = br.read(buf);
                    if (len == -1) {
                        break;
                    }
                    sb.write(buf, 0, len);
                }
                return new Pair<Long, String>(expire, sb.toString());
            } catch (Exception e) {
                LogUtils.error("open cache file " + e);
            } finally {
                // The buffered wrapper is closed only when the file stream was opened, and after
                // it.
                if (fs != null) {
                    try {
                        fs.close();
                        if (br != null) {
                            br.close();
                        }
                    } catch (Exception e) {
                        LogUtils.error("close cache file " + e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the stored file even when its entry has expired or is missing; the returned expiry is
     * then the old time or 0, so callers can judge staleness themselves.
     */
    public Pair<Long, String> getLocalPair(String sKey) {
        if (sKey == null || expireTimes == null) {
            return null;
        }

        String cacheKey = String.valueOf(sKey.hashCode());
        Long time = expireTimes.get(cacheKey);
        Long expire = time != null ? time : 0L;
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(cacheDir, cacheKey);

        if (!file.exists()) {
            return null;
        }
        FileInputStream fs = null;
        BufferedInputStream br = null;
        try {
            fs = new FileInputStream(file);
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            int len = 0;
            byte[] buf = new byte[512];
            br = new BufferedInputStream(fs);
            while (true) {
                len = br.read(buf);
                if (len == -1) {
                    break;
                }
                sb.write(buf, 0, len);
            }
            return new Pair<Long, String>(expire, sb.toString());
        } catch (Exception e) {
            LogUtils.error("open cache file " + e);
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e) {
                    LogUtils.error("close cache file " + e);
                }
            }
        }
        return null;
    }

    /**
     * 移除表中第一个非常驻的缓存项及其文件
     */
    private void evictOldest() {
        if (expireTimes == null) {
            return;
        }

        // Hashtable iterates in bucket order, not insertion order, so the entry removed is the
        // first one iterated, not the oldest.
        Iterator<Map.Entry<String, Long>> it = expireTimes.entrySet().iterator();
        Map.Entry<String, Long> item;

        while (it.hasNext() && (item = it.next()) != null) {
            String channelId = item.getKey();
            if (cachableKeys != null && !cachableKeys.contains(channelId)) {
                // The entry is removed through the table rather than the iterator, so the loop
                // breaks at once and the iterator is never advanced again.
                expireTimes.remove(channelId);
                try {
                    File file = new File(cacheDir, channelId);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    LogUtils.error("detele cache " + e);
                }
                break;
            }
        }

    }

    /**
     * Stores the hash of the key, matching how add names entries; repeated calls add duplicates,
     * and no method removes a key.
     */
    public void setCachable(String cacheKey) {
        if (cacheKey == null || "".equals(cacheKey)) {
            return;
        }

        if (cachableKeys == null) {
            cachableKeys = new ArrayList<String>();
        }
        cachableKeys.add(String.valueOf(cacheKey.hashCode()));
    }

    /**
     * Only the expiry entry is dropped, leaving the file: get then misses until the next add,
     * while getLocalPair still reads it with expiry 0.
     */
    public void setForceReresh(String channelId) {

        if (channelId == null) {
            return;
        }

        String cacheKey = String.valueOf(channelId.hashCode());
        expireTimes.remove(cacheKey);

    }

}
