/*
 * Shows a report reason's label in the primary text color and the sm14 token style, padded by the
 * s3 spacing token on every side.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ArticleReportReasonLabel(reason: ArticleReportReason) {
    Text(
        reason.label,
        color = SettingsPrimaryText,
        style = CozeTokens.Typography.sm14,
        modifier = Modifier.padding(CozeTokens.Spacing.s3),
    )
}
