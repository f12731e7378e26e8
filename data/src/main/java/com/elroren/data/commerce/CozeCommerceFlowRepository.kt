package com.elroren.data.commerce

import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.InfiniteData

import java.util.concurrent.CancellationException

internal val SkillPurchaseOrderQueryNamespace = DataQueryNamespace<InfiniteData<String, PurchaseOrderPage>>(
    "commerce-skill-orders"
)

private const val SkillPurchaseOrderFirstPage: String = ""

internal suspend fun <T> runCatchingPreservingCommerceCancellation(
    block: suspend () -> T
): Result<T> {
    return try {
        Result.success(block())
    } catch (error: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of becoming a failed Result.
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
}

/**
 * Wraps from Long.MAX_VALUE to 1 instead of overflowing to a negative value.
 */
internal fun nextCommerceRevision(current: Long): Long {
    return if (current == Long.MAX_VALUE) 1L else current + 1L
}
