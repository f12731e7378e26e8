/*
 * Wraps the nullable collaboration benefit as input for project collaboration gating.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.ProjectCollaborationBenefit

data class ProjectCollaborationGateInput(
    val benefit: ProjectCollaborationBenefit?,
)
