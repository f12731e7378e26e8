/*
 * One loaded page with its own parameter; a null next parameter marks the last page.
 */
package com.elroren.domain.query

data class InfiniteDataPage<PageParam : Any, PageData : Any>(
    val pageParam: PageParam,
    val data: PageData,
    val nextPageParam: PageParam?,
)
