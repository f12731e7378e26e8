package com.elroren.data.commerce

import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.ProductCommonUnitType
import com.elroren.api.market_product.PublicApiSKUInfo
import com.elroren.api.trade.BillBillOwner
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.CommonCozeBizType
import com.elroren.api.trade.MarketplaceCommonCozeAccountType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.CreditBalanceBizType
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.StorageExpansionPeriod
import com.elroren.domain.commerce.StorageExpansionSku
import com.elroren.domain.commerce.SubscriptionCancelType
import com.elroren.domain.commerce.SubscriptionCancellationTarget

import java.util.concurrent.CancellationException

class CozeCommerceRepository internal constructor(
    private val tradeApi: TradeApi,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val accountContextProvider: () -> CommerceAccountContext?,
    private val accountGenerationProvider: () -> Long,
    private val fallbackReporter: SubscriptionDataFallbackReporter,
    private val reporterFallbackLog: (SubscriptionDataFallbackEvent) -> Unit,
) : CommerceDataSource {
    /**
     * Returns null, dropping the SKU, when any required field is missing, blank or non-positive,
     * rather than building a partial entry.
     */
    private fun mapStorageExpansionSku(sku: PublicApiSKUInfo): StorageExpansionSku? {
        val id = sku.id?.takeIf(String::isNotBlank) ?: return null
        val extra = sku.cloudDriveCapacityExtra ?: return null
        val capacityGb = extra.capacityGb
            ?.takeIf { it.isFinite() && it > 0.0 }
            ?: return null
        val subscription = sku.subscriptionSkuInfo ?: return null
        val oneOffSku = subscription.oneOffSku ?: return null
        val billingPeriod = oneOffSku.billigPeriod ?: return null
        // Unknown unit types fall back to the raw unit string.
        val period = when (billingPeriod.unitType) {
            ProductCommonUnitType.Year -> StorageExpansionPeriod.Year
            ProductCommonUnitType.Month -> StorageExpansionPeriod.Month
            else -> when (billingPeriod.unit?.trim()?.uppercase()) {
                "YEAR" -> StorageExpansionPeriod.Year
                "MONTH" -> StorageExpansionPeriod.Month
                else -> return null
            }
        }
        val finalPrice = sku.consumerPriceInfo?.finalPrice ?: return null
        val price = mapStorageExpansionPrice(finalPrice)
            ?: return null
        return StorageExpansionSku(
            id = id,
            benefitIds = sku.subscriptionSkuInfo?.benefitIds
                .orEmpty()
                .toSet(),
            capacityGb = capacityGb,
            capacityLabel = extra.displayCapacity
                ?.trim()
                ?.takeIf(String::isNotBlank)
                ?: "${formatCapacityGb(capacityGb)} GB",
            availableUserLevels = extra.availableUserLevels
                .orEmpty()
                .filter(Double::isFinite)
                .map(Double::toInt)
                .toSet(),
            period = period,
            periodCount = billingPeriod.length
                ?.takeIf { it.isFinite() && it > 0.0 }
                ?.toInt()
                ?.coerceAtLeast(1)
                ?: 1,
            finalPrice = price,
            recommended = sku.opTags.orEmpty()
                .contains(ProductCommonOpTagType.RecommendedPurchase),
        )
    }

    private fun CommonCozeAccountType.toMarketplaceAccountType(): MarketplaceCommonCozeAccountType = when (this) {
        CommonCozeAccountType.Unknown -> MarketplaceCommonCozeAccountType.Unknown
        CommonCozeAccountType.Personal -> MarketplaceCommonCozeAccountType.Personal
        CommonCozeAccountType.Organization -> MarketplaceCommonCozeAccountType.Organization
    }

    /**
     * A personal account is never admin and has blank enterprise and organization fields. A blank
     * user id throws IllegalArgumentException.
     */
    private fun personalSubscriptionAccount(userId: String): ResolvedSubscriptionAccount {
        val accountId = userId.trim()
        require(accountId.isNotBlank()) { "Personal commerce account id is blank" }
        return ResolvedSubscriptionAccount(
            accountId = accountId,
            accountType = CommonCozeAccountType.Personal,
            enterpriseId = "",
            organizationBizType = "",
            isAdmin = false,
        )
    }

    private suspend fun resolveCancellationTarget(
        account: ResolvedSubscriptionAccount,
        type: SubscriptionCancelType,
    ): SubscriptionCancellationTarget? {
        // A non-admin team account gets null without any network call or fallback report.
        if (type == SubscriptionCancelType.TeamPlan && !account.isAdmin) return null

        return try {
            val subscriptionType = with(commerceMapper) { type.toSubscriptionType() }
            val response = tradeApi.publicGetSubscriptionDetail(
                SubscriptionPublicGetSubscriptionDetailRequest(subscriptionType),
            ).getOrThrow()
            // A transport success can still carry a failing business code. Its exception lands in
            // the catch below and becomes a reported fallback.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // A detail for a different subscription type counts as no cancellable subscription, so
            // this returns null without reporting a fallback.
            val detail = response.data
                ?.takeIf { it.subscribeType == subscriptionType }
                ?: return null
            val subscribeId = detail.subscribeId
                ?.takeIf(String::isNotBlank)
                ?: return null
            SubscriptionCancellationTarget(
                subscriptionId = subscribeId,
                cancelType = type,
                accountId = account.accountId,
                isOrganization = account.accountType == CommonCozeAccountType.Organization,
                enterpriseId = account.enterpriseId,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reportSubscriptionFallback(
                stage = SubscriptionDataFallbackStage.Management,
                fallback = "management_unavailable",
                error = error,
            )
            null
        }
    }

    /**
     * Any failure except cancellation becomes null plus one fallback report, so one failing
     * section does not fail the others.
     */
    private suspend fun <T> runSubscriptionSection(
        stage: SubscriptionDataFallbackStage,
        fallback: String,
        block: suspend () -> T,
    ): T? = try {
        block()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        reportSubscriptionFallback(stage, fallback, error)
        null
    }

    private fun reportSubscriptionFallback(
        stage: SubscriptionDataFallbackStage,
        fallback: String,
        error: Throwable,
    ) {
        try {
            fallbackReporter.report(
                SubscriptionDataFallbackEvent(
                    stage = stage,
                    fallback = fallback,
                    accountGeneration = accountGenerationProvider(),
                    error = error,
                ),
            )
        } catch (reporterError: CancellationException) {
            throw reporterError
        } catch (reporterError: Throwable) {
            // A failing reporter must not hide the caller's result. Only the reporter's own error
            // is logged, with the original stage name in lowercase as the fallback label.
            reporterFallbackLog(
                SubscriptionDataFallbackEvent(
                    stage = SubscriptionDataFallbackStage.Reporter,
                    fallback = stage.name.lowercase(),
                    accountGeneration = accountGenerationProvider(),
                    error = reporterError,
                ),
            )
        }
    }

    /**
     * Checks the target against the account context at call time, so a target built under another
     * account or enterprise is refused. A missing context throws IllegalStateException; scope
     * mismatches throw IllegalArgumentException.
     */
    private fun requireCancellationScope(target: SubscriptionCancellationTarget) {
        require(target.accountId.isNotBlank()) { "Subscription cancellation account id is blank" }
        val current = checkNotNull(accountContextProvider()) { "Commerce account context is unavailable" }
        require(current.accountId == target.accountId) { "Subscription cancellation account scope changed" }
        when (target.type) {
            SubscriptionCancelType.PersonalPlan -> require(
                !target.isOrganization && !current.isOrganization,
            ) { "Personal subscription cancellation requires personal account context" }
            SubscriptionCancelType.TeamPlan -> {
                require(target.isOrganization && current.isOrganization) {
                    "Team subscription cancellation requires organization account context"
                }
                require(target.enterpriseId.isNotBlank()) { "Team subscription cancellation enterprise id is blank" }
                require(current.enterpriseId == target.enterpriseId) {
                    "Subscription cancellation enterprise scope changed"
                }
                require(current.isAdmin) { "Team subscription cancellation requires root/admin organization account context" }
            }
        }
        require(!target.isOrganization || current.enterpriseId == target.enterpriseId) {
            "Subscription cancellation enterprise scope changed"
        }
    }

    /**
     * Admin usage scopes have no bill owner, and passing one throws IllegalStateException.
     */
    private fun CreditUsageScope.toBillOwner(): BillBillOwner = when (this) {
        CreditUsageScope.EnterpriseMember,
        CreditUsageScope.EnterpriseOrganization,
        -> error("Admin usage scope does not use bill owner")
        CreditUsageScope.Personal,
        CreditUsageScope.EnterprisePersonalCard,
        -> BillBillOwner.CozeUser
        CreditUsageScope.Enterprise,
        CreditUsageScope.EnterpriseProject,
        -> BillBillOwner.VolcAccount
    }

    /**
     * A null biz type stays null rather than mapping to a default.
     */
    private fun CreditBalanceBizType?.toWire(): CommonCozeBizType? = when (this) {
        null -> null
        CreditBalanceBizType.Space -> CommonCozeBizType.CozeSpace
        CreditBalanceBizType.Coding -> CommonCozeBizType.CozeCoding
    }
}
