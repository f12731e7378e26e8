/*
 * Renders the know string from the presentation's copy as button text, and nothing more.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

@Composable
private fun SubscriptionSuccessKnowButton(presentation: SubscriptionSuccessPresentation) {
    CozeButtonText(presentation.copy.know)
}
