/*
 * Carries per-project wizard flags; design is the only one and defaults to false.
 */
package com.elroren.domain.coding

data class CodingProjectWizards(
    val design: Boolean = false,
)
