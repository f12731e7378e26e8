/*
 * Reports the upgrade and points elements once per stretch of visibility, keeping one flag per
 * element across calls.
 */
package com.elroren.feature.settings

class SettingsSubscriptionCardExposureTracker {
  private var upgradeReported = false
  private var pointsReported = false

  fun newlyVisibleElements(
    active: Boolean,
    showUpgrade: Boolean,
    showPoints: Boolean,
  ): List<SettingsSubscriptionCardElement> {
    // An inactive card clears both flags, so each element reports again once the card is active.
    if (!active) {
      upgradeReported = false
      pointsReported = false
      return emptyList()
    }

    // Hiding an element clears its flag. For example, points shown, then hidden, then shown
    // returns Points on the first and third calls.
    return buildList {
      if (!showUpgrade) {
        upgradeReported = false
      } else if (!upgradeReported) {
        upgradeReported = true
        add(SettingsSubscriptionCardElement.Upgrade)
      }
      if (!showPoints) {
        pointsReported = false
      } else if (!pointsReported) {
        pointsReported = true
        add(SettingsSubscriptionCardElement.Points)
      }
    }
  }
}
