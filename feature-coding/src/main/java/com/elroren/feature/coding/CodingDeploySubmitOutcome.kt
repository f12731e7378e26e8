/*
 * Holds a deploy creation state and, when one exists, its domain creation result.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployCreationResult

internal data class CodingDeploySubmitOutcome(
    val state: CodingDeployCreationState,
    val result: CodingDeployCreationResult? = null,
)
