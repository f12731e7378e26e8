/*
 * Suspends while delegating back navigation to the runtime's handleBack.
 */
package com.elroren.feature.plugin.runtime

import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions

internal suspend fun requestBack(actions: PluginRuntimeUiActions) {
    actions.handleBack()
}
