/*
 * Builds a paged task-list query and converts it to and from a Bam JSON object. Page, size and
 * task id are kept as Strings but travel as int64 numbers. The status goes through
 * CommonTaskStatus, and the name stays a plain string. fromJson reverses each mapping key by key.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiListTaskRequest(
    val page: String? = null,
    val size: String? = null,
    val taskId: String? = null,
    val taskStatus: CommonTaskStatus? = null,
    val taskName: String? = null,
) : BamJsonSerializable {
    /**
     * Each key is written with the helper that matches its JSON type, so the three numeric fields
     * go through bamInt64NumberOrNull even though Kotlin holds them as Strings.
     */
    override fun toJson() = bamObject(
        "page" to bamInt64NumberOrNull(page),
        "size" to bamInt64NumberOrNull(size),
        "task_id" to bamInt64NumberOrNull(taskId),
        "task_status" to bamValueOrNull(taskStatus),
        "task_name" to bamValueOrNull(taskName),
    )

    companion object {
        // task_status is handed as the raw field value straight to CommonTaskStatus.fromJson
        // rather than going through readObject, so that type decides how the status is decoded.
        fun fromJson(json: BamValue.ObjectValue?): ApiListTaskRequest? = if (json == null) null else ApiListTaskRequest(
            page = readInt64(json.fields["page"]),
            size = readInt64(json.fields["size"]),
            taskId = readInt64(json.fields["task_id"]),
            taskStatus = CommonTaskStatus.fromJson(json.fields["task_status"]),
            taskName = readString(json.fields["task_name"]),
        )
    }
}
