/*
 * A persistable record of one logged event, whose fields map to database columns through @ColName,
 * with toJson turning it into the upload JSON. An event whose category is event_v3, in any letter
 * case, becomes a nested object with the parsed ext_json under params. Any other category merges
 * its fields flat into the parsed ext_json object. Malformed ext_json or page_info is counted as a
 * JSON error and then treated as empty or absent rather than failing the call.
 */
package com.ss.android.common.applog;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.applog.collector.PageHolder;
import com.bytedance.applog.monitor.v3.StatsCountKeys;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.db.ColName;

import org.json.JSONObject;

@Keep
public class LogEvent extends BaseItem {
    @ColName("category")
    public String category;
    @ColName("event_stained")
    public int event_stained;
    @ColName("ext_json")
    public String ext_json;
    @ColName("ext_value")
    public long ext_value;
    @ColName("")
    public long id;
    @ColName("")
    public boolean instant_only;
    @ColName("label")
    public String label;
    @ColName("")
    public boolean mHasTimelySend;
    @ColName("monitor_id")
    public long monitor_id;
    @ColName("page_info")
    public String page_info;
    @ColName("priority")
    public int priority;
    @ColName("session_id")
    public long session_id;
    @ColName("tag")
    public String tag;
    @ColName("event_index")
    public long teaEventIndex;
    @ColName("timestamp")
    public long timestamp;
    @ColName("uid")
    public long uid;
    @ColName("user_id")
    public long user_id;
    @ColName("user_is_auth")
    public int user_is_auth;
    @ColName("user_is_login")
    public int user_is_login;
    @ColName("user_type")
    public int user_type;
    @ColName("value")
    public long value;
    @ColName("")
    public JSONObject wildcardParams;

    public LogEvent() {
    }

    public JSONObject toJson() {
        // Starts null so that a parse failure falls through to the empty-object fallback below;
        // the method therefore never returns null.
        JSONObject extParams = null;
        if (!StringUtils.isEmpty(this.ext_json)) {
            try {
                extParams = new JSONObject(this.ext_json);
            } catch (Exception e) {
                AppLogNewMonitor.getNewMonitor().increaseStats(StatsCountKeys.JSON_ERROR_COUNT);
            }
        }
        if (extParams == null) {
            extParams = new JSONObject();
        }
        String userUniqueId = AppLog.getUserUniqueId();
        // When this flag is on, all five user fields are written even at zero; when it is off,
        // only positive values are written.
        boolean autoTrackEventUserId = AppLog.getEnableEventUserId();
        boolean isEventV3 = "event_v3".equalsIgnoreCase(this.category);
        JSONObject pageInfo = null;
        if (!TextUtils.isEmpty(this.page_info)) {
            try {
                pageInfo = new JSONObject(this.page_info);
            } catch (Exception e2) {
                AppLogNewMonitor.getNewMonitor().increaseStats(StatsCountKeys.JSON_ERROR_COUNT);
            }
        }
        if (isEventV3) {
            try {
                JSONObject p = new JSONObject();
                // ext_json wins over page_info: with nt 1 in ext_json and ext_json_meta_opt_nt 4
                // in page_info, the output carries nt 1.
                if (extParams.has("nt")) {
                    p.put("nt", extParams.optInt("nt"));
                } else if (pageInfo != null && pageInfo.has("ext_json_meta_opt_nt")) {
                    p.put("nt", pageInfo.optInt("ext_json_meta_opt_nt"));
                }
                // Both keys are removed even when absent or taken from page_info, so params never
                // carries nt or the _event_v3 key.
                extParams.remove("nt");
                extParams.remove("_event_v3");
                // With the flag off, user_id 0 is omitted while user_type 2 is written as 2.
                if (autoTrackEventUserId || this.user_id > 0) {
                    p.put("user_id", this.user_id);
                }
                if (autoTrackEventUserId || this.user_is_login > 0) {
                    p.put("user_is_login", this.user_is_login);
                }
                if (autoTrackEventUserId || this.user_type > 0) {
                    p.put("user_type", this.user_type);
                }
                if (autoTrackEventUserId || this.user_is_auth > 0) {
                    p.put("user_is_auth", this.user_is_auth);
                }
                if (autoTrackEventUserId || this.uid > 0) {
                    p.put("uid", this.uid);
                }
                if (!TextUtils.isEmpty(userUniqueId)) {
                    p.put("user_unique_id", userUniqueId);
                }
                // ab_sdk_version is moved from params to the top level; page_info supplies it only
                // when ext_json lacks the key.
                if (extParams.has("ab_sdk_version")) {
                    p.put("ab_sdk_version", extParams.optString("ab_sdk_version"));
                    extParams.remove("ab_sdk_version");
                } else if (pageInfo != null && pageInfo.has("ext_json_meta_opt_ab_sdk_version")) {
                    p.put("ab_sdk_version", pageInfo.optString("ext_json_meta_opt_ab_sdk_version"));
                }
                // The same extParams object, already stripped of nt, _event_v3 and ab_sdk_version,
                // is nested as params.
                p.put("event", this.tag);
                p.put("params", extParams);
                p.put("event_id", this.id);
                // monitor_id is written as a string, and only when positive; event_stained is
                // likewise written only when positive.
                if (this.monitor_id > 0) {
                    p.put("monitor_id", String.valueOf(this.monitor_id));
                }
                if (this.event_stained > 0) {
                    p.put("event_stained", this.event_stained);
                }
                p.put("tea_event_index", this.teaEventIndex);
                // local_time_ms keeps the raw timestamp, and datetime holds the same instant
                // formatted by AppLog.
                p.put("local_time_ms", this.timestamp);
                p.put("session_id", this.session_id);
                p.put("datetime", AppLog.formatDate(this.timestamp));
                // Page details are appended last, after every other key is set, and only when
                // page_info parsed and PageInfo.parse returns non-null.
                if (pageInfo != null) {
                    PageHolder.PageInfo info = PageHolder.PageInfo.Companion.parse(pageInfo);
                    if (info != null) {
                        info.appendToJson(p);
                    }
                }
                return p;
            } catch (Exception e3) {
                AppLogNewMonitor.getNewMonitor().increaseStats(StatsCountKeys.JSON_ERROR_COUNT);
                AppLogNewMonitor.getNewMonitor().sendError("pack event_v3 exception", e3);
            }
        } else {
            try {
                // put replaces same-named keys from ext_json, so the record's category and tag
                // always win here.
                extParams.put("category", this.category);
                extParams.put("tag", this.tag);
                if (!StringUtils.isEmpty(this.label)) {
                    extParams.put("label", this.label);
                }
                // Zero means not set: value and ext_value are written only when non-zero, so
                // negative numbers are kept.
                if (this.value != 0) {
                    extParams.put("value", this.value);
                }
                if (this.ext_value != 0) {
                    extParams.put("ext_value", this.ext_value);
                }
                if (autoTrackEventUserId || this.user_id > 0) {
                    extParams.put("user_id", this.user_id);
                }
                if (autoTrackEventUserId || this.user_is_login > 0) {
                    extParams.put("user_is_login", this.user_is_login);
                }
                if (autoTrackEventUserId || this.user_type > 0) {
                    extParams.put("user_type", this.user_type);
                }
                if (autoTrackEventUserId || this.user_is_auth > 0) {
                    extParams.put("user_is_auth", this.user_is_auth);
                }
                if (autoTrackEventUserId || this.uid > 0) {
                    extParams.put("uid", this.uid);
                }
                if (!TextUtils.isEmpty(userUniqueId)) {
                    extParams.put("user_unique_id", userUniqueId);
                }
                // Unlike the v3 branch, this path writes no nt, tea_event_index or local_time_ms.
                extParams.put("session_id", this.session_id);
                extParams.put("datetime", AppLog.formatDate(this.timestamp));
                extParams.put("event_id", this.id);
                if (this.monitor_id > 0) {
                    extParams.put("monitor_id", String.valueOf(this.monitor_id));
                }
                if (this.event_stained > 0) {
                    extParams.put("event_stained", this.event_stained);
                }
                if (pageInfo != null) {
                    PageHolder.PageInfo info2 = PageHolder.PageInfo.Companion.parse(pageInfo);
                    if (info2 != null) {
                        info2.appendToJson(extParams);
                    }
                }
            } catch (Throwable e4) {
                AppLogNewMonitor.getNewMonitor().increaseStats(StatsCountKeys.JSON_ERROR_COUNT);
                AppLogNewMonitor.getNewMonitor().sendError("pack v1 event exception", e4);
            }
        }
        return extParams;
    }
}
