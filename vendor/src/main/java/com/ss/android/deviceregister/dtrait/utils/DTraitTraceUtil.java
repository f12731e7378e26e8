/*
 * Collects per-key timing marks and log entries in process-wide concurrent maps and reports them
 * together as one "dtrait_logs" event. Callers bracket work with start and stop on a key and add
 * entries through log. reportLogs is gated by a ten-minute stamp in the stats SharedPreferences;
 * it turns each key's entries and elapsed time into JSON, sends it, then empties all three maps.
 * The same preferences back isExpire and hasReport, and reportBySimple gives percentage sampling.
 */
package com.ss.android.deviceregister.dtrait.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.base.AppLogConstants;
import com.ss.android.deviceregister.base.ILogDepend;
import com.ss.android.deviceregister.core.RegisterServiceController;
import com.ss.android.deviceregister.dtrait.model.DTraitLogEntry;
import com.ss.android.deviceregister.dtrait.model.DTraitLogLevel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTraitTraceUtil {
    /**
     * Start and end marks per key; a key missing from either map reads as 0 elapsed.
     */
    private static final Map<String, Long> startTimeMap = new ConcurrentHashMap<>();
    private static final Map<String, Long> endTimeMap = new ConcurrentHashMap<>();
    private static final Map<String, List<DTraitLogEntry>> logMap = new ConcurrentHashMap<>();
    /**
     * SimpleDateFormat is not thread-safe, so isExpire formats under a lock on this instance.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
     */
    private static final long LOGS_REPORT_INTERVAL = 10 * 60 * 1000;
    private static final Random random = new SecureRandom();

    public static void start(String key) {
        startTimeMap.put(key, System.currentTimeMillis());
    }

    public static void stop(String key) {
        endTimeMap.put(key, System.currentTimeMillis());
    }

    public static long getElapsedTime(String key) {
        if (startTimeMap.containsKey(key) && endTimeMap.containsKey(key)) {
            // A start made after the stop gives a negative value, e.g. start 1500 and stop 1200
            // gives -300.
            return endTimeMap.get(key) - startTimeMap.get(key);
        }
        return 0;
    }

    public static void log(DTraitLogLevel level, String businessName, String key, String msg) {
        log(level, businessName, key, msg, null);
    }

    public static void log(DTraitLogLevel level, String businessName, String key, String msg, Throwable throwable) {
        String error = throwable != null ? getStackTrace(throwable) : "";
        DTraitLogEntry entry = new DTraitLogEntry(level, businessName, key, msg, error);
        // Entries build up per key in a copy-on-write list, so reportLogs can iterate while other
        // threads keep adding.
        List<DTraitLogEntry> logs = logMap.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        logs.add(entry);
        if (Logger.debug()) {
            // A level not handled below is stored but not echoed to the logger.
            switch (level) {
                case DEBUG:
                    Logger.d("[dt] " + key + ", " + msg + ", cost time: " + getElapsedTime(key));
                    break;
                case WARN:
                    Logger.w("[dt] " + key + ", " + msg + ", cost time: " + getElapsedTime(key), null);
                    break;
                case ERROR:
                    Logger.e("[dt] " + key + ", " + msg + ", cost time: " + getElapsedTime(key));
                    break;
            }
        }
    }

    private static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * isExpire stamps the current time whenever it returns true, so at most one call per ten
     * minutes gets past the gate, whether or not the report then succeeds.
     */
    public static void reportLogs(Context context) {
        // 如果没有到上报的时间直接返回
        if (!isExpire("dtrait_report_time", context, LOGS_REPORT_INTERVAL)) {
            return;
        }
        try {
            ILogDepend log = RegisterServiceController.getLogDepend();
            if (log == null) {
                // Returning here still runs the finally block, so the buffers are emptied even
                // with no log dependency.
                return;
            }
            JSONObject report = new JSONObject();
            for (Map.Entry<String, List<DTraitLogEntry>> entry : logMap.entrySet()) {
                String key = entry.getKey();
                List<DTraitLogEntry> entries = entry.getValue();
                long duration = getElapsedTime(key);
                JSONObject logs = new JSONObject();
                JSONArray array = new JSONArray();
                for (DTraitLogEntry e : entries) {
                    JSONObject logItem = new JSONObject();
                    logItem.put("businessTag", e.getBusinessTag());
                    logItem.put("level", e.getLevel().toString());
                    logItem.put("msg", e.getMsg());
                    logItem.put("error", e.getError());
                    array.put(logItem);
                }
                // A negative duration, from a stop that came before its start, is sent as -1; a
                // key with no marks sends 0.
                logs.put("duration", duration < 0 ? -1 : duration);
                logs.put("logs", array);
                report.put(key, logs);
            }
            // The byte size is used only by the debug log below.
            int bytes = report.toString().getBytes("UTF-8").length;
            // 上报完成后需要调用 clear 方法清空缓存内容
            log.onDeviceRegisterEvent("dtrait_logs", report);
            if (Logger.debug()) {
                Logger.d("[dt] total size " + bytes + ", \n" + report);
            }
        } catch (Exception e) {

        } finally {
            // Runs on every path past the interval check, including exceptions and the
            // missing-dependency return, so entries not sent are discarded.
            clear();
        }
    }

    private static void clear() {
        startTimeMap.clear();
        endTimeMap.clear();
        logMap.clear();
    }

    /**
     * true 达到上报/采集时间
     * false 暂未到上报/采集时间
     */
    public static boolean isExpire(String key, Context context, long interval) {
        // A key never written reads as 0, so the first call is always due. Example: lastTime 1000,
        // interval 600000, now 500000 gives 499000 < 600000, so it logs next time 601000 and
        // returns false.
        SharedPreferences preferences = AppLogConstants.getApplogStatsSp(context);
        long lastTime = preferences.getLong(key, 0L);
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime < interval) {
            String nextTime;
            synchronized (simpleDateFormat) {
                nextTime = simpleDateFormat.format(new Date(lastTime + interval));
            }
            Logger.d("[dt] " + key + "# it's time not yet, next time: " + nextTime);
            return false;
        } else {
            // Stamping now on success makes the next due time now plus interval.
            preferences.edit().putLong(key, curTime).apply();
            return true;
        }
    }

    /**
     * Returns false on the first call for a key and stores true. Later calls return the stored
     * value, which is true unless something else wrote false.
     */
    public static boolean hasReport(String key, Context context) {
        SharedPreferences preferences = AppLogConstants.getApplogStatsSp(context);
        if (!preferences.contains(key)) {
            preferences.edit().putBoolean(key, true).apply();
            return false;
        } else {
            return preferences.getBoolean(key, true);
        }
    }

    public static boolean reportBySimple(int percent) {
        // nextInt(100) yields 0 to 99, so percent 0 never reports and 100 or more always does.
        // With 25, about a quarter of calls pass.
        return random.nextInt(100) < percent;
    }
}
