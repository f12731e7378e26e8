/*
 * Carries status text together with positive, warning and danger display flags.
 */
package com.elroren.feature.coding

internal data class CodingProductionStatusPresentation(
    val text: String,
    val positive: Boolean,
    val warning: Boolean,
    val danger: Boolean,
)
