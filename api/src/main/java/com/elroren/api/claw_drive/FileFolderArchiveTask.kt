/*
 * Holds the state of an asynchronous folder-archive job and converts it to and from a BamValue
 * object. fromJson reads each snake_case key into a field, and toJson writes the same seven keys
 * back, so both must change together when a field is added. The 64-bit fields progress_current,
 * progress_total and expire_at are held as strings and go through readInt64 and
 * bamInt64NumberOrNull.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

// 文件夹打包异步任务状态
data class FileFolderArchiveTask(
    val jobId: String? = null,
    val status: FileFolderArchiveStatus? = null,
    val progressCurrent: String? = null,
    val progressTotal: String? = null,
    val fileUrl: String? = null,
    val expireAt: String? = null,
    val failReason: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives null; any other object always yields a task, with status decoded by
         * FileFolderArchiveStatus.fromJson straight from the raw field value.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileFolderArchiveTask? {
            if (json == null) return null
            return FileFolderArchiveTask(
                jobId = json.fields["job_id"].readString(),
                status = FileFolderArchiveStatus.fromJson(json.fields["status"]),
                progressCurrent = json.fields["progress_current"].readInt64(),
                progressTotal = json.fields["progress_total"].readInt64(),
                fileUrl = json.fields["file_url"].readString(),
                expireAt = json.fields["expire_at"].readInt64(),
                failReason = json.fields["fail_reason"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "job_id" to bamValueOrNull(jobId),
        "status" to bamValueOrNull(status),
        "progress_current" to bamInt64NumberOrNull(progressCurrent),
        "progress_total" to bamInt64NumberOrNull(progressTotal),
        "file_url" to bamValueOrNull(fileUrl),
        "expire_at" to bamInt64NumberOrNull(expireAt),
        "fail_reason" to bamValueOrNull(failReason),
    )
}
