/*
 * A singleton file cache that stores string payloads under cacheDir, one file per key, named by
 * the decimal text of key.hashCode(). Expiry times live only in the in-memory expireTimes table
 * under that same name. get returns a file's content only while its expiry is later than the
 * current time, whereas getLocalPair returns it whatever the expiry. Once the table holds 50 or
 * more entries, add evicts one name not registered through setCachable. setForceReresh drops only
 * the expiry, so get misses while the file stays readable. Only getInstance is synchronized.
 */
package com.zalnera.android.network;

import android.util.Pair;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * 本地文件缓存.
 */
public class LocalCacheManager {

    //缓存文件的目录
    private final static String cacheDir = DirectoryManager.ROOT_DIR + ".local/";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LocalCacheManager instance;
    /**
     * Maps file name to an absolute expiry in milliseconds, compared with
     * System.currentTimeMillis(). It is held only in memory, so after a restart get misses until
     * add runs again, while getLocalPair still reads files already on disk.
     */
    private Hashtable<String, Long> expireTimes;
    /**
     * File names (hash strings) that evictOldest skips; setCachable does not check for duplicates,
     * so a name can appear more than once.
     */
    private ArrayList<String> cachableKeys;

    /**
     * 默认构造函数.
     */
    private LocalCacheManager() {
        expireTimes = new Hashtable<String, Long>();
        cachableKeys = new ArrayList<String>();
    }

    /**
     * 获取唯一示例.
     *
     * @return 缓存单例
     */
    public synchronized static LocalCacheManager getInstance() {
        if (instance == null) {
            instance = new LocalCacheManager();
        }

        // Runs on every call, not just the first; mkdir creates only the last directory level, so
        // DirectoryManager.ROOT_DIR must already exist.
        final File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdir();
        }
        return instance;
    }

    /**
     * 缓存结构信息.
     *
     * @param key 缓存文件对应的key
     * @param bm  model信息
     */
    public void add(String key, BaseLocalModel bm) {

        // Nothing is stored, and no existing entry is touched, for a null key, model or payload.
        if (key == null || bm == null || bm.getData() == null) {
            return;
        }

        if (expireTimes == null) {
            expireTimes = new Hashtable<String, Long>();
        }

        // Removes at most one entry per add, and none when every entry is marked cachable, so the
        // table can grow past 50.
        if (expireTimes.size() >= 50) {
            evictOldest();
        }

        // Keys with equal hash codes share one file and one expiry, and the later add overwrites
        // the earlier; for example "Aa" and "BB" both hash to 2112.
        final String fileName = String.valueOf(key.hashCode());

        // The expiry is recorded before the write, so the catch block can undo it if the write
        // fails.
        expireTimes.put(fileName, bm.getExpire());

        FileOutputStream foutput = null;
        try {

            final File file = new File(cacheDir, fileName);
            foutput = new FileOutputStream(file);

            // Encodes with the platform default charset, the same one that
            // ByteArrayOutputStream.toString uses to decode in get and getLocalPair.
            foutput.write(bm.getData().getBytes());
        } catch (Exception e) {
            // After a failed write no expiry is left, so get misses for this key.
            expireTimes.remove(fileName);
            LogUtils.error("save cache file " + e);
        } finally {
            if (foutput != null) {
                try {
                    foutput.close();
                } catch (Exception e) {
                    LogUtils.error("save cache file close " + e);
                }
            }
        }
    }

    /**
     * 获取指定key对应的缓存.
     *
     * @param key 缓存key
     * @return 缓存内容
     */
    public Pair<Long, String> get(String key) {

        if (key == null || expireTimes == null) {
            return null;
        }

        final String fileName = String.valueOf(key.hashCode());
        final Long expire = expireTimes.get(fileName);
        // An unknown key gets 0, which never exceeds the current time, so it falls through to
        // return null.
        final long tmp = expire != null ? expire : 0;

        // The comparison is strict, so an entry whose expiry equals the current millisecond
        // already counts as expired.
        if (tmp > System.currentTimeMillis()) {
            final File df = new File(cacheDir);
            if (!df.exists()) {
                df.mkdir();
            }

            final File file = new File(cacheDir, fileName);
            if (!file.exists()) {
                return null;
            }

            FileInputStream finput = null;
            BufferedInputStream binput = null;

            try {
                finput = new FileInputStream(file);
                final ByteArrayOutputStream sbuffer = new ByteArrayOutputStream();
                // The file is read in 512-byte chunks until read returns -1, and the bytes are
                // accumulated in sbuffer.
                final byte[] data = new byte[512];
                binput = new BufferedInputStream(finput);

                while (true) {
                    int len = binput.read(data);

                    if (len == -1) {
                        break;
                    }

                    sbuffer.write(data, 0, len);
                }
                // The first element is the stored expiry timestamp and the second is the decoded
                // file content.
                final Pair<Long, String> pair = new Pair<Long, String>(tmp, sbuffer.toString());
                return pair;
            } catch (Exception e) {
                LogUtils.error("open cache file " + e);
            } finally {
                // binput is only assigned after finput, so checking finput first covers both
                // streams.
                if (finput != null) {
                    try {
                        finput.close();
                        if (binput != null) {
                            binput.close();
                        }
                    } catch (Exception e) {
                        LogUtils.error("close cache file " + e);
                    }
                }
            }
        }

        // Reached when the entry is unknown or expired, or when reading fails.
        return null;
    }

    /**
     * 获取指定key对应的缓存Pair.
     *
     * @param key 缓存key
     * @return 缓存内容Pair
     */
    public Pair<Long, String> getLocalPair(String key) {
        // Same read as get, but with no expiry check, so content that is stale or has no recorded
        // expiry is still returned.
        if (key == null || expireTimes == null) {
            return null;
        }

        final String fileName = String.valueOf(key.hashCode());
        final Long expire = expireTimes.get(fileName);
        // The first element is 0 when no expiry is known, so a caller can compare it with the
        // current time itself.
        final long tmp = expire != null ? expire : 0;

        final File df = new File(cacheDir);
        if (!df.exists()) {
            df.mkdir();
        }

        final File file = new File(cacheDir, fileName);
        if (!file.exists()) {
            return null;
        }

        FileInputStream finput = null;
        BufferedInputStream binput = null;

        try {
            finput = new FileInputStream(file);
            final ByteArrayOutputStream sbuffer = new ByteArrayOutputStream();
            final byte[] data = new byte[512];
            binput = new BufferedInputStream(finput);

            while (true) {
                int len = binput.read(data);

                if (len == -1) {
                    break;
                }

                sbuffer.write(data, 0, len);
            }
            final Pair<Long, String> pair = new Pair<Long, String>(tmp, sbuffer.toString());
            return pair;
        } catch (Exception e) {
            LogUtils.error("open cache file " + e);
        } finally {
            if (finput != null) {
                try {
                    finput.close();
                    if (binput != null) {
                        binput.close();
                    }
                } catch (Exception e) {
                    LogUtils.error("close cache file " + e);
                }
            }
        }

        return null;
    }

    /**
     * 标记指定key的缓存生效.
     *
     * @param key 缓存key
     */
    public void setCachable(final String key) {
        // Rejects an empty key, although add accepts one.
        if (key != null && !"".equals(key)) {
            if (cachableKeys == null) {
                cachableKeys = new ArrayList<String>();
            }

            // Stored as the hash string so that evictOldest can match it against expireTimes keys.
            cachableKeys.add(String.valueOf(key.hashCode()));
        }
    }

    /**
     * 标记指定key的缓存无效.
     *
     * @param key 缓存key
     */
    public void setForceReresh(final String key) {
        if (key != null) {
            final String fileName = String.valueOf(key.hashCode());
            // Only the expiry is removed; the file stays on disk, so get misses while getLocalPair
            // still returns the old content.
            expireTimes.remove(fileName);
        }
    }

    /**
     * 删除缓存表中第一个未被标记为可缓存的文件.
     */
    private void evictOldest() {

        if (expireTimes == null) {
            return;
        }

        // Hashtable iteration does not follow insertion order, so the first entry not marked
        // cachable is taken, not necessarily the oldest.
        Map.Entry<String, Long> entry = null;
        for (Map.Entry<String, Long> item : expireTimes.entrySet()) {
            // Picks only names absent from cachableKeys; if cachableKeys were null the condition
            // fails for every entry and nothing is evicted.
            if (cachableKeys != null && !cachableKeys.contains(item.getKey())) {
                entry = item;
                break;
            }
        }

        if (entry == null) {
            return;
        }

        String fileName = entry.getKey();

        // Removes both the table entry and its file, so neither get nor getLocalPair finds the key
        // afterwards.
        expireTimes.remove(fileName);
        try {
            File file = new File(cacheDir, fileName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            LogUtils.error("detele cache " + e);
        }

    }
}
