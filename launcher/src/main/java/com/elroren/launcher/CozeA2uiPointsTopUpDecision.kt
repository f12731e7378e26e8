/*
 * Models three outcomes of a points top-up: accepted with no data, an upgrade prompt with its text
 * and secondary action, or an error message.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogSecondaryActionDescriptor
import com.elroren.domain.commerce.UpgradeUnavailableText

internal sealed interface CozeA2uiPointsTopUpDecision {
    data object TopUpAccepted : CozeA2uiPointsTopUpDecision

    data class ShowUpgradePrompt(
        val text: UpgradeUnavailableText,
        val action: UpgradeDialogSecondaryActionDescriptor
    ) : CozeA2uiPointsTopUpDecision

    data class ShowError(val message: String) : CozeA2uiPointsTopUpDecision
}
