/*
 * Turns any download service's lookup into a CozeFileDownloadQueryResult, and uses queryResult
 * directly when the service implements CozeFileDownloadQueryService.
 */
@file:JvmName("CozeFileDownloadServiceKt")

package com.elroren.runtime.transfer

fun CozeFileDownloadService.queryDownloadResult(downloadId: Long): CozeFileDownloadQueryResult =
    when (this) {
        is CozeFileDownloadQueryService -> queryResult(downloadId)
        else -> {
            // For plain services, a null state and any thrown Throwable both become
            // TemporarilyUnavailable, never TaskMissing.
            try {
                query(downloadId)
                    ?.let(CozeFileDownloadQueryResult::Available)
                    ?: CozeFileDownloadQueryResult.TemporarilyUnavailable
            } catch (_: Throwable) {
                CozeFileDownloadQueryResult.TemporarilyUnavailable
            }
        }
    }
