/*
 * Suspends on the runtime UI actions' close call and returns its result.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun PluginRuntimeClose(actions: PluginRuntimeUiActions) = actions.close()
