/*
 * Supplies the plugin resource store on Android by returning the runtime's pluginResources, which
 * may be null.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.plugin.PluginResourceStore

internal fun createPlatformPluginResourceStore(
    runtime: CozeRuntimeDepend,
): PluginResourceStore? = runtime.pluginResources
