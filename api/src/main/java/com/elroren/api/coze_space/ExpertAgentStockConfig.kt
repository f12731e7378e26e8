/*
 * Holds an expert agent's stock settings and converts them to and from a BamValue object with
 * snake_case keys. toJson wraps each nullable property with bamValueOrNull. fromJson reads the
 * same keys back. It hands the task type to ExpertAgentStockTaskType.fromJson and each stock entry
 * to ExpertAgentStockInfo.fromJson. The keys in both methods must stay identical, including the
 * spelling sheduled_task_switch, or that field is lost on a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 智能体股票配置信息 */
data class ExpertAgentStockConfig(
    /** 任务类型 */
    val stockTaskType: ExpertAgentStockTaskType? = null,
    /** 是否开启定时任务 */
    val sheduledTaskSwitch: Boolean? = null,
    /** 股票列表 */
    val stockInfoList: List<ExpertAgentStockInfo>? = null,
    /** 板块列表 */
    val sectorList: List<String>? = null,
    /** 用户发送的查询 */
    val userSendQuery: String? = null,
    val onboarding: String? = null,
    /** 是否正在执行定时任务 */
    val isScheduledTaskRunning: Boolean? = null,
    /** 是否正在准备早安报告 */
    val isMorningReportPreparing: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Builds one object with a key for every property, in declaration order; a key renamed here
     * must be renamed in fromJson too.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "stock_task_type" to bamValueOrNull(stockTaskType),
            "sheduled_task_switch" to bamValueOrNull(sheduledTaskSwitch),
            "stock_info_list" to bamValueOrNull(stockInfoList),
            "sector_list" to bamValueOrNull(sectorList),
            "user_send_query" to bamValueOrNull(userSendQuery),
            "onboarding" to bamValueOrNull(onboarding),
            "is_scheduled_task_running" to bamValueOrNull(isScheduledTaskRunning),
            "is_morning_report_preparing" to bamValueOrNull(isMorningReportPreparing),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentStockConfig? {
            // A null object gives a null config rather than one whose fields are all null.
            if (json == null) return null
            // A key absent from fields passes null to its reader; stock_info_list is decoded entry
            // by entry through readObject and ExpertAgentStockInfo.fromJson, and sector_list entry
            // by entry through readString.
            return ExpertAgentStockConfig(
                stockTaskType = ExpertAgentStockTaskType.fromJson(json.fields["stock_task_type"]),
                sheduledTaskSwitch = readBoolean(json.fields["sheduled_task_switch"]),
                stockInfoList = readList(json.fields["stock_info_list"]) { value -> readObject(value) { v -> ExpertAgentStockInfo.fromJson(v) } },
                sectorList = readList(json.fields["sector_list"]) { value -> readString(value) },
                userSendQuery = readString(json.fields["user_send_query"]),
                onboarding = readString(json.fields["onboarding"]),
                isScheduledTaskRunning = readBoolean(json.fields["is_scheduled_task_running"]),
                isMorningReportPreparing = readBoolean(json.fields["is_morning_report_preparing"]),
            )
        }
    }
}
