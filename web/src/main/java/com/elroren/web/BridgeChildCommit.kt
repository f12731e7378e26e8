/*
 * Sealed outcome with three cases: committed, stale, or failed carrying an AnnieXBridgeError.
 */
package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeError

internal sealed interface BridgeChildCommit {
    data object Committed : BridgeChildCommit
    data class Failed(val error: AnnieXBridgeError) : BridgeChildCommit
    data object Stale : BridgeChildCommit
}
