/*
 * Outcomes of detail work: detail loaded, load failed, or attachment downloads queued with ids and
 * messages.
 */
package com.elroren.feature.email

sealed interface EmailDetailAction {
    data class DetailLoaded(val detail: EmailDetailData) : EmailDetailAction

    data class DetailLoadFailed(val error: Throwable) : EmailDetailAction

    data class DownloadsQueued(
        val ids: Set<String>,
        val messages: List<String>,
    ) : EmailDetailAction
}
