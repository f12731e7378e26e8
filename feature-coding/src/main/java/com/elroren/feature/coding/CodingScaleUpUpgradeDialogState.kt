/*
 * Pairs the chosen preview scale spec with the dialog content shown for it.
 */
package com.elroren.feature.coding

data class CodingScaleUpUpgradeDialogState(
    val selectedSpec: PreviewScaleSpec,
    val content: CodingScaleUpDialogContent,
)
