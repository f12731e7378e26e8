/*
 * Bundles the close and secondary-action callbacks for the upgrade payment panel.
 */
package com.elroren.feature.settings

internal class UpgradePaymentNavigationActions(
    val requestClose: () -> Unit,
    val runSecondaryAction: () -> Unit
)
