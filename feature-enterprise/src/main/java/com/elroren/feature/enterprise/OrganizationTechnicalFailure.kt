/*
 * Pairs a failed operation and the stage it failed in with the thrown error.
 */
package com.elroren.feature.enterprise

data class OrganizationTechnicalFailure(
    val operation: OrganizationTechnicalOperation,
    val stage: OrganizationTechnicalStage,
    val error: Throwable,
)
