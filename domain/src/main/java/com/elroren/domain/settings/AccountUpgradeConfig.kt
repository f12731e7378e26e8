/*
 * Holds the button label, title and message for an account upgrade prompt.
 */
package com.elroren.domain.settings

data class AccountUpgradeConfig(
    val buttonText: String,
    val title: String,
    val message: String,
)
