/*
 * Shows the spam list's load-more error row, whose retry action calls loadMoreSpam. The row reads
 * its text from loadMoreError. Retry passes the shared spam state, loading flag, error holder,
 * repository and reporter on to that call.
 */
package com.elroren.feature.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.email.EmailRepository
import kotlinx.coroutines.CoroutineScope

private class EmailSpamLoadMoreItem(
    private val spamState: MutableState<EmailSpamState>,
    private val scope: CoroutineScope,
    private val repository: EmailRepository,
    private val reporter: EmailTechnicalReporter,
    private val loadMoreError: MutableState<String?>,
    private val loadingMore: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null error shows as empty text.
        EmailLoadMoreError(
            text = loadMoreError.value ?: "",
            onRetry = remember(spamState, this.scope, repository, reporter) {
                {
                    // this.scope is the CoroutineScope field, because the invoke parameter of the
                    // same name is a LazyItemScope.
                    loadMoreSpam(
                        scope = this.scope,
                        spamState = spamState,
                        loadingMore = loadingMore,
                        repository = repository,
                        loadMoreError = loadMoreError,
                        reporter = reporter,
                    )
                }
            },
        )
    }
}
