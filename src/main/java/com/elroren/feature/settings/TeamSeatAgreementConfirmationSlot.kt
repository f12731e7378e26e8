/*
 * Renders the agreement confirmation from the latest purchase state, routing dismiss and agree to
 * the coordinator.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TeamSeatAgreementConfirmationSlot(
    private val onOpenAgreement: (String, String) -> Unit,
    private val coordinator: TeamSeatPurchaseCoordinator,
    private val state: State<TeamSeatPurchaseState>,
) {
    @Composable
    operator fun invoke() {
        // Reading state.value here makes this recompose when pendingEnableAutoRenew changes, which
        // drives the enabled flag.
        TeamSeatAgreementConfirmation(
            enabled = state.value.pendingEnableAutoRenew,
            onOpenAgreement = onOpenAgreement,
            onDismiss = coordinator::dismissAgreement,
            onAgree = coordinator::confirmAgreement,
        )
    }
}
