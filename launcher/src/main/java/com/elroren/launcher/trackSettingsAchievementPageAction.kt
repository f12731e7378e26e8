/*
 * Records a settings achievement page event on the runtime tracker, with the route properties
 * merged into the event's own properties.
 */
package com.elroren.launcher

import com.elroren.feature.settings.SettingsAchievementPageActionEvent
import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun trackSettingsAchievementPageAction(
  runtime: CozeRuntimeDepend,
  event: SettingsAchievementPageActionEvent,
  routeProperties: Map<String, String>,
) {
  // On duplicate keys the event's value wins, because + lets the right-hand map override: route
  // {a=1} + event {a=2} gives a=2.
  val mergedProperties = routeProperties + event.properties
  runtime.tracker.track(
    event = event.eventName,
    properties = mergedProperties,
  )
}
