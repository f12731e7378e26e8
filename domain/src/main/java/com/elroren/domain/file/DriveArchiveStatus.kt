package com.elroren.domain.file

/** Snapshot of an archive job. */
data class DriveArchiveStatus(
    val status: DriveArchiveJobStatus,
    val fileUrl: String = "",
    val failReason: String = "",
    val progressCurrent: Long? = null,
    val progressTotal: Long? = null,
)
