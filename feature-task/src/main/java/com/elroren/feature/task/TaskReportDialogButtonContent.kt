/*
 * Renders the report dialog's submit button label, which switches to the in-progress text while
 * `submitting` is true.
 */
package com.elroren.feature.task

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class TaskReportDialogButtonContent(
    private val submitting: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = if (submitting) "提交中" else "提交",
        )
    }
}
