/*
 * Two-level string cache: an in-memory map guarded by a read-write lock, backed by
 * SharedPreferences from AppLogConstants. Callers write to memory and to disk through separate
 * methods. Reads check memory first, then fall back to disk and copy a non-empty disk value into
 * memory. A bulk memory update also sets a flag and signals a condition, so a thread blocked in
 * awaitUpdate wakes when new data lands, and the waiter consumes that flag.
 */
package com.ss.android.deviceregister.dtrait.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.dtrait.model.DTraitLogLevel;
import com.ss.android.deviceregister.dtrait.utils.DTraitTraceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DTraitCacheManager {
    /**
     * Set only by the bulk memory update and cleared by a successful awaitUpdate. signalAll wakes
     * every waiter, but the first to get the lock back clears the flag, so the others loop and
     * wait again.
     */
    private volatile boolean isUpdated = false;
    private final SharedPreferences sp;
    /**
     * One editor serves every disk write. Disk writes take no lock and do not touch the memory
     * map.
     */
    private final SharedPreferences.Editor editor;
    private final ReentrantReadWriteLock lock;
    private final Condition condition;
    private final Map<String, String> cache;
    public DTraitCacheManager(Context context) {
        this.cache = new HashMap<>();
        this.lock = new ReentrantReadWriteLock();
        // The condition comes from the write lock because a read lock cannot create one, so both
        // await and signal must hold the write lock.
        this.condition = lock.writeLock().newCondition();
        this.sp = AppLogConstants.getApplogStatsSp(context);
        this.editor = sp.edit();
    }

    /**
     * A single-key update neither sets isUpdated nor signals, so it never wakes a thread in
     * awaitUpdate.
     */
    public void updateMemoryCache(String key, String value) {
        lock.writeLock().lock();
        try {
            cache.put(key, value);
            Logger.d("[dt] updateMemoryCacheBySync# update mem success, key: " + key);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void updateMemoryCache(Map<String, String> cacheMap) {
        lock.writeLock().lock();
        try {
            // An empty map returns early without setting the flag; the finally block still
            // releases the lock.
            if (cacheMap.isEmpty()) return;
            cache.putAll(cacheMap);
            isUpdated = true;
            condition.signalAll();
            Logger.d("[dt] updateMemoryCacheBySync# update mem map success, wake up the waiting thread......");
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * commit writes synchronously, so this blocks on file I/O. Errors are logged and swallowed.
     */
    public void updateDiskCache(String key, String value) {
        try {
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            Logger.e("[dt] updateDiskCache# error " + e.getMessage());
        }
    }

    public void updateDiskCache(Map<String, String> cacheMap) {
        try {
            for (Map.Entry<String ,String> entry : cacheMap.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
                if (Logger.debug()) {
                    Logger.d("[dt] updateDiskCache# update disk success, key: " + entry.getKey());
                }
            }
            // A single commit after all the puts writes the whole map as one batch.
            editor.commit();
        } catch (Throwable e) {
            DTraitTraceUtil.log(DTraitLogLevel.ERROR, "[device]", "cacheDTraitInfo ",
                    String.format("updateDiskCache# write error: %s", e.getMessage()), e);
        }
    }

    /**
     * A non-empty memory value is returned under the read lock alone. Otherwise the read lock is
     * released and the write lock taken, since a read lock cannot be upgraded. The key is checked
     * again because another thread may have filled it in between. Empty strings count as absent
     * and are never cached, so each call for a missing key reads preferences under the write lock.
     * The result is "" when neither level holds a value.
     */
    public String getCacheOrFromDisk(String key) {
        String value;
        lock.readLock().lock();
        try {
            value = cache.get(key);
        } finally {
            lock.readLock().unlock();
        }
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            lock.writeLock().lock();
            try {
                value = cache.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = sp.getString(key, "");
                    if (!TextUtils.isEmpty(value)) {
                        cache.put(key, value);
                        if (Logger.debug()) {
                            Logger.d("[dt] getCacheOrFromDisk# check cache: " + key + " is empty, read from sp and update cache.");
                        }
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
            return value != null ? value : "";
        }
    }

    /**
     * The timeout applies to each wait, not to the whole call: a wake-up that finds the flag still
     * false starts a fresh full wait. If a bulk update landed before the call, it returns true at
     * once and clears the flag. A timeout or an interrupt returns false.
     */
    public boolean awaitUpdate(long timeout, TimeUnit unit) {
        lock.writeLock().lock();
        try {
            while (!isUpdated) {
                try {
                    boolean ok = condition.await(timeout, unit);
                    if (!ok) return false;
                } catch (InterruptedException e) {
                    Logger.e("[dt] awaitUpdate# await error " + e.getMessage());
                    return false;
                }
            }
            isUpdated = false;
            if (Logger.debug()) {
                Logger.d("[dt] awaitUpdate# await done.");
            }
            return true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    private boolean isExpired(CacheEntry entry) {
        // expireAt is an absolute time in epoch milliseconds; an entry whose expiry equals the
        // current time still counts as live.
        return System.currentTimeMillis() > entry.getExpireAt();
    }

    /**
     * Reads preferences directly, bypassing both the memory map and the lock.
     */
    public String getValueFromSp(String key) {
        return sp.getString(key, "");
    }

    public static class CacheEntry {
        private final String value;
        private final long expireAt;
        public CacheEntry(String value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }

        public long getExpireAt() {
            return expireAt;
        }

        public String getValue() {
            return value;
        }
    }
}
