/*
 * Groups seven tracking strings for a dialog; each defaults to empty, so the no-argument form
 * carries none.
 */
package com.elroren.domain.commerce

data class UpgradeDialogTracking(
    val fromEntrance: String = "",
    val position: String = "",
    val targetType: String = "",
    val targetName: String = "",
    val fromPage: String = "",
    val triggerSource: String = "",
    val referPage: String = "",
)
