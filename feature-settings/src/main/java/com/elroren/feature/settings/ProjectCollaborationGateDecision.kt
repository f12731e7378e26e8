/*
 * Outcomes of gating the add-members action: proceed, open an upgrade dialog with its request, or
 * report the benefit as unavailable.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.UpgradeDialogRequest

sealed interface ProjectCollaborationGateDecision {
    data object AddMembers : ProjectCollaborationGateDecision

    data class OpenUpgrade(val request: UpgradeDialogRequest) : ProjectCollaborationGateDecision

    data object BenefitUnavailable : ProjectCollaborationGateDecision
}
