/*
 * Wraps the error view of the points usage list in a composable lambda property, so a caller can
 * pass `content` wherever a composable slot is expected. The view shows a fixed title, the list's
 * error message and a background rounded only at its two bottom corners.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Error state of the usage list; retrying sends PointsV35Intent.Retry.
internal class PointsV35ItemsErrorLambda(
    private val list: PointsV35ListState<*>,
    private val onIntent: (PointsV35Intent) -> Unit,
) {
    /**
     * The lambda is built once per instance but reads list.errorMessage each time it runs, so it
     * shows the message currently held by the list it was given.
     */
    val content: @Composable () -> Unit = {
        PointsV35CenterState(
            "加载失败",
            list.errorMessage,
            PageMeaningfulContentType.ERROR,
            { onIntent(PointsV35Intent.Retry) },
            Modifier
                .background(
                    color = CozeTheme.colorScheme.bg1,
                    shape = RoundedCornerShape(
                        bottomStart = CozeTokens.Spacing.app(12),
                        bottomEnd = CozeTokens.Spacing.app(12),
                    ),
                ),
        )
    }
}
