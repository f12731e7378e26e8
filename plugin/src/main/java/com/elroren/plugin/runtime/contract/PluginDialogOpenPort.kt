package com.elroren.plugin.runtime.contract

interface PluginDialogOpenPort {
    /**
     * Suspends; the request has already passed its non-blank panel id check.
     */
    suspend fun open(request: PluginDialogOpenRequest)
}
