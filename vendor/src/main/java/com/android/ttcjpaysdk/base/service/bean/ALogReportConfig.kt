/*
 * Holds log-report settings and builds them from a JSON string; fromJson starts from the
 * constructor defaults and overwrites only the keys the JSON supplies.
 */
package com.android.ttcjpaysdk.base.service.bean

import java.util.ArrayList

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import org.json.JSONObject

class ALogReportConfig(
    @JvmField var report_enable: Boolean = false,
    @JvmField var event_white_list: ArrayList<String> = arrayListOf(),
    @JvmField var report_time_interval: Int = 10 * 60,
    @JvmField var report_enable_interval: Int = 60 * 60,
    @JvmField var last_upload_interval: Long = 0
) {
    companion object {
        @JvmStatic
        fun fromJson(jsonString: String): ALogReportConfig {
            val reportConfig = ALogReportConfig()
            // Any exception, such as malformed text, is swallowed and the partly filled config is
            // returned, so bad input yields all defaults.
            try {
                val configJsonString = jsonString
                val configObj = JSONObject(configJsonString)
                reportConfig.report_enable = configObj.optBoolean("report_enable")
                configObj.optJSONArray("event_white_list")?.toStringList(reportConfig.event_white_list)
                // optInt falls back to the current value, so a missing or non-numeric key keeps 10
                // * 60 = 600 here and 60 * 60 = 3600 below.
                reportConfig.report_time_interval = configObj.optInt("report_time_interval", reportConfig.report_time_interval)
                reportConfig.report_enable_interval = configObj.optInt("report_enable_interval", reportConfig.report_enable_interval)
            } catch (e: Exception) {
            }
            return reportConfig
        }
    }
}
