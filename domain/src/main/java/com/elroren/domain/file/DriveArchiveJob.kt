package com.elroren.domain.file

/**
 * 数据模型：表示打包任务。
 */
data class DriveArchiveJob(
    val jobId: String,
)
