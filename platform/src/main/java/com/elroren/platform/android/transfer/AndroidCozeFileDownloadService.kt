/*
 * Wraps the system DownloadManager. enqueue builds a request that saves into the public Downloads
 * folder under a sanitized, URI-encoded name, and returns the download ID. query reads that ID's
 * row and maps it to a CozeFileDownloadState. remove passes the ID back to the manager, so callers
 * must keep the ID from enqueue.
 */
package com.elroren.platform.android.transfer

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import com.elroren.runtime.transfer.CozeFileDownloadService
import com.elroren.runtime.transfer.CozeFileDownloadState
import com.elroren.runtime.transfer.CozeFileDownloadStatus

/**
 * 提供 Android `DownloadManager` 下载任务入队、查询和移除。
 *
 * @see CozeFileDownloadService 文件下载服务协议
 */
internal class AndroidCozeFileDownloadService(context: Context) : CozeFileDownloadService {
    /**
     * The non-null assertion throws at construction if the system service is unavailable.
     */
    private val downloadManager =
        context.applicationContext.getSystemService(DownloadManager::class.java)!!

    override fun enqueue(name: String, fileUrl: String, headers: Map<String, String>): Long? {
        // A blank URL returns null up front, the same result as any exception thrown while
        // building or enqueuing the request.
        if (fileUrl.isBlank()) return null

        return runCatching {
            val request =
                DownloadManager.Request(Uri.parse(fileUrl))
                    .setTitle(name)
                    .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    )
                    .setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        Uri.encode(sanitizeDownloadFileName(name))
                    )
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)

            // Content-Type is dropped in any letter case; for example {Authorization,
            // content-type} sends only Authorization.
            headers
                .filterNot { (key, _) -> key.equals("Content-Type", ignoreCase = true) }
                .forEach { (key, value) ->
                    request.addRequestHeader(key, value)
                }

            downloadManager.enqueue(request)
        }.getOrNull()
    }

    override fun remove(downloadId: Long) {
        downloadManager.remove(downloadId)
    }

    override fun query(downloadId: Long): CozeFileDownloadState? {
        val query = DownloadManager.Query().setFilterById(downloadId)
        // A null cursor or an empty result both yield null; use closes the cursor on every return
        // path.
        downloadManager.query(query)?.use { cursor ->
            if (!cursor.moveToFirst()) return null
            return cursor.toDownloadState(downloadId)
        }
        return null
    }

    private fun Cursor.toDownloadState(downloadId: Long): CozeFileDownloadState {
        val rawStatus = getInt(getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
        // Only paused, successful and failed are mapped directly; pending and any other code count
        // as Running.
        val status =
            when (rawStatus) {
                DownloadManager.STATUS_PAUSED -> CozeFileDownloadStatus.Paused
                DownloadManager.STATUS_SUCCESSFUL -> CozeFileDownloadStatus.Successful
                DownloadManager.STATUS_FAILED -> CozeFileDownloadStatus.Failed
                else -> CozeFileDownloadStatus.Running
            }

        // localUri prefers the URI from getUriForDownloadedFile, falls back to the
        // COLUMN_LOCAL_URI value, and is an empty string when neither exists.
        return CozeFileDownloadState(
            status = status,
            downloadedBytes = getLong(getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
            totalBytes = getLong(getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
            reason = getInt(getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)),
            localUri =
                downloadManager.getUriForDownloadedFile(downloadId)
                    ?.toString()
                    .orEmpty()
                    .ifBlank { getString(getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)).orEmpty() },
        )
    }
}
