/*
 * Reports a create-menu exposure once for each open. A call with the menu closed resets the state,
 * so the next open reports again.
 */
package com.elroren.feature.home

class HomeCreateMenuExposureTracker {
  private var reportedForCurrentOpen = false

  fun shouldReport(open: Boolean): Boolean {
    if (!open) {
      reportedForCurrentOpen = false
      return false
    }
    if (reportedForCurrentOpen) return false
    reportedForCurrentOpen = true
    return true
  }
}
