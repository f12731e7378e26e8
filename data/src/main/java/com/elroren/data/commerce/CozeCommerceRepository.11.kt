package com.elroren.data.commerce

import com.elroren.api.trade.BillPublicCheckUserCreditBalanceRequest
import com.elroren.api.trade.BillPublicGetCreditBalanceDetailRequest
import com.elroren.api.trade.BillPublicGetCreditBalanceRequest
import com.elroren.api.trade.BillPublicGetCreditUsageSummaryRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckTarget
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.CreditUsageSummary

// This file shows part 11 of 14 of the CozeCommerceRepository class. This part holds the
// credit balance and credit usage queries, which call the trade API and map its replies.
// Members declared in other parts:
//   companion object {
//     val INTEGER_AMOUNT_REGEX: Regex
//     val SUBSCRIPTION_BENEFIT_TYPES: List<CommonBenefitType>
//   }
//   private fun usageAccount(scope: CreditUsageScope): Pair<String, CommonCozeAccountType>
//   fun benefitAccount(): ResolvedSubscriptionAccount
//   fun balanceEnterpriseId(account: ResolvedSubscriptionAccount): String
//   private fun CreditUsageScope.toBillOwner(): BillBillOwner
//   private fun CreditBalanceBizType.toWire(): CommonCozeBizType
//   private fun resolveUsageRange(startTimestampSeconds: Long?, endTimestampSeconds: Long?): Pair<Long, Long>
//   class ResolvedSubscriptionAccount
class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
) : CommerceDataSource {

    override suspend fun getCreditBalanceSummary(
        userId: String,
    ): Result<CreditBalanceSummary> {
        // Any failure, whether from transport, an error code or mapping, comes back as a failed
        // Result instead of being thrown to the caller.
        return runCatching {
            val account = benefitAccount()
            // getOrThrow turns a failed transport Result into an exception that runCatching
            // records, so the code check only runs on a delivered reply.
            val response = tradeApi.publicGetCreditBalance(
                BillPublicGetCreditBalanceRequest(
                    accountType = account.accountType,
                    accountIdentity = account.optionalAccountId,
                    enterpriseId = balanceEnterpriseId(account),
                ),
            ).getOrThrow()
            // Runs before data is read, so an error reply never yields a summary. A success with
            // null data still builds one from null fields with no items.
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val data = response.data
            CreditBalanceSummary(
                totalBalanceLabel = commerceMapper.formatCreditBalance(data?.totalBalance),
                remainBalanceLabel = commerceMapper.formatCreditBalance(data?.totalRemain),
                remainBalanceAmount = commerceMapper.creditBalanceAmount(data?.totalRemain),
                items = data?.items.orEmpty().map(commerceMapper::mapCreditBalanceItem),
            )
        }
    }

    override suspend fun checkCreditBalance(
        userId: String,
        target: CreditBalanceCheckTarget,
    ): Result<CreditBalanceCheckResult> {
        return runCatching {
            val account = benefitAccount()
            // Blank workspace or project ids are sent as null rather than as empty strings, and
            // the request always asks for the current cycle to be auto-created.
            val response = tradeApi.publicCheckUserCreditBalance(
                BillPublicCheckUserCreditBalanceRequest(
                    accountType = account.accountType,
                    accountIdentity = account.optionalAccountId,
                    enterpriseId = balanceEnterpriseId(account),
                    bizType = target.bizType.toWire(),
                    workspaceId = target.workspaceId.takeIf { it.isNotBlank() },
                    vibeProjectId = target.vibeProjectId.takeIf { it.isNotBlank() },
                    autoCreateCurrentCycle = true,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            commerceMapper.mapCreditBalanceCheckResult(response.data)
        }
    }

    override suspend fun getCreditBalanceDetailPage(
        userId: String,
        source: CreditBalanceSource,
        pageToken: String?,
        pageSize: Int,
    ): Result<CreditBalanceDetailPage> {
        return runCatching {
            // The wire source type is computed once and also handed to the page mapper as the
            // requested type.
            val sourceType = commerceMapper.creditBalanceSourceToWire(source)
            val account = benefitAccount()
            // Unlike the other balance calls, this request takes the enterprise id straight from
            // the account, sending a blank one as null, instead of using balanceEnterpriseId.
            val response = tradeApi.publicGetCreditBalanceDetail(
                BillPublicGetCreditBalanceDetailRequest(
                    accountType = account.accountType,
                    accountIdentity = account.optionalAccountId,
                    enterpriseId = account.enterpriseId.takeIf { it.isNotBlank() },
                    benefitSourceType = sourceType,
                    nextPageToken = commerceMapper.normalizedPageToken(pageToken),
                    pageSize = commerceMapper.creditDetailPageSize(pageSize),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            commerceMapper.mapCreditBalanceDetailPage(
                source = source,
                data = response.data,
                requestedSourceType = sourceType,
            )
        }
    }

    override suspend fun getCreditUsageSummary(
        userId: String,
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String,
    ): Result<CreditUsageSummary> {
        return runCatching {
            // The resolved range is sent as decimal strings of seconds, e.g. 1700000000 becomes
            // "1700000000".
            val range = resolveUsageRange(startTimestampSeconds, endTimestampSeconds)
            val (accountIdentity, accountType) = usageAccount(scope)
            // ownerId is always the caller's userId whatever the scope, and a blank enterpriseId
            // is sent as null.
            val response = tradeApi.publicGetCreditUsageSummary(
                BillPublicGetCreditUsageSummaryRequest(
                    startTimestamp = range.first.toString(),
                    endTimestamp = range.second.toString(),
                    accountIdentity = accountIdentity,
                    accountType = accountType,
                    enterpriseId = enterpriseId.takeIf { it.isNotBlank() },
                    owner = scope.toBillOwner(),
                    ownerId = userId,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val summary = response.data
            val (usageLimitLabel, hasUsageLimit) = commerceMapper.getUsageLimitInfo(
                summary?.fixLimiter,
                summary?.monthlyLimiter,
            )
            // With null data the total is 0.0 and there are no categories. Categories the mapper
            // returns null for are dropped.
            CreditUsageSummary(
                totalCredit = summary?.total ?: 0.0,
                categoryTotals = summary?.categoryTotal.orEmpty().mapNotNull(commerceMapper::mapCreditUsageCategoryTotal),
                usageLimitLabel = usageLimitLabel,
                hasUsageLimit = hasUsageLimit,
            )
        }
    }
}
