/*
 * Unregisters staging for the task ids, then reconciles managed stage files and returns a
 * reconcile error as a failure.
 */
package com.elroren.data.transfer

/**
 * 注销添加记录时的暂存映射并清理孤立文件。
 * SRP：负责暂存模块的映射注销和垃圾回收触发。
 */
class UnregisterStagingAction(
    private val repository: CloudDriveFileTransferRepository,
    private val taskIds: List<String>,
) {
    /**
     * 注销暂存映射并触发磁盘回收。
     * 若回收失败则返回 Result.failure。
     */
    suspend fun run(): Result<Unit> {
        // Exceptions thrown here are not caught and reach the caller directly.
        repository.unregisterStaging(taskIds.toSet())
        return runCatching {
            repository.reconcileManagedStageFiles()
        }
    }
}
