/*
 * Supplies button content by passing the given text straight to CozeButtonText.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

@Composable
private fun ScheduleMainEmptyButtonContent(buttonText: String) {
    CozeButtonText(buttonText)
}
