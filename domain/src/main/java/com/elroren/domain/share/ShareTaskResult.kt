/*
 * Three outcomes of a share lookup: Closed, Available carrying the task, or Unavailable with a
 * reason and optional detail.
 */
package com.elroren.domain.share

sealed interface ShareTaskResult {
    data object Closed : ShareTaskResult

    data class Available(
        val task: ShareTask
    ) : ShareTaskResult

    data class Unavailable(
        val reason: ShareTaskUnavailableReason,
        val detail: String? = null
    ) : ShareTaskResult
}
