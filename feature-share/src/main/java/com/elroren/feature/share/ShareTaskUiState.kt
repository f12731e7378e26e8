/*
 * Models the share task screen as closed, loading, loaded with a task, or unavailable with a
 * reason and optional detail.
 */
package com.elroren.feature.share

import com.elroren.domain.share.ShareTask
import com.elroren.domain.share.ShareTaskUnavailableReason

sealed interface ShareTaskUiState {
    data object Closed : ShareTaskUiState

    data object Loading : ShareTaskUiState

    data class Loaded(
        val task: ShareTask,
    ) : ShareTaskUiState

    data class Unavailable(
        val reason: ShareTaskUnavailableReason,
        val detail: String?,
    ) : ShareTaskUiState
}
