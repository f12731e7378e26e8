/*
 * Closed set of states: a subscription carrying a renewal flag and a nullable selected option, or
 * a singleton quota state.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillPurchaseOption

sealed interface SkillPaymentPanelState {
    data class Subscription(
        val renewal: Boolean,
        val selectedOption: SkillPurchaseOption?,
    ) : SkillPaymentPanelState

    data object Quota : SkillPaymentPanelState
}
