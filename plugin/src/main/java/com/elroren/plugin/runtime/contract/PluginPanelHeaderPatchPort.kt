package com.elroren.plugin.runtime.contract

/**
 * Suspending one-method contract that receives one validated header patch; it can be built from a
 * lambda.
 */
fun interface PluginPanelHeaderPatchPort {
    suspend fun set(patch: PluginPanelHeaderPatch)
}
