/*
 * Loads pages of inspiration templates from the data source on the input area UI dispatcher and
 * publishes each result as a read-only state flow, replacing the items every time. Each load takes
 * a new request number, and a coroutine writes state only while that number is still the latest,
 * so older responses are dropped. The cursor and hasMore flag kept from the last page decide
 * whether refresh moves forward or goes back to the first page. dispose invalidates every running
 * request and cancels the scope.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 灵感模板列表控制器：加载第一页、按游标换到下一页（覆盖当前 items）；dispose 时释放协程 scope。
 */
class InspirationListController(
    private val dataSource: InspirationListDataSource,
) {
    /**
     * SupervisorJob keeps one failed load from cancelling the scope, so later loads can still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)

    private val mutableState = MutableStateFlow(InspirationListState())
    val state: StateFlow<InspirationListState> = mutableState.asStateFlow()

    private var nextCursor: String? = null
    private var hasMore = true

    /**
     * Goes up once per load and once on dispose; a coroutine may write state only while its
     * captured value still equals this.
     */
    private var requestId = 0L

    /**
     * 加载第一页（cursor 为 null 表示第一页）。
     * 重复调用会覆盖 items，且不会让过期请求的旧响应写入。
     */
    fun loadInitial() {
        loadPage(targetCursor = null)
    }

    /**
     * 刷新：加载中时忽略；还有更多页时按 nextCursor 拉取下一页，否则重新拉取第一页。结果覆盖 items。
     */
    fun refresh() {
        if (mutableState.value.isLoading) return
        // loadInitial always reloads, but refresh does nothing while a load runs. Once a page
        // reports no more, nextCursor is null, so refresh wraps back to page one.
        loadPage(targetCursor = if (hasMore) nextCursor else null)
    }

    /**
     * 通用加载：targetCursor=null 表示第一页；非 null 表示按游标拉取该页。结果都会覆盖 items；
     * 按游标拉到空页时回退到第一页。
     */
    private fun loadPage(targetCursor: String?) {
        val currentRequest = ++requestId
        mutableState.value = mutableState.value.copy(isLoading = true)
        scope.launch {
            try {
                var page = dataSource.listTemplates(cursor = targetCursor, pageSize = 4)
                // Checked after every suspending call, since a newer load or dispose may have
                // changed requestId while this one waited.
                if (currentRequest != requestId) return@launch
                if (page.templates.isEmpty() && targetCursor != null) {
                    // 游标对应的页为空（已超出服务端末页），回退到第一页。
                    page = dataSource.listTemplates(cursor = null, pageSize = 4)
                    if (currentRequest != requestId) return@launch
                }
                // Builds a new state instead of copying, so items are replaced, not appended.
                mutableState.value = InspirationListState(items = page.templates, isLoading = false)
                hasMore = page.hasMore
                nextCursor = if (page.hasMore) page.nextCursor else null
            } catch (_: Throwable) {
                if (currentRequest == requestId) {
                    mutableState.value = mutableState.value.copy(isLoading = false)
                }
            }
        }
    }

    /** 释放协程 scope */
    fun dispose() {
        // Bumped before cancelling, so any coroutine still running fails its requestId check.
        requestId += 1
        scope.cancel()
    }
}
