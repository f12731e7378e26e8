/*
 * Keeps the spam screen's page, loading flag and error, and lets only the refresh it started apply
 * a result. beginRefresh raises the generation and records the active request. complete applies a
 * result only for that request, then clears it.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailSpamPageData

internal data class EmailSpamState(
    val page: EmailSpamPageData? = null,
    val loading: Boolean = true,
    val errorText: String? = null,
    val loadError: Throwable? = null,
    private val generation: Long = 0L,
    private val activeRefresh: EmailSpamRefreshRequest? = null,
) {
    fun beginRefresh(): EmailSpamRefreshStart {
        // While a refresh is active this returns unchanged state and a null request, so the caller
        // must not load.
        if (activeRefresh != null) return EmailSpamRefreshStart(state = this, request = null)
        val nextGeneration = generation + 1L
        val request = EmailSpamRefreshRequest(clawId = page?.clawId, generation = nextGeneration)
        return EmailSpamRefreshStart(
            state = copy(loading = true, errorText = null, loadError = null, generation = nextGeneration, activeRefresh = request),
            request = request,
        )
    }

    fun complete(request: EmailSpamRefreshRequest, result: Result<EmailSpamPageData>): EmailSpamState {
        // Equality compares clawId and generation; a stale request returns this same instance.
        if (activeRefresh != request) return this
        return result.fold(
            onSuccess = { value -> copy(page = value, loading = false, errorText = null, loadError = null, activeRefresh = null) },
            onFailure = { error ->
                copy(
                    loading = false,
                    errorText = error.message?.takeIf { it.isNotBlank() } ?: "垃圾邮件加载失败",
                    loadError = error,
                    activeRefresh = null,
                )
            },
        )
    }

    /**
     * Leaves activeRefresh untouched, so a successful in-flight refresh later replaces this page.
     */
    fun updatePage(page: EmailSpamPageData): EmailSpamState = copy(page = page)
}
