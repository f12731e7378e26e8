/*
 * Groups two string keys into one value that compares by content.
 */
package com.elroren.feature.settings

internal data class RenewalCreditHideScope(
    val hiddenKey: String,
    val firstDisplayedAtKey: String
)
