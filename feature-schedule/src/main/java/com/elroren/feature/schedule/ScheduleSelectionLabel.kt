/*
 * Fills its whole parent with the subtle background and centers a one-character placeholder in
 * small tertiary text, taken from the selected target's label.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ScheduleSelectionLabel(selectedTarget: ScheduleTarget) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SettingsSubtleBackground),
        contentAlignment = Alignment.Center,
    ) {
        // take(1) returns at most one character: a label "Work" shows "W", and an empty label
        // shows nothing.
        Text(
            text = selectedTarget.label.take(1),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}
