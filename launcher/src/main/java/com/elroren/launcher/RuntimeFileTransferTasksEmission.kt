/*
 * Pairs a list of transfer tasks with a session state.
 */
package com.elroren.launcher

import com.elroren.domain.transfer.FileTransferTask

internal data class RuntimeFileTransferTasksEmission(
    val session: RuntimeFileTransferSessionState,
    val tasks: List<FileTransferTask>
)
