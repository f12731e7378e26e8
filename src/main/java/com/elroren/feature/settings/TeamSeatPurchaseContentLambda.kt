/*
 * Composes the seat purchase screen from the current state, sending seat count, auto-renew and
 * purchase actions to coordinator methods and the upgrade action to the supplied callback.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TeamSeatPurchaseContentLambda(
    private val coordinator: TeamSeatPurchaseCoordinator,
    private val onOpenAgreement: (String, String) -> Unit,
    private val onOpenUpgrade: () -> Unit,
    private val state: State<TeamSeatPurchaseState>,
) {
    @Composable
    operator fun invoke() {
        val coordinator = coordinator
        // The agreement link always passes the same fixed title and address to onOpenAgreement;
        // the auto-renew toggle is routed to setAgreementChecked, so it sets the agreement flag.
        TeamSeatPurchaseContent(
            state = state.value,
            onSeatCountChange = coordinator::onSeatCountChange,
            onSeatCountBlur = coordinator::onSeatCountBlur,
            onAutoRenewChange = coordinator::setAgreementChecked,
            onOpenAgreement = {
                onOpenAgreement(
                    "示例支付服务协议",
                    "https://cdn.example/policy/team-subscription-terms.html",
                )
            },
            onPurchase = coordinator::requestPurchase,
            onUpgradeTeam = onOpenUpgrade,
        )
    }
}
