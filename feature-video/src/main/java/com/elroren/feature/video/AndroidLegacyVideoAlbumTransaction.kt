/*
 * Writes a video into a hidden temp file, moves it to its final album path, then registers it
 * through a caller-supplied publish step. Callers write through openOutputStream and then call
 * commit. delete may run at any point and releases only what has been acquired so far: the temp
 * file, the final file once owned, and the published row. Commits from all instances run under one
 * shared lock.
 */
package com.elroren.feature.video

import java.io.File
import java.io.OutputStream

internal class AndroidLegacyVideoAlbumTransaction<Row>(
    private val tempFile: File,
    private val finalFile: File,
    private val rename: (File, File) -> Unit,
    private val publish: (File) -> Row,
    private val deletePublished: (Row) -> Boolean,
    private val beforeCommitCriticalSection: () -> Unit = {},
) {
    private var finalOwned = false
    private var publishedRow: Row? = null

    fun openOutputStream(): OutputStream = tempFile.outputStream()

    fun commit() {
        beforeCommitCriticalSection()
        synchronized(CommitLock) {
            // Both files must share a parent so the rename stays a move within one directory.
            check(tempFile.parentFile == finalFile.parentFile) {
                "临时文件必须与目标文件位于同一目录"
            }
            check(!finalFile.exists()) { "相册目标文件已存在" }
            rename(tempFile, finalFile)
            // Ownership is set before the post-rename check, so if that check or publish throws,
            // delete still removes the final file.
            finalOwned = true
            check(!tempFile.exists() && finalFile.exists()) { "无法发布相册文件" }
            publishedRow = publish(finalFile)
        }
    }

    /**
     * 只有确认每一类资源都已释放，才允许报告删除成功。文件与数据库需要共同删除；
     * 若中途失败，已经登记进事务的资源仍会在后续清理中被尝试释放。
     */
    fun delete(): Boolean {
        var deleted = true
        var cleanupFailure: Throwable? = null

        // A false result marks the deletion as failed. A thrown error is kept, with later errors
        // added as suppressed, so the remaining steps still run.
        fun cleanup(block: () -> Boolean) {
            try {
                if (!block()) {
                    deleted = false
                }
            } catch (throwable: Throwable) {
                val current = cleanupFailure
                if (current == null) {
                    cleanupFailure = throwable
                } else {
                    current.addSuppressed(throwable)
                }
            }
        }

        cleanup { !tempFile.exists() || tempFile.delete() }
        if (finalOwned) {
            cleanup { !finalFile.exists() || finalFile.delete() }
        }
        publishedRow?.let { row -> cleanup { deletePublished(row) } }

        // The first cleanup error is rethrown only after every step has been tried.
        cleanupFailure?.let { throw it }
        return deleted
    }

    private companion object {
        val CommitLock = Any()
    }
}
