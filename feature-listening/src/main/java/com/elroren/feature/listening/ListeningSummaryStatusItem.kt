/*
 * Renders a status item for a minute's summary: an error view with retry when summaryErrorMessage
 * is set, otherwise a fixed empty-state text.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.listening.ListeningMinute

private class ListeningSummaryStatusItem(
    private val minute: ListeningMinute,
    private val onRetry: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // with(scope) is needed because fillParentMaxHeight is a LazyItemScope member that sizes
        // the item to the list viewport's height.
        with(scope) {
            val errorMessage = minute.summaryErrorMessage
            if (errorMessage != null) {
                ListeningMinuteSectionError(
                    message = errorMessage,
                    onRetry = onRetry,
                    modifier = Modifier.fillParentMaxHeight(),
                )
            } else {
                // Unlike the error view, this placeholder also fills the full width.
                ListeningMinuteEmptyState(
                    text = "暂无会议总结",
                    modifier = Modifier
                        .fillParentMaxHeight()
                        .fillMaxWidth(),
                )
            }
        }
    }
}
