/*
 * Hands a settings root click event straight to the runtime's trackSettingsRootClick method and
 * adds no properties of its own.
 */
package com.elroren.launcher

import com.elroren.feature.settings.SettingsRootClickEvent
import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun trackSettingsRootClickAction(
  runtime: CozeRuntimeDepend,
  event: SettingsRootClickEvent,
) {
  runtime.trackSettingsRootClick(event)
}
