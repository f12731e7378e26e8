/*
 * Copies the WebView cookie database into the cache directory, reads its cookies table, and pushes
 * each usable, unexpired row into CookieManagerWrap as an HttpCookie. trySyncWebviewCookies
 * decides whether a sync is due and, if so, schedules cookieSyncInner on a delayed thread pool.
 * cookieSyncInner gets the cookies through getWebviewRawCookies, which relies on getCookieDbPath
 * and getTempDb, then saves the outcome to the key-value repo. Both the skip path and the sync
 * path pass the stored or fresh values to generateSyncLog, which fills the shared cookieSyncLog
 * that getSyncLog returns under a lock on that object.
 */
package com.bytedance.frameworks.baselib.network.http.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.frameworks.baselib.network.config.TTCookieConfig;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.keva.Keva;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 通过直接读取 webview 私有数据目录下的 cookie 文件获取 webview 的 cookies
 */
class WebviewCookieRawSyncUtil {

    private static final String TAG = "WebviewCookieSyncUtil";

    private static final String KEVA_COOKIE_CONFIG_REPO = "melverenCookieConfig";
    private static final String KEVA_COOKIE_SYNCED_RESULT_KEY = "cookie_sync_result";
    private static final String KEVA_COOKIE_SYNCED_ERROR_KEY = "cookie_synced_error";
    private static final String KEVA_COOKIE_SYNCED_COST_KEY = "cookie_sync_cost_ms";
    private static final String KEVA_COOKIE_DB_PATH_INDEX_KEY = "cookie_db_path_index";
    private static final String KEVA_COOKIE_SYNCED_COUNT_KEY = "cookie_sync_count";
    private static final String KEVA_COOKIE_LAST_SYNC_TIME_KEY = "cookie_last_sync_time";
    /**
     * Keeps the last attempt's result ordinal, time, path index, cost, count and error across
     * launches, so later launches can skip or throttle the sync.
     */
    private static final Keva kevaCookieConfig = Keva.getRepo(KEVA_COOKIE_CONFIG_REPO, 1);
    /**
     * One object for the whole process: each generateSyncLog call overwrites keys, and a
     * conditional key that a later call omits keeps its earlier value.
     */
    private static final JSONObject cookieSyncLog = new JSONObject();

    /**
     * Stored by ordinal, so reordering or inserting constants changes how results saved by earlier
     * runs are read by hasSuccessSynced and trySyncWebviewCookies.
     */
    public enum SyncResult {
        // 仅占位
        INVALID,
        // 同步到0个cookie的场景
        EMPTY_COOKIE_DB,
        // webview的cookie数据库文件不存在
        WEBVIEW_DB_NOT_EXIST,
        // 拷贝 webview 的 cookie 数据库文件失败
        WEBVIEW_DB_COPY_FAILED,
        // 拷贝到本地的临时文件不存在
        TEMP_DB_NOT_EXIST,
        // 查询 cookie 数据库失败
        QUERY_DB_FAILED,
        // 同步成功
        SUCCESS,
    }

    public static String getSyncLog() {
        synchronized (cookieSyncLog) {
            // Returns null rather than "{}" until a log has been generated in this process.
            return cookieSyncLog.length() > 0 ? cookieSyncLog.toString() : null;
        }
    }

    public static boolean hasSuccessSynced() {
        // The default -1 matches no ordinal, so a device that has never synced reports false.
        return kevaCookieConfig.getInt(KEVA_COOKIE_SYNCED_RESULT_KEY, -1) == SyncResult.SUCCESS.ordinal();
    }

    public static void trySyncWebviewCookies(Context ctx) {
        if (ctx == null || TTCookieConfig.isRawCookieSyncDisabled() || TTCookieConfig.isDisableCookieMgrWrap()) {
            return;
        }

        // Only the main process syncs; other processes return without generating any log.
        if (!ProcessUtils.isMainProcessByProcessFlag(ctx)) {
            return;
        }

        int lastResult = kevaCookieConfig.getInt(KEVA_COOKIE_SYNCED_RESULT_KEY, -1);
        long lastSyncTime = kevaCookieConfig.getLong(KEVA_COOKIE_LAST_SYNC_TIME_KEY, -1);

        boolean hasSynced = false;
        if (lastResult == SyncResult.SUCCESS.ordinal()) {
            hasSynced = true;
        }

        // Throttles retries after a failure, e.g. a period of 3600 s gives 3,600,000 ms, so an
        // attempt made 600,000 ms ago is skipped. lastSyncTime of -1 (no stored attempt) always
        // leads to a sync.
        if (!hasSynced) {
            long frequencyMs = TTCookieConfig.getRawCookieSyncFailRetryPeriodS() * 1000;
            hasSynced = lastSyncTime >= 0 && System.currentTimeMillis() - lastSyncTime < frequencyMs;
        }

        // The skip path does no database work and only rebuilds the log from stored values; -1
        // defaults stand for missing values.
        if (hasSynced) {
            // 无需重试同步，为上报log准备需要的字段
            String lastSyncedError = kevaCookieConfig.getString(KEVA_COOKIE_SYNCED_ERROR_KEY, null);
            long cost = kevaCookieConfig.getLong(KEVA_COOKIE_SYNCED_COST_KEY, -1);
            int dbPathIndex = kevaCookieConfig.getInt(KEVA_COOKIE_DB_PATH_INDEX_KEY, -1);
            long syncedCount = kevaCookieConfig.getLong(KEVA_COOKIE_SYNCED_COUNT_KEY, -1);

            generateSyncLog(true, lastResult, dbPathIndex, lastSyncTime, cost, lastSyncedError, syncedCount);
        } else {
            // 延迟执行同步
            TTExecutors.getScheduledThreadPool().schedule(() -> cookieSyncInner(ctx), TTCookieConfig
                    .getRawCookieSyncDelayMs(), TimeUnit.MILLISECONDS);
        }
    }

    private static void cookieSyncInner(Context ctx) {
        long startTime = System.currentTimeMillis();
        RawCookieInfo cookieInfo = getWebviewRawCookies(ctx);
        if (!CollectionUtils.isEmpty(cookieInfo.syncCookies)) {
            for (HttpCookie cookie : cookieInfo.syncCookies) {
                if (cookie == null) {
                    continue;
                }

                // Each cookie is guarded on its own so that one failing cookie does not stop the
                // rest from being set.
                try {
                    CookieManagerWrap.inst().setHttpCookie(cookie);
                } catch (Throwable t) {
                    Logger.e(TAG, "setHttpCookie failed", t);
                }
            }
        }

        long syncTime = System.currentTimeMillis();
        long cost = syncTime - startTime;
        int result = cookieInfo.result.ordinal();

        // Every attempt is stored, failures included, and its time drives the retry throttle in
        // trySyncWebviewCookies.
        kevaCookieConfig.storeInt(KEVA_COOKIE_SYNCED_RESULT_KEY, result);
        kevaCookieConfig.storeLong(KEVA_COOKIE_LAST_SYNC_TIME_KEY, syncTime);
        kevaCookieConfig.storeInt(KEVA_COOKIE_DB_PATH_INDEX_KEY, cookieInfo.originalDbPathIndex);
        kevaCookieConfig.storeLong(KEVA_COOKIE_SYNCED_COST_KEY, cost);

        long syncedCount = CollectionUtils.isEmpty(cookieInfo.syncCookies) ? 0 : cookieInfo.syncCookies.size();
        // The count is stored even when zero, so an empty sync replaces the count from an
        // earlier sync in storage.
        kevaCookieConfig.storeLong(KEVA_COOKIE_SYNCED_COUNT_KEY, syncedCount);

        // Erasing on success keeps an error from an earlier failed attempt from showing up in a
        // later skip-path log.
        if (!TextUtils.isEmpty(cookieInfo.syncErrorMsg)) {
            kevaCookieConfig.storeString(KEVA_COOKIE_SYNCED_ERROR_KEY, cookieInfo.syncErrorMsg);
        } else {
            kevaCookieConfig.erase(KEVA_COOKIE_SYNCED_ERROR_KEY);
        }

        generateSyncLog(false, result, cookieInfo.originalDbPathIndex, syncTime, cost, cookieInfo.syncErrorMsg,
                syncedCount);
    }

    /**
     * Key "p" holds the database path index. after_s is added only on the skip path with a
     * positive time, e.g. a sync 90,500 ms ago gives 90 by integer division.
     */
    private static void generateSyncLog(boolean isSkip, int result, int dbPathIndex, long syncTime, long cost, String
            error, long syncedCount) {
        synchronized (cookieSyncLog) {
            try {
                cookieSyncLog.put("skip", isSkip);
                cookieSyncLog.put("result", result);
                cookieSyncLog.put("p", dbPathIndex);
                if (isSkip) {
                    if (syncTime > 0) {
                        long after = (System.currentTimeMillis() - syncTime) / 1000;
                        cookieSyncLog.put("after_s", after);
                    }
                }

                // A -1 cost, which the skip path reads when nothing was stored, is left out.
                if (cost >= 0) {
                    cookieSyncLog.put("cost_ms", cost);
                }

                if (!TextUtils.isEmpty(error)) {
                    cookieSyncLog.put("error", error);
                }

                // A fresh sync always passes 0 or more; only a missing stored count (-1) is left
                // out.
                if (syncedCount >= 0) {
                    cookieSyncLog.put("count", syncedCount);
                }
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    /**
     * result starts as INVALID, and syncCookies stays null until the first row is accepted.
     * originalDbPathIndex is set only when getCookieDbPath finds a file, otherwise it keeps 0.
     */
    public static class RawCookieInfo {
        SyncResult result = SyncResult.INVALID;
        List<HttpCookie> syncCookies;
        String syncErrorMsg;
        int originalDbPathIndex;

        private RawCookieInfo() {
        }
    }

    /**
     * Steps run in order: flush, locate, copy, open the copy read-only, read rows, then close and
     * delete the copy. Each early return sets the result that tells where it stopped.
     */
    private static RawCookieInfo getWebviewRawCookies(Context ctx) {
        RawCookieInfo info = new RawCookieInfo();
        try {
            // Flushing asks WebView to write its in-memory cookies to disk before the file is
            // copied; a failure is only logged.
            CookieManager.getInstance().flush();
        } catch (Throwable t) {
            Logger.e(TAG, "CookieInitV2 CookieManager flush failed", t);
        }

        String dbPath = getCookieDbPath(ctx, info);
        if (TextUtils.isEmpty(dbPath)) {
            info.result = SyncResult.WEBVIEW_DB_NOT_EXIST;
            return info;
        }

        File dbCopy;
        try {
            dbCopy = getTempDb(ctx, dbPath);
        } catch (Throwable t) {
            info.result = SyncResult.WEBVIEW_DB_COPY_FAILED;
            // The message may be null, in which case no error is stored or logged.
            info.syncErrorMsg = t.getMessage();
            return info;
        }

        if (dbCopy == null || !dbCopy.exists()) {
            info.result = SyncResult.TEMP_DB_NOT_EXIST;
            return info;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(dbCopy.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS
                    | SQLiteDatabase.OPEN_READONLY);
            // Selects all columns and reads them by name below.
            cursor = db.query("cookies", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow makes a missing expires_utc or is_secure column fail
                    // the whole read as QUERY_DB_FAILED, while missing text columns only yield
                    // null.
                    long expires = expiresUtcToMillis(cursor.getLong(cursor.getColumnIndexOrThrow("expires_utc")));
                    // Rows with no expiry (-1) or a pre-1970 time clamped to 0 are kept; only a
                    // positive time in the past is dropped.
                    if (expires > 0 && expires < System.currentTimeMillis()) {
                        continue; // 过期 cookie 过滤掉
                    }

                    String key = getStringFromCursor(cursor, "name");
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    String value = getStringFromCursor(cursor, "value");
                    if (value == null) {
                        value = ""; // 空字符串 value 容错
                    }

                    String domain = getStringFromCursor(cursor, "host_key");
                    if (TextUtils.isEmpty(domain)) {
                        continue; // domain,path map key 判空
                    }

                    String path = getStringFromCursor(cursor, "path");
                    if (TextUtils.isEmpty(path)) {
                        // webview cookie db path 字段无值时，默认路径为 `/`
                        path = "/";
                    }

                    boolean isSecure = cursor.getInt(cursor.getColumnIndexOrThrow("is_secure")) == 1;
                    HttpCookie httpCookie = new HttpCookie();
                    httpCookie.setName(key);
                    httpCookie.setValue(value);
                    // The flag is true for a host without a leading dot, e.g. "example.com" gives
                    // true and ".example.com" gives false.
                    httpCookie.setDomain(domain, !domain.startsWith("."));
                    httpCookie.setPath(path);
                    httpCookie.setSecure(isSecure);
                    // The creation time is the moment of the sync, not a value read from the
                    // database.
                    httpCookie.setCreationTimeStamp(String.valueOf(System.currentTimeMillis()), true);
                    httpCookie.setExpireTimeStamp(expires);

                    if (info.syncCookies == null) {
                        info.syncCookies = new ArrayList<>();
                    }
                    info.syncCookies.add(httpCookie);
                } while (cursor.moveToNext());
            }

            if (CollectionUtils.isEmpty(info.syncCookies)) {
                info.result = SyncResult.EMPTY_COOKIE_DB;
            } else {
                info.result = SyncResult.SUCCESS;
            }
        } catch (Throwable t) {
            info.result = SyncResult.QUERY_DB_FAILED;
            info.syncErrorMsg = t.getMessage();
        } finally {
            // dbCopy is non-null here because the earlier check returned otherwise; close and
            // delete errors are ignored so the result stays as set.
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }

                dbCopy.delete();
            } catch (Throwable t) {
                // ignore
            }
        }
        return info;
    }

    /**
     * Builds candidate paths in priority order and returns the first that exists, recording its
     * index. With an empty process name only the last two entries are built, so index 0 then means
     * app_webview/Default/Cookies.
     */
    private static String getCookieDbPath(Context ctx, RawCookieInfo info) {
        ArrayList<String> dbPathList = new ArrayList<>();
        try {
            // If this throws, the list keeps whatever was added so far; an empty list returns
            // null, which the caller maps to WEBVIEW_DB_NOT_EXIST.
            final String dataDirPath = ctx.getDataDir().getAbsolutePath();

            // cookie 数据库路径按优先级顺序
            final String processName = ProcessUtils.getCurProcessName(ctx);
            if (!TextUtils.isEmpty(processName)) {
                dbPathList.add(dataDirPath + "/app_webviewbytedance_" + processName + "/Cookies");

                dbPathList.add(dataDirPath + "/app_ttwebview_bytedance_" + processName + "/cookie/Cookies");

                dbPathList.add(dataDirPath + "/app_webview_" + processName + "/Default/Cookies");

                dbPathList.add(dataDirPath + "/hws_app_webview_" + processName + "/Default/Cookies");
            }

            dbPathList.add(dataDirPath + "/app_webview/Default/Cookies");

            dbPathList.add(dataDirPath + "/hws_app_webview/Default/Cookies");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 按优先级返回可用的 cookie 数据库
        for (String path : dbPathList) {
            if (new File(path).exists()) {
                info.originalDbPathIndex = dbPathList.indexOf(path);
                return path;
            }
        }

        return null;
    }

    /**
     * 读取 webview 数据库文件前，先将其拷贝到本地缓存目录。
     */
    private static File getTempDb(Context ctx, String srcDbPath) throws Throwable {
        // The copy goes to a fixed name in the cache directory, suffixed with the process name
        // when one is known, and any copy left from an earlier run is deleted first.
        File outTempFile = ctx.getCacheDir();
        final String processName = ProcessUtils.getCurProcessName(ctx);
        String outFileName = "melveren_cookie_raw_temp_";
        if (!TextUtils.isEmpty(processName)) {
            outFileName += processName;
        }

        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        outTempFile = new File(outTempFile, outFileName);
        if (outTempFile.exists()) {
            outTempFile.delete();
        }

        FileInputStream srcInput = null;
        FileOutputStream outStream = null;
        try {
            srcInput = new FileInputStream(srcDbPath);
            outStream = new FileOutputStream(outTempFile);

            srcChannel = srcInput.getChannel();
            dstChannel = outStream.getChannel();
            // Copies the whole source in one transferFrom call, from position 0 to the source size
            // taken at this moment.
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());

        } catch (Throwable t) {
            // A partial copy is deleted before rethrowing; the caller turns the throw into
            // WEBVIEW_DB_COPY_FAILED with its message.
            if (outTempFile.exists()) {
                outTempFile.delete();
            }
            throw t;
        } finally {
            // Each close has its own try so that one failure does not leave the other channels or
            // streams open.
            if (dstChannel != null) {
                try {
                    dstChannel.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (srcChannel != null) {
                try {
                    srcChannel.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
            if (srcInput != null) {
                try {
                    srcInput.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return outTempFile;
    }

    /**
     * Returns null for a missing column or an SQL NULL, so callers can skip or default such rows
     * instead of throwing.
     */
    private static String getStringFromCursor(Cursor cursor, String colName) {
        final int colIndex = cursor.getColumnIndex(colName);
        if (colIndex == -1 || cursor.isNull(colIndex)) {
            return null;
        }
        return cursor.getString(colIndex);
    }

    // for Chrome DB format
    private static long expiresUtcToMillis(long expiresUtc) {
        // A value of zero or below means no expiry and maps to -1, which the caller keeps.
        if (expiresUtc <= 0) {
            return -1L;
        }
        // Divides by 1000 to turn microseconds into milliseconds, then moves the epoch, e.g.
        // 11644473601000000 becomes 11644473601000 and then 1000 ms.
        long ts = expiresUtc / 1000 - 11644473600000L; // 11644473600000L = 1601 到 1970 的毫秒数
        // Times before 1970 clamp to 0, which the caller's expires > 0 check treats as not
        // expired.
        return ts > 0 ? ts : 0;
    }
}
