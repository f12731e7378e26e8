package com.elroren.data.commerce

import com.elroren.api.market_product.MarketplaceCommonPrice
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.OrderPublicGetPurchaseOrderListRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.commerce.StorageExpansionPrice
import java.util.concurrent.CancellationException

class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val defaultUsageRangeProvider: () -> Pair<Long, Long>
) : CommerceDataSource {

    override suspend fun getPurchaseOrders(
        kind: PurchaseOrderKind,
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage> = try {
        val response = tradeApi.publicGetPurchaseOrderList(
            OrderPublicGetPurchaseOrderListRequest(
                commerceMapper.normalizedPageToken(pageToken),
                commerceMapper.purchaseOrderCount(count),
                commerceMapper.toOrderType(kind)
            )
        ).getOrThrow()
        // A transport failure throws first; a delivered response carrying an error code is then
        // rejected before its data is mapped.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        Result.success(commerceMapper.mapPurchaseOrderPage(response.data))
    } catch (e: CancellationException) {
        // Cancellation must propagate instead of being wrapped in a failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getSkillPurchaseOrders(
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage> =
        getPurchaseOrders(PurchaseOrderKind.Skill, pageToken, count)

    private fun requirePersonalStorageExpansionAccount(): ResolvedSubscriptionAccount {
        val account = subscriptionAccount()
        // Throws IllegalArgumentException for a blank id or any non-personal account type.
        require(
            account.accountId.isNotBlank() &&
                account.accountType == CommonCozeAccountType.Personal
        ) { "云盘扩容仅支持个人账号" }
        return account
    }

    private fun mapStorageExpansionPrice(price: MarketplaceCommonPrice): StorageExpansionPrice? {
        // Only an optionally signed run of digits is accepted; a blank, decimal or otherwise
        // malformed amount yields no price at all.
        val rawAmount = price.amount?.trim()?.takeIf { it.matches(INTEGER_AMOUNT_REGEX) }
            ?: return null
        // NaN, infinite, negative or above-12 precision falls back to 0, and fractions truncate,
        // so 2.7 becomes 2.
        val decimalNum = price.decimalNum
            ?.takeIf { it.isFinite() && it >= 0.0 && it <= 12.0 }
            ?.toInt()
            ?: 0
        val currency = price.currency.orEmpty()
        val amount = formatMinorUnitAmount(rawAmount, decimalNum)
        // An empty currency leaves a leading space in the else branch, which the trim removes.
        val displayPrice = when (currency) {
            "CNY" -> "¥$amount"
            "USD" -> "$$amount"
            else -> "$currency $amount"
        }.trim()
        return StorageExpansionPrice(
            amount = rawAmount,
            currency = currency,
            decimalNum = decimalNum,
            displayPrice = displayPrice
        )
    }

    data class ResolvedSubscriptionAccount(
        val accountId: String,
        val accountType: CommonCozeAccountType,
        val enterpriseId: String,
        val availableEnterpriseId: String,
        val isAdmin: Boolean
    ) {
        val optionalAccountId: String?
            get() = accountId.takeIf(String::isNotBlank)
    }

    private fun resolveUsageRange(
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?
    ): Pair<Long, Long> {
        // Both bounds given are returned as is, with no check that start precedes end. The
        // provider is called only when a bound is missing, and each null bound is filled on its
        // own, so a caller's start can pair with the default end.
        if (startTimestampSeconds != null && endTimestampSeconds != null) {
            return startTimestampSeconds to endTimestampSeconds
        }
        val fallback = defaultUsageRangeProvider()
        return (startTimestampSeconds ?: fallback.first) to
            (endTimestampSeconds ?: fallback.second)
    }

    private companion object {
        val INTEGER_AMOUNT_REGEX = Regex("-?\\d+")
    }
}
