/*
 * Pairs a display label with the product id it targets.
 */
package com.elroren.feature.skill

internal data class SkillDetailRouteOption(
    val label: String,
    val productId: String,
)
