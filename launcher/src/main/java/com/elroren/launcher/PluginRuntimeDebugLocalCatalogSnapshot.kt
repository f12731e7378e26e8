/*
 * State of a debug catalog that holds at most one package. Its defaults are IDLE, no package, no
 * failure code and revision zero.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginRuntimePackage

data class PluginRuntimeDebugLocalCatalogSnapshot(
    val status: PluginRuntimeDebugLocalCatalogStatus = PluginRuntimeDebugLocalCatalogStatus.IDLE,
    val packageValue: PluginRuntimePackage? = null,
    val failureCode: String? = null,
    val revision: Long = 0L
)
