/*
 * Groups a bundle token and three action id strings into one immutable record that compares by
 * value.
 */
package com.elroren.launcher

internal data class CozeUpgradeDialogCallbackRegistration(
    val bundleToken: String = "",
    val secondaryActionId: String = "",
    val exitActionId: String = "",
    val activatedActionId: String = "",
)
