/*
 * Makes the same close call as PluginRuntimeClose and returns its result.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun PluginRuntimeCloseGesture(actions: PluginRuntimeUiActions) = actions.close()
