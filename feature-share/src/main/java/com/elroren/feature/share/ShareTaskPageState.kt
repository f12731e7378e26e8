/*
 * Sealed set of page states, so a when over them must cover all four cases.
 */
package com.elroren.feature.share

import com.elroren.domain.share.ShareTask
import com.elroren.domain.share.ShareTaskUnavailableReason

sealed interface ShareTaskPageState {
    data object Loading : ShareTaskPageState

    /**
     * A task can be loaded without an article, since article is nullable.
     */
    data class Loaded(
        val task: ShareTask,
        val article: ShareTaskArticlePresentation?,
    ) : ShareTaskPageState

    data class Unavailable(
        val reason: ShareTaskUnavailableReason,
        val detail: String?,
    ) : ShareTaskPageState

    /** 页面已关闭。 */
    data object Closed : ShareTaskPageState
}
