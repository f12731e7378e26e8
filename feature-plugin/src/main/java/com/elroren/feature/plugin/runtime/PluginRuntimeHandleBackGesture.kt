/*
 * Calls the actions' handleBack, as PluginRuntimeHandleBack does, and returns its result.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun PluginRuntimeHandleBackGesture(actions: PluginRuntimeUiActions) =
    actions.handleBack()
