/*
 * Draws one spam message row at a given lazy-list index, opening that message's detail on click.
 */
package com.elroren.feature.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class EmailSpamItemContent(
    private val items: List<EmailMessage>,
    private val spamMessages: List<EmailMessage>,
    private val onOpenDetail: (EmailMessage) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val message = items[index]
        // The remembered click lambda is rebuilt only when onOpenDetail or the message changes.
        EmailMessageRow(
            message = message,
            isLast = index == spamMessages.lastIndex,
            false,
            false,
            onClick = remember(onOpenDetail, message) { { onOpenDetail(message) } },
        )
    }
}
