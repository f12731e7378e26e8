/*
 * Shows the load-more error row for the active tab and fetches further messages when the user
 * retries.
 */
package com.elroren.feature.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.email.EmailRepository
import kotlinx.coroutines.CoroutineScope


private class EmailLoadMoreItem(
    private val activeState: EmailContactTabState,
    private val contactState: MutableState<EmailContactState>,
    private val scope: CoroutineScope,
    private val repository: EmailRepository,
    private val reporter: EmailTechnicalReporter,
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A null loadMoreError is shown as an empty string.
        EmailLoadMoreError(activeState.loadMoreError.orEmpty()) {
            // State is read and written through lambdas on contactState, so loadMoreMessages sees
            // the latest state.
            loadMoreMessages(scope, { contactState.value }, { contactState.value = it }, repository, reporter)
        }
    }
}
