/*
 * Holds the loading state for one contact's message list as an immutable value: every transition
 * returns a new copy, and each tab (All, Receive, Send) keeps its own messages, cursor, flags and
 * errors. A load starts with beginRefresh or beginLoadMore, which hands back the next state plus a
 * request stamped with a fresh generation number. The caller runs that request, then feeds the
 * page or error into completeSuccess or completeFailure. A completion is applied only while the
 * contact still matches and that tab's activeRequest equals the request, so late responses leave
 * the state untouched.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailContactMessagePage

/**
 * 联系人详情页状态机。
 *
 * 页面用它处理切联系人、普通加载、分页加载和旧响应隔离。这里的规则只描述加载状态，不持有
 * Repository 或 UI。
 *
 * @property contact 当前允许被响应接受的联系人身份。
 * @property activeTab 当前选中的列表页签。
 * @property all 全部页签状态。
 * @property received 收件箱页签状态。
 * @property sent 发件箱页签状态。
 * @property nextGeneration 下一次请求生成号来源。
 */
data class EmailContactState(
    val contact: EmailContactIdentity? = null,
    val activeTab: EmailContactTab = EmailContactTab.All,
    val all: EmailContactTabState = EmailContactTabState(),
    val received: EmailContactTabState = EmailContactTabState(),
    val sent: EmailContactTabState = EmailContactTabState(),
    private val nextGeneration: Long = 0L,
) {
    /**
     * 用联系人定位首屏预取结果填充目标 Tab。
     *
     * @param tab 预取方向对应的页签。
     * @param page 联系人中间页。
     */
    fun seed(
        tab: EmailContactTab,
        page: EmailContactMessagePage,
    ): EmailContactState {
        // A blank cursor counts as no cursor, and hasMore is forced false without a usable one:
        // hasMore=true with nextCursor="  " gives cursor null and hasMore false.
        val cursor = page.nextCursor?.takeUnless(String::isBlank)
        // Fields not passed here take the EmailContactTabState constructor defaults, so whatever
        // that tab held before, including any pending request, is replaced.
        return withTabState(
            tab = tab,
            state = EmailContactTabState(
                messages = page.messages.distinctBy { message -> message.email.id },
                nextCursor = cursor,
                hasMore = page.hasMore && cursor != null,
                loaded = true,
            ),
        )
    }

    /**
     * 切换到另一个联系人会话。
     *
     * 联系人字段为空白时状态机收敛为未打开联系人的初始状态；两个字段都非空白时才建立新身份，
     * 避免半成品联系人进入真实加载。
     *
     * @param clawId 当前爪子 ID。
     * @param contactAddress 对方邮箱地址。
     */
    fun switchContact(clawId: String, contactAddress: String): EmailContactState =
        EmailContactState(
            contact = if (clawId.isNotBlank() && contactAddress.isNotBlank()) {
                // Only nextGeneration carries over; tabs and activeTab go back to defaults, so
                // responses still in flight for the previous contact fail the contact check in
                // acceptedTabState.
                EmailContactIdentity(clawId, contactAddress)
            } else {
                // With a null contact, both begin methods return no request until a complete
                // identity is set.
                null
            },
            nextGeneration = nextGeneration,
        )

    /**
     * 选择本地列表页签。
     *
     * @param tab 新的可见列表页签。
     */
    fun selectTab(tab: EmailContactTab): EmailContactState = copy(activeTab = tab)

    /**
     * 读取指定页签状态。
     *
     * @param tab 需要读取状态的页签。
     */
    fun tabState(tab: EmailContactTab): EmailContactTabState = when (tab) {
        // Exhaustive over the three tabs, so a new tab value will not compile until it is mapped
        // here and in withTabState.
        EmailContactTab.All -> all
        EmailContactTab.Receive -> received
        EmailContactTab.Send -> sent
    }

    /**
     * 尝试开始刷新当前页签。
     *
     * 同一页签已有刷新、分页或待执行请求时直接复用现状，不启动重叠请求。
     * 成功创建请求时生成新的世代号。
     *
     * @param tab 需要刷新的页签。
     */
    fun beginRefresh(tab: EmailContactTab): EmailContactRequestStart {
        // The caller must check request for null; in that case the returned state is this,
        // unchanged.
        val contact = contact ?: return EmailContactRequestStart(this, request = null)
        val tabState = tabState(tab)
        // A refresh does not pre-empt a load-more running on the same tab; it is simply refused.
        if (tabState.activeRequest != null || tabState.loading || tabState.loadingMore) {
            return EmailContactRequestStart(this, request = null)
        }

        // Generations rise across every begin call and contact switch: nextGeneration 4 gives a
        // request with generation 5, and the new state stores 5.
        val generation = nextGeneration + 1L
        val request = EmailContactRequest(
            contact = contact,
            tab = tab,
            kind = EmailContactRequestKind.Refresh,
            cursor = null,
            generation = generation,
        )
        // Existing messages stay visible while loading; only flags, errors and the pending request
        // change.
        val nextState = copy(nextGeneration = generation)
            .withTabState(
                tab,
                tabState.copy(
                    loading = true,
                    loadingMore = false,
                    refreshError = null,
                    refreshFailure = null,
                    loadMoreError = null,
                    activeRequest = request,
                ),
            )
        // The caller must publish nextState before running the request, or acceptedTabState will
        // not find it as activeRequest on completion.
        return EmailContactRequestStart(nextState, request)
    }

    /**
     * 尝试开始加载当前页签下一页。
     *
     * 只有页签允许继续加载且游标有效时才发起请求。缺失或空游标视为无效入口，和没有更多一样
     * 保持当前状态。成功创建请求时生成新的世代号。
     *
     * @param tab 需要分页的页签。
     */
    fun beginLoadMore(tab: EmailContactTab): EmailContactRequestStart {
        val contact = contact ?: return EmailContactRequestStart(this, request = null)
        val tabState = tabState(tab)
        // Blank cursors are rejected here as in seed, even when canLoadMore is true.
        val cursor = tabState.nextCursor?.takeUnless(String::isBlank)
        if (!tabState.canLoadMore || cursor == null) {
            return EmailContactRequestStart(this, request = null)
        }

        val generation = nextGeneration + 1L
        val request = EmailContactRequest(
            contact = contact,
            tab = tab,
            kind = EmailContactRequestKind.LoadMore,
            cursor = cursor,
            generation = generation,
        )
        // Messages, loaded and refresh errors are left as they are; only the load-more flags and
        // the pending request change.
        val nextState = copy(nextGeneration = generation)
            .withTabState(
                tab,
                tabState.copy(
                    loadingMore = true,
                    loadMoreError = null,
                    activeRequest = request,
                ),
            )
        return EmailContactRequestStart(nextState, request)
    }

    /**
     * 接受请求成功响应。
     *
     * 只有联系人、页签、请求句柄和分页游标仍与当前状态一致时才写入结果；
     * 不匹配的响应保持现状。
     *
     * @param request 正在完成的联系人邮件请求。
     * @param page 联系人中间页。
     */
    fun completeSuccess(
        request: EmailContactRequest,
        page: EmailContactMessagePage,
    ): EmailContactState {
        // Any mismatch returns this, which discards a stale page.
        val tabState = acceptedTabState(request) ?: return this
        val nextTabState = when (request.kind) {
            EmailContactRequestKind.Refresh -> {
                // A refresh replaces the whole list and resets consumedCursors, so cursors seen
                // before can be followed again.
                val cursor = page.nextCursor?.takeUnless(String::isBlank)
                tabState.copy(
                    messages = page.messages.distinctBy { message -> message.email.id },
                    nextCursor = cursor,
                    hasMore = page.hasMore && cursor != null,
                    loaded = true,
                    loading = false,
                    loadingMore = false,
                    refreshError = null,
                    refreshFailure = null,
                    loadMoreError = null,
                    consumedCursors = emptySet(),
                    activeRequest = null,
                )
            }
            EmailContactRequestKind.LoadMore -> {
                // The request's cursor must still be the tab's nextCursor; otherwise the page
                // belongs to an older position.
                val requestedCursor = request.cursor ?: return this
                if (tabState.nextCursor != requestedCursor) {
                    return this
                }
                // Guards against cursor loops: with consumed {"a"} and request "b", a page
                // pointing back to "a" or "b" yields cursor null and hasMore false.
                val consumedCursors = tabState.consumedCursors + requestedCursor
                val cursor = page.nextCursor
                    ?.takeUnless { next -> next.isBlank() || consumedCursors.contains(next) }
                // distinctBy keeps the first occurrence, so a message already on the list wins
                // over the same id in the new page.
                tabState.copy(
                    messages = (tabState.messages + page.messages)
                        .distinctBy { message -> message.email.id },
                    nextCursor = cursor,
                    hasMore = page.hasMore && cursor != null,
                    loadingMore = false,
                    loadMoreError = null,
                    consumedCursors = consumedCursors,
                    activeRequest = null,
                )
            }
        }
        return withTabState(request.tab, nextTabState)
    }

    /**
     * 接受请求失败响应。
     *
     * 只有当前仍在同一页签下等待该刷新或分页请求时才接收失败，之后才显示错误并上报。
     * 过期请求的失败不写错误消息，也不触发错误流。
     *
     * @param request 正在结束的联系人邮件请求。
     * @param error 请求失败原因。
     */
    fun completeFailure(request: EmailContactRequest, error: Throwable): EmailContactState {
        // A stale failure returns this unchanged, and executeEmailContactRequest relies on that
        // equality to skip reporting.
        val tabState = acceptedTabState(request) ?: return this
        val nextTabState = when (request.kind) {
            // Messages and loaded are kept, so an earlier list stays on screen next to the error;
            // a null or blank error message falls back to the tab's text.
            EmailContactRequestKind.Refresh -> tabState.copy(
                loading = false,
                refreshError = error.message?.takeUnless(String::isBlank)
                    ?: getRefreshFailureText(request.tab),
                refreshFailure = error,
                activeRequest = null,
            )
            // A null or blank message falls back to a fixed text; the list and cursor stay usable
            // for a retry.
            EmailContactRequestKind.LoadMore -> tabState.copy(
                loadingMore = false,
                loadMoreError = error.message?.takeUnless(String::isBlank)
                    ?: "加载更多失败",
                activeRequest = null,
            )
        }
        return withTabState(request.tab, nextTabState)
    }

    /**
     * 返回请求仍然适合修改的页签状态。
     *
     * 联系人身份、页签和完整请求句柄必须同时匹配；任一不匹配都说明响应已经不属于当前 UI，
     * 调用方应保留现状并且不能上报为当前失败。
     *
     * @param request 待校验的已完成请求。
     */
    private fun acceptedTabState(request: EmailContactRequest): EmailContactTabState? {
        // A response for another contact is rejected even if its tab's activeRequest happens to
        // compare equal.
        if (contact != request.contact) {
            return null
        }
        val tabState = tabState(request.tab)
        // Requests are compared with ==, and each one carries the generation it was created with.
        return tabState.takeIf { state -> state.activeRequest == request }
    }

    /**
     * 返回只替换一个页签的新状态。
     *
     * 其他页签的分页和错误状态保持不变。
     *
     * @param tab 需要替换状态的页签。
     * @param state 新的页签状态。
     */
    private fun withTabState(tab: EmailContactTab, state: EmailContactTabState): EmailContactState =
        when (tab) {
            // Only the named tab is swapped; the other tabs and activeTab are copied as they are.
            EmailContactTab.All -> copy(all = state)
            EmailContactTab.Receive -> copy(received = state)
            EmailContactTab.Send -> copy(sent = state)
        }
}
