/*
 * Shared tag string that identifies the auto-renewal panel for tests.
 */
package com.elroren.feature.settings

object TeamSeatAutoRenewalTestTags {
    const val Panel = "team-seat-auto-renewal-panel"
}
