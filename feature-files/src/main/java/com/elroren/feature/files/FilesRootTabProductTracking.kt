/*
 * Builds tracking events for root tab actions and sends them through a reporter whose failures are
 * contained. A tab maps to fixed property keys, and trackingKey supplies its path value.
 */
package com.elroren.feature.files

import java.util.concurrent.CancellationException

/**
 * Reporter that discards every event.
 */
val NoopFilesRootTabProductTrackingReporter = FilesRootTabProductTrackingReporter {}

internal fun filesRootTabTrackingEvent(
  action: String,
  tab: FilesTab,
  fromPath: String,
): FilesRootTabProductTrackingEvent {
  return FilesRootTabProductTrackingEvent(
    properties = mapOf(
      "action" to action,
      "component" to "button",
      "component_title" to tab.label,
      "path" to tab.trackingKey,
      "from_path" to fromPath,
    ),
  )
}

internal fun FilesRootTabProductTrackingReporter.reportSafely(
  event: FilesRootTabProductTrackingEvent,
) {
  try {
    report(event)
  } catch (error: CancellationException) {
    // Cancellation is rethrown so a cancelled coroutine still stops; any other throwable from
    // report is swallowed.
    throw error
  } catch (_: Throwable) {
    // Tracking errors are ignored.
  }
}

internal val FilesTab.trackingKey: String
  get() = when (this) {
    FilesTab.All -> "drive"
    FilesTab.Favorite -> "favorite"
  }
