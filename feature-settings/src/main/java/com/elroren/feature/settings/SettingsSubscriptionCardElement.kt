/*
 * Parts of the subscription card, each paired with its tracking string.
 */
package com.elroren.feature.settings

enum class SettingsSubscriptionCardElement(val trackingValue: String) {
  Header("header"),
  Upgrade("upgrade"),
  Seat("seat"),
  Points("points")
}
