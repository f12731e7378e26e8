/*
 * Renders the presentation's actionLabel through CozeButtonText as the create button's label.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

@Composable
internal fun ScheduleStarterButtonText(presentation: ScheduleEmptyStatePresentation) {
    CozeButtonText(presentation.actionLabel)
}
