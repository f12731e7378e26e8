/*
 * Stores one event whitelist, a positive type code plus a list of long event numbers, in a binary
 * file named after the current app id in the app's files directory, and reads it back. save writes
 * the header fields and the numbers through a DataOutputStream, so every value is big-endian, and
 * load reads them back in the same order. A null Context turns each public method into a no-op or
 * a null result, and a read or write exception deletes the file.
 */
package com.ss.android.common.applog.filter.storage;

import android.content.Context;

import com.bytedance.applog.log.LoggerImpl;
import com.ss.android.common.applog.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 单一事件白名单本地缓存。
 *
 * <p>格式（大端序）：</p>
 * <pre>
 * magic: int32 = 0x45574C48 ("EWLH")
 * version: int32 = 2
 * type: int32
 * count: int32
 * eventNums: int64[count]
 * </pre>
 */
public final class EventWhitelistCache {

    private static final String TAG = "EventWhitelistCache";

    private static final int MAGIC = 0x45574C48;
    private static final int VERSION_2 = 2;

    private EventWhitelistCache() {
    }

    public static void save(Context context, int whitelistType, long[] eventNums) {
        if (context == null) {
            return;
        }
        // A non-positive type or an empty list means "no whitelist" and removes the file, so any
        // file written by save has a count of at least 1, which is the lower bound load accepts.
        if (whitelistType <= 0 || eventNums == null || eventNums.length == 0) {
            clear(context);
            return;
        }

        File cacheFile = getCacheFile(context);
        DataOutputStream dos = null;
        try {
            // FileOutputStream truncates the old file first; if a write throws partway, the catch
            // deletes the half-written file instead of leaving a short record behind.
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile)));
            dos.writeInt(MAGIC);
            dos.writeInt(VERSION_2);
            dos.writeInt(whitelistType);
            dos.writeInt(eventNums.length);
            for (long eventNum : eventNums) {
                dos.writeLong(eventNum);
            }
            dos.flush();
        } catch (Throwable t) {
            LoggerImpl.global().error("save whitelist failed", t);
            deleteQuietly(cacheFile);
        } finally {
            closeQuietly(dos);
        }
    }

    public static Result load(Context context) {
        if (context == null) {
            return null;
        }

        File cacheFile = getCacheFile(context);
        if (!cacheFile.exists()) {
            return null;
        }

        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheFile)));

            int magic = dis.readInt();
            // A header mismatch returns null but leaves the file in place; only exceptions, such
            // as EOFException from a truncated file, reach the delete in the catch.
            if (magic != MAGIC) {
                return null;
            }

            int version = dis.readInt();
            if (version != VERSION_2) {
                return null;
            }

            int whitelistType = dis.readInt();
            int count = dis.readInt();
            // Bounds the count before allocating: 1,000,000 longs take 8,000,000 bytes, so a
            // corrupt count cannot force a larger array.
            if (count <= 0 || count > 1_000_000) {
                return null;
            }

            long[] eventNums = new long[count];
            for (int i = 0; i < count; i++) {
                eventNums[i] = dis.readLong();
            }

            return new Result(whitelistType, eventNums);
        } catch (Throwable t) {
            LoggerImpl.global().error("load whitelist failed", t);
            deleteQuietly(cacheFile);
            return null;
        } finally {
            closeQuietly(dis);
        }
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        deleteQuietly(getCacheFile(context));
    }

    private static File getCacheFile(Context context) {
        File dir = context.getFilesDir();
        // The app id is part of the file name, so each app id reads and writes its own cache file.
        String appId = String.valueOf(AppLog.getAppId());
        return new File(dir, "applog_event_whitelist_" + appId + ".bin");
    }

    private static void deleteQuietly(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        } catch (Throwable ignored) {
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static final class Result {

        public final int type;
        public final long[] eventNums;

        /**
         * Keeps the array reference passed in, without copying it.
         */
        public Result(int type, long[] eventNums) {
            this.type = type;
            this.eventNums = eventNums;
        }
    }
}
