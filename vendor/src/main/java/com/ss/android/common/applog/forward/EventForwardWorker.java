/*
 * Forwards whitelisted events to a configured endpoint on a timer. The forwarding config comes
 * from local storage at construction and from server responses, and each change calls start, which
 * cancels the old timer and, if the config is enabled, schedules run at the config's interval on
 * one shared daemon thread or on a private executor. onEvent stores matching events in the
 * database, and run drains a bounded batch, wraps it with the current header in one JSON body and
 * posts it. The working flag stops a timer run and a flush from packing at the same time.
 */
package com.ss.android.common.applog.forward;

import android.content.Context;
import android.util.Pair;

import com.bytedance.applog.monitor.v3.StatsCountKeys;
import com.bytedance.common.utility.StringUtils;
import com.service.middleware.applog.IHeaderCustomTimelyCallback;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogNewMonitor;
import com.ss.android.common.applog.ApplogHeaderUtils;
import com.ss.android.common.applog.DBHelper;
import com.ss.android.common.applog.Lazy;
import com.ss.android.common.applog.LogReaper;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.NetUtilWrapper;
import com.ss.android.common.util.TLog;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 事件转发任务
 */
public class EventForwardWorker implements Runnable {
    /**
     * Read on every run: true uses the database query that returns the event array already
     * serialized and deletes it in the same call; false builds the array from parsed rows.
     */
    public static boolean isUseNewPackLogic = false;
    // 单次转发参数总量
    private static final long MAX_PACK_SIZE = 1024 * 1024;

    /**
     * Extra HTTP headers shared by all workers; run reads the map at send time, so changes apply
     * from the next request.
     */
    public static ConcurrentHashMap<String, String> httpHeaders = new ConcurrentHashMap<>();

    private EventForward sForward;
    private final Context context;
    private final LogReaper logReaper;
    private AtomicBoolean working = new AtomicBoolean(false);
    private ScheduledFuture<?> runner;
    private ScheduledExecutorService runnerExecutor;
    public static boolean isUseSharedThread;

    //共享线程池
    private static volatile ScheduledExecutorService sSharedExecutor;

    /**
     * Double-checked creation on the volatile field: the first caller builds one single-thread
     * scheduler for all instances. Its thread is a daemon, so it never keeps the process alive,
     * and nothing here shuts it down.
     */
    private static ScheduledExecutorService getSharedExecutor() {
        if (sSharedExecutor != null) {
            return sSharedExecutor;
        }
        synchronized (EventForwardWorker.class) {
            if (sSharedExecutor == null) {
                sSharedExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "applog-forward-worker");
                    t.setDaemon(true);
                    return t;
                });
            }
            return sSharedExecutor;
        }
    }

    public EventForwardWorker(Context context, LogReaper logReaper) {
        this.context = context;
        this.logReaper = logReaper;
        // Scheduling begins inside the constructor: with an enabled local config, run fires at
        // once because the initial delay is 0.
        loadLocal();
    }

    /***
     * 加载本地（上次历史获取到的配置，需要覆盖当前）
     */
    public void loadLocal() {
        sForward = EventForwardLoader.parseFromLocal(context);
        start();
    }

    /***
     * 通过新的configRsp更新
     */
    public void loadServer(JSONObject configRsp) {
        EventForward fws = EventForwardLoader.parseFromServer(context, configRsp);
        if (fws == null) {
            return;
        }
        // 如果和老的配置相同，直接返回
        if (sForward != null && sForward.equals(fws)) {
            return;
        }
        // 正式替换
        this.sForward = fws;
        start();
    }

    /***
     * 是否当前已启用，之后应该做事件转发
     */
    public boolean isEnabled() {
        return sForward != null && sForward.isEnabled();
    }

    public int getVersion() {
        return sForward == null ? 0 : sForward.getVersion();
    }

    /***
     * 启动定时任务
     */
    public synchronized void start() {
        if (runner != null && !runner.isCancelled()) {
            // cancel(true) interrupts a run in progress. The shared executor is left running,
            // while a private executor is shut down and dropped, so each start leaves at most one
            // private executor.
            runner.cancel(true);
        }
        if (runnerExecutor != null) {
            runnerExecutor.shutdown();
            runnerExecutor = null;
        }
        // When disabled, this returns after the cancel above, so no scheduled runner keeps going.
        if (!isEnabled()) {
            return;
        }

        // scheduleWithFixedDelay counts the interval from the end of one run to the start of the
        // next, and throws IllegalArgumentException if getInterval() is not positive.
        if(isUseSharedThread){
            runner = getSharedExecutor().scheduleWithFixedDelay(
                    this,
                    0,
                    sForward.getInterval(),
                    TimeUnit.MILLISECONDS
            );
        }else{
            runnerExecutor = Executors.newSingleThreadScheduledExecutor();
            runner = runnerExecutor.scheduleWithFixedDelay(
                    this,
                    0,
                    sForward.getInterval(),
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /***
     * 立即组装并上传
     */
    public void flush() {
        if (!isEnabled()) {
            return;
        }
        if(isUseSharedThread){
            getSharedExecutor().execute(this);
        }else{
            // Each flush gets a one-shot executor; shutdown lets the submitted run finish and then
            // lets the thread end.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(this);
            executor.shutdown();
        }
    }

    /***
     * 射入本地持久化事件有消息，准备做事件转发
     */
    public void onEvent(String event, Lazy<JSONObject> getEvent) {
        if (!isEnabled()) {
            return;
        }
        // 不再白名单中，直接pass掉
        if (!sForward.hasEvent(event)) {
            return;
        }

        TLog.i("event: " + event + " send forward...");
        // 插入数据库
        JSONObject eventJson = getEvent.get();
        long id = DBHelper.getInstance(context).insertForwardEvent(
                event,
                eventJson != null ? eventJson.toString() : null
        );
        // A negative id means the insert failed; the event is only logged, not retried.
        if (id < 0) {
            TLog.e("insert forward event failed: " + id);
        }
    }

    /***
     * 组装完整数据并上传
     */
    @Override
    public void run() {
        TLog.i("start to pack and report forward events...");
        // The losing caller returns without touching the database; the finally below always clears
        // the flag, early returns included.
        if (!working.compareAndSet(false, true)) {
            TLog.e("start to pack and report forward events break for working conflict!");
            return;
        }
        int reportNum = 0;
        try {
            // 0 拿到最新的header
            JSONObject header = logReaper.getHeaderCopyJson();
            ApplogHeaderUtils.updateAppLogHeader(context, header);
            IHeaderCustomTimelyCallback i = AppLog.getIHeaderCustomTimelyCallback();
            // A failing callback is reported but does not stop the upload; the header keeps
            // whatever the callback changed before throwing.
            if (i != null) {
                // 自定义实时header更新
                try {
                    i.updateHeader(header);
                } catch (Throwable e) {
                    TLog.e("custom timely header update failed: ", e);
                    AppLogNewMonitor.getNewMonitor().sendError("forward header update by callback failed", e);
                }
            }
            String pack;

            if(isUseNewPackLogic) {
                // 1.1 拿到事件队列
                DBHelper.ForwardEventPack eventPack = DBHelper.getInstance(context).queryForwardEventPackAndDelete(MAX_PACK_SIZE);
                if (eventPack == null) {
                    return;
                }
                reportNum = eventPack.eventCount;
                if (reportNum <= 0) {
                    return;
                }
                // 2 组装数据包
                pack = buildPackString(header, eventPack.eventV3JsonArray);
            }else{
                // 1.1 拿到事件队列
                List<Pair<Long, JSONObject>> events = DBHelper.getInstance(context).queryForwardEvents(MAX_PACK_SIZE);
                if (events == null || events.isEmpty()) {
                    return;
                }
                reportNum = events.size();

                // 1.2 从库中删除事件队列
                DBHelper.getInstance(context).deleteForwardEvents(events);

                // 2 组装数据包
                JSONObject ol = new JSONObject();
                // Same fields as buildPackString, so both paths send one body shape; _gen_time is
                // in milliseconds and local_time in whole seconds, e.g. 12,345 ms gives 12.
                ol.put("header", header);
                ol.put("magic_tag", "ss_app_log");
                ol.put("_gen_time", System.currentTimeMillis());
                ol.put("local_time", System.currentTimeMillis() / 1000);
                JSONArray array = new JSONArray();
                for (Pair<Long, JSONObject> p : events) {
                    array.put(p.second);
                }
                ol.put("event_v3", array);

                pack = ol.toString();
            }

            // 4 发包
            String url = NetUtil.addCommonParams(sForward.getUri(), true);
            url = NetUtilWrapper.filterQuery(url, NetUtilWrapper.KEYS_REPORT_QUERY);
            if (StringUtils.isEmpty(url)) {
                TLog.e("forward url is empty!");
                return;
            }

            byte[] packBytes = pack.getBytes("UTF-8");
            ConcurrentHashMap<String, String> customHeader = EventForwardWorker.httpHeaders;

            AppLogNewMonitor.getNewMonitor().increaseStats("forward_request_cnt");

            String response;
            // A RuntimeException from the encrypted send is counted, and the same bytes are
            // re-sent as a plain POST; other exceptions go to the outer catch.
            if (AppLog.getLogEncryptSwitch()) {
                try {
                    response = NetUtil.sendEncryptLog(AppLog.getLogCompressor(), url, packBytes, context, false, null, customHeader, pack, false, true);
                } catch (RuntimeException e) {
                    TLog.e("send forward with encrypt exception", e);
                    AppLogNewMonitor.getNewMonitor().increaseStats(StatsCountKeys.REQUEST_ERROR_COUNT);
                    AppLogNewMonitor.getNewMonitor().sendError("send forward with encrypt exception", e);
                    response = NetUtil.doPost(url, packBytes, true, "application/octet-stream;tt-data=b", false, customHeader, false, true);
                }
            } else {
                response = NetUtil.doPost(url, packBytes, true, "application/octet-stream;tt-data=b", false, customHeader, false, true);
            }

            if (response == null || response.isEmpty()) {
                AppLogNewMonitor.getNewMonitor().increaseStats(StatsCountKeys.REQUEST_ERROR_COUNT);
                AppLogNewMonitor.getNewMonitor().increaseStats("forward_request_response_empty_cnt");
                TLog.e("send forward response is empty");
                return;
            }

            // Non-JSON text makes this constructor throw, which the outer catch counts as
            // forward_event_send_error for the whole batch.
            JSONObject jsonObject = new JSONObject(response);
            // Both magic_tag and message must match; a mismatch is only counted and logged, and
            // the completed counter below still grows by reportNum.
            boolean success = "ss_app_log".equals(jsonObject.optString("magic_tag")) && "success".equals(jsonObject.optString("message"));
            if (!success) {
                AppLogNewMonitor.getNewMonitor().increaseStats("forward_request_failed_cnt");
                TLog.w("sendLog response is not success");
            }

            AppLogNewMonitor.getNewMonitor().increaseStats("forward_event_report_completed", reportNum);
        } catch (Throwable t) {
            AppLogNewMonitor.getNewMonitor().increaseStats("forward_event_send_error", reportNum);
            AppLogNewMonitor.getNewMonitor().sendError("pack and send forward events error", t);
        } finally {
            working.set(false);
        }
        // Reached after success or a caught exception, but not after an early return inside the
        // try.
        TLog.i("pack and report forward events completed. size = " + reportNum);
    }
    /**
     * Builds the same body by concatenation, so the array text from the database goes in without
     * parsing; it must already be a valid JSON array and header must not be null. Capacity is both
     * payload lengths plus 256 for the fixed keys and numbers.
     */
    private static String buildPackString(JSONObject header, String eventV3JsonArray) {
        String headerJson = header.toString();
        StringBuilder builder = new StringBuilder(headerJson.length() + eventV3JsonArray.length() + 256);
        long now = System.currentTimeMillis();

        builder.append('{');
        appendQuoted(builder, "header");
        builder.append(':').append(headerJson);
        builder.append(',');
        appendQuoted(builder, "magic_tag");
        builder.append(':');
        appendQuoted(builder, "ss_app_log");
        builder.append(',');
        appendQuoted(builder, "_gen_time");
        builder.append(':').append(now);
        builder.append(',');
        appendQuoted(builder, "local_time");
        builder.append(':').append(now / 1000L);
        builder.append(',');
        appendQuoted(builder, "event_v3");
        builder.append(':').append(eventV3JsonArray);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Writes value as a JSON string literal, escaping quotes, backslashes and control characters;
     * the fixed keys used here contain none, so they come out unchanged.
     */
    private static void appendQuoted(StringBuilder sb, String value) {
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append("\\u00");
                        sb.append(Character.forDigit((c >> 4) & 0xF, 16));
                        sb.append(Character.forDigit(c & 0xF, 16));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        sb.append('"');
    }
}
