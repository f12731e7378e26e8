/*
 * Handles a tap on a built-in model row. A model with exhausted quota opens a paywall instead of
 * being selected, and so does a model the user has no access to. The checks run in order, so quota
 * wins: a model with exhausted quota and no access gets the quota paywall. The picker stays open
 * on both paywall paths, and only a successful selection closes it.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState

import com.elroren.api.build_agent_api.AgentModel

internal class ModelClickHandler(
    private val props: ChatSelectModelsProps,
    private val model: AgentModel,
    private val openState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        when {
            props.dependencies.isQuotaExhausted.invoke(model) -> {
                openModelPaywall(props, ChatModelPaywallType.QuotaModel, model)
            }

            // Only an explicit false counts as no access; a null hasModelAccess falls through to
            // selection.
            model.hasModelAccess == false -> {
                openModelPaywall(props, ChatModelPaywallType.PriorityModel, model)
            }

            else -> {
                openState.value = false
                props.onModelChange(ChatSelectedModel.Builtin(model))
            }
        }
    }
}

/**
 * Opens the paywall of the given kind for a model the user cannot use now; a host gate that
 * answers false keeps it closed.
 */
internal fun openModelPaywall(props: ChatSelectModelsProps, type: ChatModelPaywallType, model: AgentModel) {
    // With no gate set, the safe call yields null, which is not false, so the paywall opens.
    if (props.beforeOpenUpgradePaywall?.invoke() == false) return
    props.dependencies.openPaywall(
        ChatModelPaywallRequest(
            type = type,
            position = props.customModelPaywallPosition,
            targetName = model.displayName ?: model.name,
            minRequiredBenefit = model.minRequiredBenefit,
        ),
    )
}
