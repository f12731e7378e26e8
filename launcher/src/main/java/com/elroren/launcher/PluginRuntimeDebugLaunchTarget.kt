/*
 * Pairs a plugin runtime session target with its launch context as one immutable value.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginLaunchContext

data class PluginRuntimeDebugLaunchTarget(
    val target: PluginRuntimeSessionTarget,
    val launchContext: PluginLaunchContext
)
