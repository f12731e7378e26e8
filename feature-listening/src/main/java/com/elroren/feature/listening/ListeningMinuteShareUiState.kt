/*
 * Holds the immutable state of the listening-minute share picker. Two derived getters filter the
 * loaded targets by the query and choose the message shown when nothing matches, based on the
 * loading and paging flags.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteShareTarget

data class ListeningMinuteShareUiState(
    val visible: Boolean = false,
    val purpose: ListeningMinuteSharePurpose = ListeningMinuteSharePurpose.Share,
    val draftSeed: String = "",
    val actionPreview: String = "",
    val query: String = "",
    val targets: List<ListeningMinuteShareTarget> = emptyList(),
    val selectedTarget: ListeningMinuteShareTarget? = null,
    val draftMessage: String = "",
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val submitting: Boolean = false,
    val hasMore: Boolean = false,
    val nextOffset: String? = null,
    val errorMessage: String? = null,
) {
    val filteredTargets: List<ListeningMinuteShareTarget>
        get() {
            val keyword = query.trim().lowercase()
            // A blank or whitespace-only query returns the loaded list as it is, with no copy.
            if (keyword.isEmpty()) {
                return targets
            }
            // Matching ignores case and finds a substring in either the name or the subtitle.
            return targets.filter { target ->
                target.name.lowercase().contains(keyword) ||
                    target.subtitle.lowercase().contains(keyword)
            }
        }

    val emptyTargetMessage: String
        get() {
            val hasQuery = query.trim().isNotEmpty()
            // The first true branch wins. For example, loading with no targets yet shows the
            // loading text even when a query is typed.
            return when {
                loading && targets.isEmpty() -> "正在加载会话"
                // Outside Share, any further page load shows the loading text, whatever the query.
                purpose != ListeningMinuteSharePurpose.Share && loadingMore -> "正在加载会话"
                purpose == ListeningMinuteSharePurpose.Share && hasQuery && hasMore && loadingMore -> "正在加载更多会话"
                purpose == ListeningMinuteSharePurpose.Share && hasQuery && hasMore -> "暂无匹配结果，继续滑动可加载更多会话"
                hasQuery -> "暂无匹配结果"
                purpose == ListeningMinuteSharePurpose.Share -> "暂无可分享会话"
                else -> "暂无可选 Agent/项目"
            }
        }
}
