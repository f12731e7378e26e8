/*
 * Single-method sink that receives each subscription card action event for reporting.
 */
package com.elroren.feature.settings

fun interface SettingsSubscriptionCardActionReporter {
  fun report(event: SettingsSubscriptionCardActionEvent)
}
