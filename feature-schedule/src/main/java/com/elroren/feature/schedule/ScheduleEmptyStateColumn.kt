/*
 * Lays out the schedule empty state as a column of two center-aligned texts. The title uses the
 * spec's title style in the primary color, and the description uses the sm14 typography token in
 * the muted color.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign

import com.elroren.ui.theme.CozeTokens

@Composable
private fun ScheduleEmptyStateColumn(
    spec: ScheduleEmptyStateSpec,
    presentation: ScheduleEmptyStatePresentation,
) {
    // spacedBy puts spec.verticalSpacing only between children, so it appears once, between title
    // and description.
    Column(
        verticalArrangement = Arrangement.spacedBy(spec.verticalSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = presentation.title,
            color = SettingsPrimaryText,
            style = spec.titleTextStyle,
            textAlign = TextAlign.Center,
        )
        Text(
            text = presentation.description,
            color = settingsMutedText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
    }
}
