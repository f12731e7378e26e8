/*
 * Holds the tag that tests use to find the account security unregister entry.
 */
package com.elroren.feature.settings

object AccountSecurityTestTags {
    const val UnregisterEntry: String = "settings-account-security-unregister-entry"
}
