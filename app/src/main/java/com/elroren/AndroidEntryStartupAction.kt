/*
 * Four actions the entry screen takes, chosen from privacy startup readiness.
 */
package com.elroren

internal enum class AndroidEntryStartupAction {
    Wait,
    Launch,
    ShowConsent,
    ShowFailure
}
