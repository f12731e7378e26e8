/*
 * Acts as a flow collector that writes each received task list into the given state flow,
 * replacing its current value.
 */
package com.elroren.data.transfer

import com.elroren.domain.transfer.FileTransferTask

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 转发任务快照状态。
 * 将收到的任务列表发射到状态流。
 */
class TaskStateForwarder(private val flow: MutableStateFlow<List<FileTransferTask>>) : FlowCollector<List<FileTransferTask>> {
    override suspend fun emit(value: List<FileTransferTask>) {
        flow.emit(value)
    }
}
