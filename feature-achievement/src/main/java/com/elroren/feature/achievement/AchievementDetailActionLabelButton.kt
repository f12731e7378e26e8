/*
 * Draws button text from a label passed in directly, with no fallback for a missing label.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

private class AchievementDetailActionLabelButton(
    private val actionLabel: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CozeButtonText(actionLabel)
    }
}
