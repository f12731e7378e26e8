/*
 * Shows the submit wording, or the in-progress wording while submitting is true. The RowScope
 * receiver means it can only be called from row content.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.ArticleReportSubmitLabel(submitting: Boolean) {
    Text(if (submitting) "提交中" else "提交")
}
