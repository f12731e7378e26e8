/*
 * Pairs the project creation surface where a technical failure happened with its reason.
 */
package com.elroren.data.device

data class ProjectCreationTechnicalFailure(
    val surface: ProjectCreationSurface,
    val reason: ProjectCreationFailureReason
)
