/*
 * Bundles four optional callbacks, each null by default; requestExit is handed a function to run
 * later, while the others take no arguments.
 */
package com.elroren.launcher

data class CozeUpgradeDialogCallbacks(
    val secondaryAction: (() -> Unit)? = null,
    val requestExit: ((() -> Unit) -> Unit)? = null,
    val onSubscriptionActivated: (() -> Unit)? = null,
    val onNoUpgradeablePlan: (() -> Unit)? = null,
)
