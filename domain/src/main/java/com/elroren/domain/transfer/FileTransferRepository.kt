/*
 * Declares the transfer queue contract: callers add download or upload tasks, control each task by
 * its string id, and watch every change through one StateFlow of immutable task snapshots. Three
 * of the add-download variants have default bodies that throw UnsupportedOperationException. An
 * implementation that does not override them fails when they are called.
 */
package com.elroren.domain.transfer

import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import kotlinx.coroutines.flow.StateFlow

/**
 * 文件传输仓库契约。
 */
interface FileTransferRepository {
    /**
     * Read the current value for a one-time snapshot, or collect the flow to follow later updates.
     */
    val tasks: StateFlow<List<FileTransferTask>>
    fun pauseTask(id: String)
    fun resumeTask(id: String)
    fun retryTask(id: String)
    /**
     * Cancellation reports failure through a Result, unlike pause, resume and retry, which return
     * Unit.
     */
    fun cancelTask(id: String): Result<Unit>

    /** 添加下载任务到传输队列 */
    fun addDownloadTask(id: String, name: String, fileUrl: String, sizeText: String = "")

    /** 添加需先解析下载地址的下载任务 */
    fun addPreparedDownloadTask(
        id: String,
        name: String,
        prepare: suspend () -> Result<PreparedFileDownload>
    ) {
        throw UnsupportedOperationException("当前传输实现不支持生成文件")
    }

    /** 添加需先创建打包任务、再查询打包状态的下载任务 */
    fun addArchiveDownloadTask(
        id: String,
        name: String,
        createArchiveJob: suspend () -> Result<DriveArchiveJob>,
        getArchiveStatus: suspend (String) -> Result<DriveArchiveStatus>,
        sizeText: String = ""
    ) {
        throw UnsupportedOperationException("当前传输实现不支持打包下载")
    }

    /** 登记已完成的下载文件 */
    fun addCompletedDownloadTask(
        id: String,
        name: String,
        localUri: String,
        sizeText: String = "",
        mimeType: String = ""
    ) {
        throw UnsupportedOperationException("当前传输实现不支持登记已完成下载")
    }

    /**
     * This is the only add call that suspends, and its outcome comes back wrapped in a Result.
     */
    suspend fun addUploadTasks(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy
    ): Result<List<String>>
    fun clearCompleted()
    fun clearFailed()
}
