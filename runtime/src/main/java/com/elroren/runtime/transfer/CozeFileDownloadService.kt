/*
 * Declares starting a download from a URL with headers, reading its state by id, and removing it.
 */
package com.elroren.runtime.transfer

/**
 * 文件下载抽象能力：通过 `enqueue`、`query`、`remove` 提供下载能力。
 */
interface CozeFileDownloadService {
    fun enqueue(
        name: String,
        fileUrl: String,
        headers: Map<String, String>,
    ): Long?
    fun query(downloadId: Long): CozeFileDownloadState?
    fun remove(downloadId: Long)
}
