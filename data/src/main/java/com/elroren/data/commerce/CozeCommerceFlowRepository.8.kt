package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckTarget
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus

/**
 * Passes commerce calls to the data source under the current user. Only the balance summary fetch
 * also writes to the cached commerce snapshot.
 */
class CozeCommerceFlowRepository(
    private val commerceDataSource: CommerceDataSource
) {

    /**
     * Takes no current user; the order id alone identifies the request.
     */
    suspend fun getSubscriptionOrderStatus(orderId: String): Result<SubscriptionPurchaseOrderStatus> {
        return commerceDataSource.getSubscriptionOrderStatus(orderId = orderId)
    }

    suspend fun getCreditBalanceSummary(): Result<CreditBalanceSummary> {
        // Uses the commerce scope, not just the user id, so the fetched summary can be written to
        // that scope's snapshot. onSuccess returns the same Result, so callers get the fetch
        // result unchanged. A failure leaves the snapshot as it was.
        return withCurrentCommerceScope { userId, scope ->
            val result = commerceDataSource.getCreditBalanceSummary(userId = userId)
            // Keep the cached commerce snapshot in step with a freshly fetched balance
            result.onSuccess { summary ->
                updateCommerceCreditBalance(scope = scope, creditBalance = summary)
            }
        }
    }

    suspend fun checkCreditBalance(target: CreditBalanceCheckTarget): Result<CreditBalanceCheckResult> {
        return withCurrentUserId { userId ->
            commerceDataSource.checkCreditBalance(
                userId = userId,
                target = target
            )
        }
    }

    suspend fun getCreditBalanceDetailPage(
        source: CreditBalanceSource,
        pageToken: String?,
        pageSize: Int
    ): Result<CreditBalanceDetailPage> {
        return withCurrentUserId { userId ->
            commerceDataSource.getCreditBalanceDetailPage(
                userId = userId,
                source = source,
                pageToken = pageToken,
                pageSize = pageSize
            )
        }
    }

}
