/*
 * Tracks which notification list requests are still current, so that late responses can be
 * dropped. beginFirstPage and invalidate raise a shared generation counter. acceptFirstPage marks
 * the first page ready, which beginLoadMore requires, and only one load-more token is held at a
 * time until finish releases it. isCurrent and finish return false for tokens from an older
 * generation or another filter.
 */
package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotificationFilter

/**
 * 只在当前 filter 的第一页被接受后允许分页。
 */
class InsiteNotificationRequestGeneration {
    private var generation: Long = 0L
    private var activeFilter: InsiteNotificationFilter? = null
    private var firstPageReady: Boolean = false
    /**
     * The single in-flight load-more token; while it is non-null, further load-more is blocked
     * until finish or a new first page clears it.
     */
    private var loadMoreRequest: InsiteNotificationRequestToken? = null

    /**
     * 开始一次首页请求；递增 generation 并清空 ready 和 load-more，旧请求返回时会因 generation 不匹配被丢弃。
     */
    fun beginFirstPage(
        filter: InsiteNotificationFilter,
    ): InsiteNotificationRequestToken {
        // Every token issued before this now carries an older generation and fails isCurrent.
        generation += 1L
        activeFilter = filter
        firstPageReady = false
        loadMoreRequest = null
        return InsiteNotificationRequestToken(
            filter = filter,
            cursor = "0",
            generation = generation,
            kind = InsiteNotificationRequestKind.FirstPage,
        )
    }

    /**
     * 只接受当前 filter 的首页请求，并标记首页已就绪。
     */
    fun acceptFirstPage(
        request: InsiteNotificationRequestToken,
        currentFilter: InsiteNotificationFilter,
    ): Boolean {
        if (
            request.kind != InsiteNotificationRequestKind.FirstPage ||
            !isCurrent(request, currentFilter)
        ) {
            return false
        }
        firstPageReady = true
        return true
    }

    /**
     * 分页要求当前 filter 的首页已就绪且没有进行中的 load-more。
     */
    fun beginLoadMore(
        filter: InsiteNotificationFilter,
        cursor: String,
    ): InsiteNotificationRequestToken? {
        // A load-more for another filter, one before the first page is accepted, or one while
        // another load-more is running gets null.
        if (
            activeFilter != filter ||
            !firstPageReady ||
            loadMoreRequest != null
        ) {
            return null
        }
        loadMoreRequest = InsiteNotificationRequestToken(
            filter = filter,
            cursor = cursor,
            generation = generation,
            kind = InsiteNotificationRequestKind.LoadMore,
        )
        return loadMoreRequest
    }

    /**
     * 请求的 generation 和 filter 都必须与当前一致；load-more 还必须是正在进行的那一个。
     */
    fun isCurrent(
        request: InsiteNotificationRequestToken,
        currentFilter: InsiteNotificationFilter,
    ): Boolean = request.generation == generation &&
        request.filter == activeFilter &&
        request.filter == currentFilter &&
        when (request.kind) {
            InsiteNotificationRequestKind.FirstPage -> {
                // 首页请求只需 generation 与 filter 匹配。
                true
            }
            // Data-class equality compares filter, cursor, generation and kind, so only the token
            // held in loadMoreRequest matches.
            InsiteNotificationRequestKind.LoadMore ->
                firstPageReady && loadMoreRequest == request
        }

    /**
     * 只有仍为当前的请求才能结束；结束的是进行中的 load-more 时将其释放。
     */
    fun finish(
        request: InsiteNotificationRequestToken,
        currentFilter: InsiteNotificationFilter,
    ): Boolean {
        if (!isCurrent(request, currentFilter)) {
            return false
        }
        // A first-page token never equals loadMoreRequest, so finishing it leaves any load-more
        // untouched.
        if (loadMoreRequest == request) {
            loadMoreRequest = null
        }
        return true
    }

    /**
     * 使所有在途请求过期；之后需从首页重新开始。
     */
    fun invalidate() {
        generation += 1L
        // A null activeFilter makes every existing token fail isCurrent and every beginLoadMore
        // return null until beginFirstPage.
        activeFilter = null
        firstPageReady = false
        loadMoreRequest = null
    }
}
