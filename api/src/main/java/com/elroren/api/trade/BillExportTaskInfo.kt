/*
 * Describes one bill export task (its id, type, status, file links and four timestamps) and
 * converts it to and from a BamValue object. The timestamps are kept as strings but go through the
 * int64 helpers on both sides, while status stays plain text.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class BillExportTaskInfo(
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
    "task_id" to bamValueOrNull(taskId),
    "task_type" to bamValueOrNull(taskType),
    "status" to bamValueOrNull(status),
    "file_urls" to bamValueOrNull(fileUrls),
    "expires_at" to bamInt64NumberOrNull(expiresAt),
    "created_at" to bamInt64NumberOrNull(createdAt),
    "started_at" to bamInt64NumberOrNull(startedAt),
    "ended_at" to bamInt64NumberOrNull(endedAt),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillExportTaskInfo? = json?.let {
      BillExportTaskInfo(
        taskId = readString(it.fields["task_id"]),
        taskType = BillExportTaskType.fromJson(it.fields["task_type"]),
        status = readString(it.fields["status"]),
        fileUrls = readList(it.fields["file_urls"]) { item -> readString(item) },
        expiresAt = readInt64(it.fields["expires_at"]),
        createdAt = readInt64(it.fields["created_at"]),
        startedAt = readInt64(it.fields["started_at"]),
        endedAt = readInt64(it.fields["ended_at"]),
      )
    }
  }
}
