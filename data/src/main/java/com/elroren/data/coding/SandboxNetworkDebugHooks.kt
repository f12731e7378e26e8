package com.elroren.data.coding

/**
 * Process-wide mutable slot for an optional debug-record callback; null means none is set.
 */
object SandboxNetworkDebugHooks {
    var recorder: ((SandboxNetworkDebugRecord) -> Unit)? = null
}
