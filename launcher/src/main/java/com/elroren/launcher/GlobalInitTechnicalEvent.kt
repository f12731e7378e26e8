/*
 * Closed set of events about clipboard and network handling during global initialization. Failure
 * cases carry the Throwable, and only the clipboard read result pairs a free-text outcome with an
 * optional error.
 */
package com.elroren.launcher

import com.elroren.runtime.device.CozeNetworkType

/** 全局初始化内部状态的技术事件。 */
internal sealed interface GlobalInitTechnicalEvent {
    data class ClipboardSettingPersistenceFailed(val error: Throwable) : GlobalInitTechnicalEvent

    data class ClipboardReadResult(
        val trigger: HomeClipboardTrigger,
        val outcome: String,
        val error: Throwable? = null,
    ) : GlobalInitTechnicalEvent

    data class NetworkStatusReadFailed(val error: Throwable) : GlobalInitTechnicalEvent

    data class NetworkStatusChanged(
        val connected: Boolean,
        val type: CozeNetworkType,
    ) : GlobalInitTechnicalEvent
}
