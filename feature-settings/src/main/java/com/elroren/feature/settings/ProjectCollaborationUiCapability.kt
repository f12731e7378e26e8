package com.elroren.feature.settings

import com.elroren.domain.commerce.UpgradeDialogRequest

/**
 * UI boundary for project collaboration entrances.
 */
interface ProjectCollaborationUiCapability {
    /**
     * launchProjectCollaborationDecision calls exactly one of these per decision.
     */
    fun addMembers()
    fun openUpgradeDialog(request: UpgradeDialogRequest)
    fun showBenefitUnavailable()
}
