/*
 * Preload scheduler that ignores the packages and account generation it is given and schedules
 * nothing.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginRuntimePackage

object NoOpPluginRuntimeResourcePreloadScheduler : PluginRuntimeResourcePreloadScheduler {
    override fun schedule(
        packages: List<PluginRuntimePackage>,
        accountGeneration: Long,
    ) = Unit
}
