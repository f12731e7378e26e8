/*
 * Maps one task list entry to and from a BamValue object, with toJson and fromJson using the same
 * snake_case keys. Nested values go through their own types: status through CommonTaskItemStatus
 * and product files through CommonFile.fromJson. The three time fields are kept as String but
 * written with bamInt64NumberOrNull and read with readInt64, so those two helpers must agree for
 * the value to survive a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 任务列表中展示的任务类型定义 */
data class CommonTaskItem(
    /** 任务id */
    val id: String? = null,

    /** 任务名称 */
    val title: String? = null,

    /** 关联的消息id列表 */
    val messageIds: List<String>? = null,

    /** 任务状态 */
    val status: CommonTaskItemStatus? = null,

    /** 任务开始时间 */
    val startTime: String? = null,

    /** 任务描述 */
    val description: String? = null,

    /** 任务执行时间 */
    val executedAt: String? = null,

    /** 任务删除时间 */
    val deletedAt: String? = null,

    val timeCritical: Boolean? = null,

    /** 任务产物 */
    val productFiles: List<CommonFile>? = null
) : BamJsonSerializable {
    /**
     * The time fields use bamInt64NumberOrNull instead of bamValueOrNull. Every other field,
     * including the status enum and the file list, goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "title" to bamValueOrNull(title),
            "message_ids" to bamValueOrNull(messageIds),
            "status" to bamValueOrNull(status),
            "start_time" to bamInt64NumberOrNull(startTime),
            "description" to bamValueOrNull(description),
            "executed_at" to bamInt64NumberOrNull(executedAt),
            "deleted_at" to bamInt64NumberOrNull(deletedAt),
            "time_critical" to bamValueOrNull(timeCritical),
            "product_files" to bamValueOrNull(productFiles)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonTaskItem? {
            if (json == null) {
                return null
            }
            // Each element of product_files is unwrapped with readObject and then built by
            // CommonFile.fromJson. The status goes through CommonTaskItemStatus.fromJson, so a
            // status value with no matching entry becomes null instead of failing.
            return CommonTaskItem(
                id = readString(json.fields["id"]),
                title = readString(json.fields["title"]),
                messageIds = readList(json.fields["message_ids"]) { value -> readString(value) },
                status = CommonTaskItemStatus.fromJson(json.fields["status"]),
                startTime = readInt64(json.fields["start_time"]),
                description = readString(json.fields["description"]),
                executedAt = readInt64(json.fields["executed_at"]),
                deletedAt = readInt64(json.fields["deleted_at"]),
                timeCritical = readBoolean(json.fields["time_critical"]),
                productFiles = readList(json.fields["product_files"]) { value -> readObject(value) { value2 -> CommonFile.fromJson(
                    value2
                ) } }
            )
        }
    }
}
