/*
 * Holds one snapshot of a download's status, byte progress, reason code and local URI.
 */
package com.elroren.runtime.transfer

data class CozeFileDownloadState(
    val status: CozeFileDownloadStatus,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val reason: Int,
    val localUri: String,
)
