/*
 * Renders the onboarding submit label with the shared button text component.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

@Composable
private fun CozeAgentOnboardingSubmitText(submitText: String) {
    CozeButtonText(text = submitText)
}
