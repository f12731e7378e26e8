/*
 * Subscription card actions, each with the string used as its tracking value.
 */
package com.elroren.feature.settings

enum class SettingsSubscriptionCardAction(val trackingValue: String) {
  ShowEntrance("show_entrance"),
  ClickEntrance("click_entrance")
}
