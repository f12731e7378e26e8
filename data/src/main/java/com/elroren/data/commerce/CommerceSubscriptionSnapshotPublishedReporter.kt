/*
 * Single-method callback that receives published snapshot events; None is a reporter that ignores
 * them.
 */
package com.elroren.data.commerce

fun interface CommerceSubscriptionSnapshotPublishedReporter {
  fun report(event: CommerceSubscriptionSnapshotPublished)

  companion object {
    val None: CommerceSubscriptionSnapshotPublishedReporter =
      CommerceSubscriptionSnapshotPublishedReporter {}
  }
}
