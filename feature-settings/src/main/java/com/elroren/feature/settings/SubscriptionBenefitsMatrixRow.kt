/*
 * Describes one benefit row by template index, code, name and cells.
 */
package com.elroren.feature.settings

data class SubscriptionBenefitsMatrixRow(
    val templateIndex: Int,
    val code: String,
    val name: String,
    val cells: List<SubscriptionBenefitsMatrixCell>
)
