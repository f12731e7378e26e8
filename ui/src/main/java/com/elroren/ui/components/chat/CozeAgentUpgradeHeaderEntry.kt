/*
 * Pairs an upgrading flag with a click callback, as the value the header composition local
 * carries.
 */
package com.elroren.ui.components.chat

data class CozeAgentUpgradeHeaderEntry(
    val upgrading: Boolean,
    val onClick: () -> Unit,
)
