/*
 * Single-method sink for tab tracking events, so a lambda can implement it.
 */
package com.elroren.feature.files

fun interface FilesRootTabProductTrackingReporter {
  fun report(event: FilesRootTabProductTrackingEvent)
}
