/*
 * Suspends on the runtime UI actions' back handling and returns its result.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun PluginRuntimeHandleBack(actions: PluginRuntimeUiActions) = actions.handleBack()
