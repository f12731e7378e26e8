package com.elroren.feature.email

import androidx.compose.runtime.MutableState
import com.elroren.domain.email.EmailRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elroren.domain.email.EmailSpamPageData

internal suspend fun executeEmailSpamRefresh(
    request: EmailSpamRefreshRequest,
    getSpamPage: suspend (String?) -> Result<EmailSpamPageData>,
    updateState: ((EmailSpamState) -> EmailSpamState) -> Unit,
    technicalReporter: EmailTechnicalReporter = NoopEmailTechnicalReporter,
) {
    val result = getSpamPage(request.clawId)
    updateState { state ->
        val reduced = state.complete(request, result)
        val error = result.exceptionOrNull()
        if (error != null) {
            // Report only failures that were actually applied to the state
            val appliedError = if (reduced !== state) error else null
            if (appliedError != null) {
                technicalReporter.reportFailureSafely(EmailTechnicalOperation.SpamMessages, appliedError)
            }
        }
        reduced
    }
}

/**
 * Loads the next spam page into the given state holders, as the spam screen's own load-more does:
 * it needs a loaded page, a non-blank cursor, more pages and no load in flight, and merges the new
 * messages after the old ones without duplicates.
 */
internal fun loadMoreSpam(
    scope: CoroutineScope,
    spamState: MutableState<EmailSpamState>,
    loadingMore: MutableState<Boolean>,
    repository: EmailRepository,
    loadMoreError: MutableState<String?>,
    reporter: EmailTechnicalReporter,
) {
    val currentPage = spamState.value.page ?: return
    val cursor = currentPage.cursor?.takeIf(String::isNotBlank) ?: return
    if (loadingMore.value || !currentPage.hasMore) return
    loadingMore.value = true
    scope.launch {
        loadMoreError.value = null
        repository.getSpamMessages(currentPage.clawId, cursor)
            .onSuccess { nextPage ->
                val latestPage = spamState.value.page
                if (latestPage == null || latestPage.clawId != currentPage.clawId || latestPage.cursor != cursor) return@onSuccess
                spamState.value = spamState.value.updatePage(
                    latestPage.copy(
                        messages = (latestPage.messages + nextPage.messages).distinctBy { it.id },
                        cursor = nextPage.nextCursor,
                        hasMore = nextPage.hasMore,
                    ),
                )
            }
            .onFailure { error ->
                reporter.reportFailureSafely(EmailTechnicalOperation.SpamMessages, error, loadMore = true)
                loadMoreError.value = error.message ?: "加载更多失败"
            }
        loadingMore.value = false
    }
}
