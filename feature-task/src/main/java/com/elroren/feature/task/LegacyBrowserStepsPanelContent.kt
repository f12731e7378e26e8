/*
 * Builds a panel that lists a browser's steps behind a show/hide toggle. The function returns an
 * unevaluated composable lambda, and showProcess, steps and the callbacks are fixed when that
 * lambda is built. The toggle button only calls onToggleProcess, so the caller must flip the flag
 * and build a new lambda for the list to change. Each step is drawn as its title, with a
 * screenshot only when the step has one.
 */
package com.elroren.feature.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.draw.clip
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.image.CozeImageRequest

/**
 * Because showProcess is captured as a plain Boolean, calling this again is the only way to change
 * what the lambda shows.
 */
internal fun legacyBrowserStepsPanelContent(
    showProcess: Boolean,
    steps: List<LegacyBrowserStep>,
    onToggleProcess: () -> Unit,
    icons: TaskDetailIcons,
): @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // The row holds only the toggle button, and Arrangement.End places it at the row's end
        // edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End,
        ) {
            CozeButton(
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                onClick = onToggleProcess,
                content = { LegacyBrowserStepsButtonContent(icons, showProcess) },
            )
        }
        // The 560.dp height is fixed, so the list takes the same space whether steps are shown or
        // hidden and stays empty while hidden.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(560.dp),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            if (showProcess) {
                // Each step.id must be unique within steps, because LazyColumn does not allow
                // duplicate keys.
                items(steps, key = { step -> step.id }) { step ->
                    LegacyBrowserStepRow(step)
                }
            }
        }
    }
}

/** The toggle's label: hide or show the browser's steps. */
@Composable
private fun LegacyBrowserStepsButtonContent(icons: TaskDetailIcons, showProcess: Boolean) {
    Icon(imageVector = icons.list, contentDescription = null, modifier = Modifier.size(16.dp))
    // One label is shown while the steps are visible and the other while they are hidden.
    Text(text = if (showProcess) "收起过程" else "查看过程")
}

/** One browser step: its title over its screenshot. */
@Composable
private fun LegacyBrowserStepRow(step: LegacyBrowserStep) {
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        Text(text = step.title, color = taskPrimaryText, style = CozeTokens.Typography.sm14)
        // A blank or whitespace-only URL skips the image and leaves only the title.
        if (step.screenshotUrl.isNotBlank()) {
            CozeImage(
                request = CozeImageRequest(listOf(step.screenshotUrl)),
                contentDescription = step.title,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(CozeTokens.Radius.roundedMd)),
            )
        }
    }
}
