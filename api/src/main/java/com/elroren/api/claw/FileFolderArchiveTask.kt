/*
 * Maps an archive job record between a Kotlin data class and a BamValue object. toJson writes
 * snake_case keys, and the companion fromJson reads the same keys back, so the two key lists must
 * stay in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class FileFolderArchiveTask(
    public val jobId: String? = null,
    public val status: FileFolderArchiveStatus? = null,
    public val progressCurrent: String? = null,
    public val progressTotal: String? = null,
    public val fileUrl: String? = null,
    public val expireAt: String? = null,
    public val failReason: String? = null,
) : BamJsonSerializable {
    /**
     * progressCurrent, progressTotal and expireAt are held as strings but written through
     * bamInt64NumberOrNull, while the other fields go through bamValueOrNull. fromJson reads those
     * same three fields back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "job_id" to bamValueOrNull(jobId),
        "status" to bamValueOrNull(status),
        "progress_current" to bamInt64NumberOrNull(progressCurrent),
        "progress_total" to bamInt64NumberOrNull(progressTotal),
        "file_url" to bamValueOrNull(fileUrl),
        "expire_at" to bamInt64NumberOrNull(expireAt),
        "fail_reason" to bamValueOrNull(failReason),
    )

    public companion object {
        // A null object gives a null result rather than a task whose fields are all empty. Parsing
        // of the status value is handed to FileFolderArchiveStatus.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): FileFolderArchiveTask? = json?.let {
            FileFolderArchiveTask(
                jobId = readString(it.fields["job_id"]),
                status = FileFolderArchiveStatus.fromJson(it.fields["status"]),
                progressCurrent = readInt64(it.fields["progress_current"]),
                progressTotal = readInt64(it.fields["progress_total"]),
                fileUrl = readString(it.fields["file_url"]),
                expireAt = readInt64(it.fields["expire_at"]),
                failReason = readString(it.fields["fail_reason"]),
            )
        }
    }
}
