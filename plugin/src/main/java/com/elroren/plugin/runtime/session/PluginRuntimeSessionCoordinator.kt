package com.elroren.plugin.runtime.session

import com.elroren.domain.plugin.runtime.PluginPanelRuntime
import com.elroren.domain.plugin.runtime.PluginRuntimePackageSource
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.runtime.network.CozeNetworkTargetPolicy

// Runnable only as a sandbox panel with a resource that its package declares exactly once.
private fun PluginRuntimePanelSelection.isRunnableSelection(): Boolean {
    if (panel.runtime != PluginPanelRuntime.SANDBOX || panel.resource == null) return false
    // Duplicate ids give null, so false; a panel differing from its declaration also fails.
    return packageValue.content.panels.singleOrNull { declared ->
        declared.id == panel.id
    } == panel
}

private fun PluginRuntimePackageSource.documentTargetPolicy(): CozeNetworkTargetPolicy = when (this) {
    // Only local development packages get the development proxy policy.
    PluginRuntimePackageSource.LOCAL_DEVELOPMENT -> CozeNetworkTargetPolicy.DEVELOPMENT_HTTPS_PROXY_SINGLE_HOP
    else -> CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP
}
