/*
 * Bundles the upgrade dialog's header and unavailable-state configuration, and rebuilds the
 * collaboration texts from the header config on every read of collaboration.
 */
package com.elroren.domain.settings

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogHeaderConfig
import com.elroren.domain.commerce.UpgradeUnavailableDefaults

data class UpgradeDialogSettings(
    val headerConfig: UpgradeDialogHeaderConfig = defaultUpgradeDialogHeaderConfig(),
    val unavailableDefaults: UpgradeUnavailableDefaults = defaultUpgradeUnavailableDefaults()
) {
    val collaboration: UpgradeDialogCollaborationConfig
        get() {
            val defaults = UpgradeDialogCollaborationConfig()
            val configured =
                headerConfig.benefitTypeUnavailablePresentations[UpgradeBenefitType(381)]
            // Each field falls back on its own: with no noUpgradeablePlan entry for
            // UpgradeBenefitType(381), both limit fields use defaults while teamTitle can still
            // come from permissionDenied.
            return UpgradeDialogCollaborationConfig(
                teamTitle = configured?.permissionDenied?.title ?: defaults.teamTitle,
                limitTitle = configured?.noUpgradeablePlan?.title ?: defaults.limitTitle,
                limitMessage = configured?.noUpgradeablePlan?.message ?: defaults.limitMessage
            )
        }
}
