/*
 * Page data with the parameter for the following page, or null if none follows.
 */
package com.elroren.domain.query

data class InfiniteQueryPage<PageParam : Any, out PageData : Any>(
    val data: PageData,
    val nextPageParam: PageParam?,
)
