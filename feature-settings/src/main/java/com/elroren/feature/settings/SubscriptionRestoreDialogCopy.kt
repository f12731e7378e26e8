/*
 * Groups a restore dialog's three strings: its title and two button labels.
 */
package com.elroren.feature.settings

internal data class SubscriptionRestoreDialogCopy(
    val title: String,
    val confirm: String,
    val cancel: String
)
