/*
 * Pairs a required label with an optional benefit type and tips that default to empty.
 */
package com.elroren.domain.extension

data class ExtensionBenefitLimit(
    val benefitType: Int? = null,
    val label: String,
    val tips: String = ""
)
