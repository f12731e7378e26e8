/*
 * Wraps the auto-renewal panel's state and callbacks so the panel can be rendered later as a
 * composable call.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable

internal class TeamSeatAutoRenewalPanelContentSlot(
    private val launchInfo: TeamSeatRenewalLaunchInfo?,
    private val agreementChecked: Boolean,
    private val signing: Boolean,
    private val onAgreementChecked: (Boolean) -> Unit,
    private val onOpenAgreement: () -> Unit,
    private val onSign: (TeamSeatRenewalLaunchInfo) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Renders nothing until launch info exists.
        val currentLaunchInfo = launchInfo ?: return
        // onSign is wrapped so the callback receives the same non-null info captured here.
        TeamSeatAutoRenewalPanelContent(
            info = currentLaunchInfo,
            agreementChecked = agreementChecked,
            signing = signing,
            onAgreementCheckedChange = onAgreementChecked,
            onOpenAgreement = onOpenAgreement,
            onSign = { onSign(currentLaunchInfo) },
        )
    }
}
