/*
 * Renders a task example card whose click reports a tracking event for the example title, then
 * clears the shared active flag to hide it.
 */
package com.elroren.feature.share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.elroren.domain.share.ShareTaskExample

@Composable
fun LazyItemScope.ShareExampleItem(
    taskExample: ShareTaskExample,
    currentProductTrackingReporter: State<ShareTaskProductTrackingReporter>,
    taskExampleActive: MutableState<Boolean>,
) {
    val onClick = remember(taskExample, currentProductTrackingReporter, taskExampleActive) {
        {
            // Reads the reporter through State at click time, so the latest reporter is used
            // without rebuilding the lambda.
            currentProductTrackingReporter.value.reportSafely(
                event = shareTaskExampleClearTrackingEvent(taskExample.title),
            )
            taskExampleActive.value = false
        }
    }
    ShareTaskExampleCard(
        example = taskExample,
        onClick = onClick,
    )
}
