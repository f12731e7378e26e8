/*
 * A running plugin session with an ownership key, a before-leave veto prompt, and a close that
 * takes a stable reason code.
 */
package com.elroren.plugin.runtime.presentation

import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey

interface PluginRuntimePresentationSession {
    val key: PluginRuntimeOwnershipKey

    suspend fun requestBeforeLeave(action: PluginBeforeLeaveAction): Boolean
    suspend fun close(stableCode: String = "PRESENTATION_CLOSED")
}
