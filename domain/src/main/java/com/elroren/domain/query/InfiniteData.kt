/*
 * Ordered loaded pages that iterate over page data only. The next parameter comes from the last
 * page, so an empty list has none.
 */
package com.elroren.domain.query

data class InfiniteData<PageParam : Any, PageData : Any>(
    val pages: List<InfiniteDataPage<PageParam, PageData>>,
) : Iterable<PageData> {
    val nextPageParam: PageParam? get() = pages.lastOrNull()?.nextPageParam
    val hasNextPage: Boolean get() = nextPageParam != null

    override fun iterator(): Iterator<PageData> = pages.asSequence().map { it.data }.iterator()
}
