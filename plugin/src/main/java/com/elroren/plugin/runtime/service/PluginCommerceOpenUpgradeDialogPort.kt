package com.elroren.plugin.runtime.service

/** App-owned Commerce authorization action bridge. */
fun interface PluginCommerceOpenUpgradeDialogPort {
    suspend fun open(request: PluginCommerceOpenUpgradeDialogRequest)
}
