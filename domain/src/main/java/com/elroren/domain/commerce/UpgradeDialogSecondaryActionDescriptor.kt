/*
 * Holds an extra dialog action's id and text; hint defaults to empty.
 */
package com.elroren.domain.commerce

data class UpgradeDialogSecondaryActionDescriptor(
    val actionId: String,
    val text: String,
    val hint: String = "",
)
