/*
 * Defines a closed set of one-off effects for the existing-project import flow, so a when over
 * them needs no else branch.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingImportProjectType

sealed interface CodingImportExistingEffect {
    data object Dismiss : CodingImportExistingEffect

    data class Success(val message: String) : CodingImportExistingEffect

    data class CompleteImport(
        val projectId: String,
    ) : CodingImportExistingEffect

    /**
     * Bundles an action with the project's id, type and a message for tracking.
     */
    data class ProductTracking(
        val action: String,
        val projectId: String,
        val projectType: CodingImportProjectType,
        val message: String,
    ) : CodingImportExistingEffect
}
