/*
 * Renders one lazy-list row for an email message: the item at the given index is cast to a
 * message, and remembered display-tracking and open callbacks are handed to the row composable.
 */
package com.elroren.feature.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class EmailMessageItem(
    private val items: List<Any?>,
    private val messages: List<EmailMessage>,
    private val pageVisible: Boolean,
    private val productTrackingReporter: EmailProductTrackingReporter,
    private val fromType: String,
    private val onOpenDetail: (EmailMessage) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item at this index must be an EmailMessage, or the cast throws ClassCastException.
        val message = items[index] as EmailMessage
        // The last-row flag comes from the messages list, not items; with three messages, only
        // index 2 counts as last.
        val isLastItem = index == messages.lastIndex
        // The callback is rebuilt only when visibility, reporter, message or source type changes,
        // so recompositions reuse it.
        val onTrackDisplay = remember(pageVisible, productTrackingReporter, message, fromType) {
            EmailMessageTrackingCallback(
                pageVisible = pageVisible,
                productTrackingReporter = productTrackingReporter,
                message = message,
                fromType = fromType
            )
        }
        val openDetail = remember(
            productTrackingReporter,
            message,
            fromType,
            onOpenDetail
        ) {
            EmailMessageOpenCallback(
                productTrackingReporter = productTrackingReporter,
                message = message,
                fromType = fromType,
                onOpenDetail = onOpenDetail
            )
        }
        // The third and fourth parameters keep their default values.
        EmailMessageRow(
            message = message,
            isLast = isLastItem,
            onTrackDisplay = onTrackDisplay,
            onClick = openDetail
        )
    }
}
