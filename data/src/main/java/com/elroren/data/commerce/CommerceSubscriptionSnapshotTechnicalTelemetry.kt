/*
 * Runs report and discards any Throwable it throws, including errors and cancellation.
 */
package com.elroren.data.commerce

internal fun CommerceSubscriptionSnapshotPublishedReporter.reportSafely(
  event: CommerceSubscriptionSnapshotPublished,
) {
  try {
    report(event)
  } catch (_: Throwable) {
  }
}
