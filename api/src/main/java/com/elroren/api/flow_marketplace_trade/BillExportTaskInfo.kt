/*
 * Describes an export task and round-trips it through a BAM object: its id, type, status text,
 * produced file URLs and four timestamps. The timestamp fields are Strings in Kotlin, but they are
 * written with bamInt64NumberOrNull and read with readInt64, so on the wire they travel as 64-bit
 * numbers rather than text. Any change to their type must keep both directions in step.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class BillExportTaskInfo(
    val taskId: String? = null,
    val taskType: BillExportTaskType? = null,
    val status: String? = null,
    val fileUrls: List<String>? = null,
    val expiresAt: String? = null,
    val createdAt: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "task_type" to taskType.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "file_urls" to fileUrls.bamValueOrNull(),
        "expires_at" to expiresAt.bamInt64NumberOrNull(),
        "created_at" to createdAt.bamInt64NumberOrNull(),
        "started_at" to startedAt.bamInt64NumberOrNull(),
        "ended_at" to endedAt.bamInt64NumberOrNull()
    )

    companion object {
        // Null input gives null, and each absent key leaves its field null. fileUrls reads every
        // list element with readString, and taskType is matched against BillExportTaskType wire
        // values.
        fun fromJson(json: BamValue.ObjectValue?): BillExportTaskInfo? =
            if (json == null) null else BillExportTaskInfo(
                taskId = json.fields["task_id"].readString(),
                taskType = BillExportTaskType.fromJson(json.fields["task_type"]),
                status = json.fields["status"].readString(),
                fileUrls = json.fields["file_urls"].readList { it.readString() },
                expiresAt = json.fields["expires_at"].readInt64(),
                createdAt = json.fields["created_at"].readInt64(),
                startedAt = json.fields["started_at"].readInt64(),
                endedAt = json.fields["ended_at"].readInt64()
            )
    }
}
