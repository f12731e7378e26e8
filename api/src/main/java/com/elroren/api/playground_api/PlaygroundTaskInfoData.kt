/*
 * Holds a scheduled task as exchanged on the wire: its id, the user's question, timing strings,
 * numeric status and template codes, a cron expression, custom content and a time zone. toJson
 * writes each property under a snake_case key, and fromJson reads the same keys back positionally.
 * The key lists and the constructor order must therefore change together.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Times and the cron expression stay as raw strings here, and nothing in this class parses or
 * checks them.
 */
data class PlaygroundTaskInfoData(
    /**
     * 任务id
     */
    val taskId: String? = null,
    /**
     * 用户问题
     */
    val userQuestion: String? = null,
    /**
     * 创建时间
     */
    val createTime: String? = null,
    /**
     * 下次执行时间
     */
    val nextTime: String? = null,
    /**
     * 状态 0停用 1启用 2删除
     */
    val status: Double? = null,
    /**
     * 模板类型 0个性化任务 1领域模板 2电商相关 3教育知识
     */
    val presetType: Double? = null,
    /**
     * 表达式 最小精度 小时
     */
    val cronExpr: String? = null,
    /**
     * 个性化内容
     */
    val taskContent: String? = null,
    /**
     * 时区
     */
    val timeZone: String? = null
) : BamJsonSerializable {
    /**
     * Null properties go through bamValueOrNull rather than being dropped here, so how nulls
     * appear on the wire is up to that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "user_question" to bamValueOrNull(userQuestion),
        "create_time" to bamValueOrNull(createTime),
        "next_time" to bamValueOrNull(nextTime),
        "status" to bamValueOrNull(status),
        "preset_type" to bamValueOrNull(presetType),
        "cron_expr" to bamValueOrNull(cronExpr),
        "task_content" to bamValueOrNull(taskContent),
        "time_zone" to bamValueOrNull(timeZone)
    )

    companion object {
        // status and preset_type go through readDouble and the rest through readString; because
        // arguments are positional, reordering the constructor would silently swap same-typed
        // string fields.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundTaskInfoData? = json?.let { PlaygroundTaskInfoData(
            readString(it.fields["task_id"]),
            readString(it.fields["user_question"]),
            readString(it.fields["create_time"]),
            readString(it.fields["next_time"]),
            readDouble(it.fields["status"]),
            readDouble(it.fields["preset_type"]),
            readString(it.fields["cron_expr"]),
            readString(it.fields["task_content"]),
            readString(it.fields["time_zone"])
        ) }
    }
}
