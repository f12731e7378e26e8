/*
 * Converts an agent plan's metadata record to and from a BamValue object tree. toJson writes each
 * property under a snake_case key. The five int64 keys go through bamInt64NumberOrNull and the
 * rest through bamValueOrNull. fromJson reads the same keys back, hands status, pre_status and
 * terminate_type to the enum parsers, and passes nested objects to their own fromJson. Both
 * methods must use the same key spellings for a record to survive a round trip.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All fourteen properties default to null, so a record can be built from only the fields a caller
 * has.
 */
data class AgentPlanMeta(
    val id: String? = null,

    // Int64 fields are held as strings and written as int64 numbers.
    val createdAt: String? = null,

    val updatedAt: String? = null,

    val env: String? = null,

    val spaceTaskId: String? = null,

    val status: AgentPlanStatus? = null,

    val preStatus: AgentPlanStatus? = null,

    val reason: String? = null,

    val waitUntil: String? = null,

    val statusChangedAt: String? = null,

    val confirmTime: String? = null,

    val pathInfo: AgentPathInfo? = null,

    val productFiles: List<AgentFileInfo>? = null,

    val terminateType: AgentTerminateType? = null
) : BamJsonSerializable {

    /**
     * Keys are snake_case while properties are camelCase, so spaceTaskId becomes space_task_id,
     * and fromJson must read that exact spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "env" to bamValueOrNull(env),
        "space_task_id" to bamValueOrNull(spaceTaskId),
        "status" to bamValueOrNull(status),
        "pre_status" to bamValueOrNull(preStatus),
        "reason" to bamValueOrNull(reason),
        "wait_until" to bamInt64NumberOrNull(waitUntil),
        "status_changed_at" to bamInt64NumberOrNull(statusChangedAt),
        "confirm_time" to bamInt64NumberOrNull(confirmTime),
        "path_info" to bamValueOrNull(pathInfo),
        "product_files" to bamValueOrNull(productFiles),
        "terminate_type" to bamValueOrNull(terminateType)
    )

    companion object {
        // A null object yields null, not a record with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): AgentPlanMeta? {
            if (json == null) {
                return null
            }
            // Arguments are positional, so they must follow the constructor's parameter order.
            // Swapping two string reads such as env and spaceTaskId would still compile but fill
            // the wrong properties.
            return AgentPlanMeta(
                readString(json.fields["id"]),
                readInt64(json.fields["created_at"]),
                readInt64(json.fields["updated_at"]),
                readString(json.fields["env"]),
                readString(json.fields["space_task_id"]),
                AgentPlanStatus.fromJson(json.fields["status"]),
                AgentPlanStatus.fromJson(json.fields["pre_status"]),
                readString(json.fields["reason"]),
                readInt64(json.fields["wait_until"]),
                readInt64(json.fields["status_changed_at"]),
                readInt64(json.fields["confirm_time"]),
                readObject(json.fields["path_info"]) { AgentPathInfo.fromJson(it) },
                readList(json.fields["product_files"]) { item ->
                    readObject(item) { AgentFileInfo.fromJson(it) }
                },
                AgentTerminateType.fromJson(json.fields["terminate_type"])
            )
        }
    }
}
