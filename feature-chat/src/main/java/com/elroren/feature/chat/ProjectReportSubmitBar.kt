/*
 * Lays out the report sheet's submit action as one full-width large button, inset by the
 * navigation bar and then by the s4 spacing token; the caller owns both flags and the submit
 * callback.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

/**
 * The report sheet's submit button, kept above the navigation bar. It shows a spinner and takes no
 * click while a submission runs.
 */
@Composable
internal fun ProjectReportSubmitBar(
    enabled: Boolean,
    submitting: Boolean,
    onSubmit: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(CozeTokens.Spacing.s4),
    ) {
        // A true submitting passes enabled as false whatever the caller's enabled says, and the
        // same flag drives loading, so the spinner and the disabled state always change together.
        CozeButton(
            onClick = onSubmit,
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            enabled = enabled && !submitting,
            loading = submitting,
        ) {
            Text(text = "提交", style = CozeTokens.Typography.lg18Medium)
        }
    }
}
