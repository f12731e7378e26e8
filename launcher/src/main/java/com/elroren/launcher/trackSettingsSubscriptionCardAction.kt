/*
 * Records a settings subscription card event on the runtime tracker, passing its name and
 * properties unchanged and merging no route properties.
 */
package com.elroren.launcher

import com.elroren.feature.settings.SettingsSubscriptionCardActionEvent
import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun trackSettingsSubscriptionCardAction(
  runtime: CozeRuntimeDepend,
  event: SettingsSubscriptionCardActionEvent,
) {
  runtime.tracker.track(
    event = event.eventName,
    properties = event.properties,
  )
}
