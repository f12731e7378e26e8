package com.elroren.data.commerce

import com.elroren.api.trade.BillAdminListUserCreditRequest
import com.elroren.api.trade.BillOrderByField
import com.elroren.api.trade.BillOrderByType
import com.elroren.api.trade.BillPublicListEntityCreditSummaryRequest
import com.elroren.api.trade.BillQueryType
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageRecordPage

/**
 * Each provider is read on every call, and a null context fails that call only. Nothing is cached
 * between requests.
 */
class CozeCommerceRepository(
    internal val tradeApi: TradeApi,
    internal val commerceMapper: CommerceMapper,
    internal val apiErrorMapper: ApiErrorMapper,
    private val accountContextProvider: () -> CommerceAccountContext?,
    private val benefitAccountContextProvider: () -> CommerceAccountContext?,
    private val usageAccountContextProvider: () -> CommerceAccountContext?
    ,
) : CommerceDataSource {
    override suspend fun getCreditUsageRecordPage(
        userId: String,
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        category: CreditUsageCategory?,
        pageToken: String?,
        pageSize: Int,
        scope: com.elroren.domain.commerce.CreditUsageScope,
        enterpriseId: String,
        organizationId: String,
    ): Result<CreditUsageRecordPage> {
        // Personal and entity scopes use the token-paged entity summary. Member and organization
        // breakdowns use the number-paged admin list.
        return when (scope) {
            com.elroren.domain.commerce.CreditUsageScope.Personal,
            com.elroren.domain.commerce.CreditUsageScope.EnterprisePersonalCard,
            com.elroren.domain.commerce.CreditUsageScope.Enterprise,
            com.elroren.domain.commerce.CreditUsageScope.EnterpriseProject,
            -> getEntityCreditUsageRecordPage(
                userId = userId,
                startTimestampSeconds = startTimestampSeconds,
                endTimestampSeconds = endTimestampSeconds,
                category = category,
                pageToken = pageToken,
                pageSize = pageSize,
                scope = scope,
                enterpriseId = enterpriseId,
                organizationId = organizationId,
            )
            com.elroren.domain.commerce.CreditUsageScope.EnterpriseMember -> getAdminCreditUsagePage(
                dimension = com.elroren.domain.commerce.EnterpriseCreditUsageDimension.Member,
                startTimestampSeconds = startTimestampSeconds,
                endTimestampSeconds = endTimestampSeconds,
                pageToken = pageToken,
                pageSize = pageSize,
                enterpriseId = enterpriseId,
                organizationId = organizationId,
            )
            com.elroren.domain.commerce.CreditUsageScope.EnterpriseOrganization -> getAdminCreditUsagePage(
                dimension = com.elroren.domain.commerce.EnterpriseCreditUsageDimension.Organization,
                startTimestampSeconds = startTimestampSeconds,
                endTimestampSeconds = endTimestampSeconds,
                pageToken = pageToken,
                pageSize = pageSize,
                enterpriseId = enterpriseId,
                organizationId = organizationId,
            )
        }
    }

    private suspend fun getEntityCreditUsageRecordPage(
        userId: String,
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        category: CreditUsageCategory?,
        pageToken: String?,
        pageSize: Int,
        scope: com.elroren.domain.commerce.CreditUsageScope,
        enterpriseId: String,
        organizationId: String,
    ): Result<CreditUsageRecordPage> = runCatching {
        val (safeStartTimestamp, safeEndTimestamp) = resolveUsageRange(
            startTimestampSeconds = startTimestampSeconds,
            endTimestampSeconds = endTimestampSeconds,
        )
        // A missing account context throws here, inside runCatching, so it also surfaces as a
        // failed Result.
        val resolvedAccount = usageAccount(scope)
        val response = tradeApi.publicListEntityCreditSummary(
            BillPublicListEntityCreditSummaryRequest(
                fromTime = safeStartTimestamp.toString(),
                toTime = safeEndTimestamp.toString(),
                accountId = resolvedAccount.first,
                accountType = resolvedAccount.second,
                enterpriseId = enterpriseId.takeIf { it.isNotBlank() },
                billOwner = scope.toBillOwner(),
                userId = userId,
                category = category?.let(commerceMapper::creditUsageCategoryToWire),
                pageSize = commerceMapper.creditUsagePageSize(pageSize),
                pageToken = commerceMapper.normalizedPageToken(pageToken),
            ),
        ).getOrThrow()
        // A transport failure rethrown by getOrThrow and anything ensureSuccess throws both end up
        // as the failed Result. The response is mapped only after both checks pass.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        commerceMapper.mapCreditUsageRecordPage(response.data)
    }

    private suspend fun getAdminCreditUsagePage(
        dimension: com.elroren.domain.commerce.EnterpriseCreditUsageDimension,
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        pageToken: String?,
        pageSize: Int,
        enterpriseId: String,
        organizationId: String,
    ): Result<CreditUsageRecordPage> = runCatching {
        // The require throws inside runCatching, so a blank enterprise id becomes a failed Result
        // rather than a crash.
        require(enterpriseId.isNotBlank()) { "企业 ID 为空" }
        val (safeStartTimestamp, safeEndTimestamp) = resolveUsageRange(
            startTimestampSeconds = startTimestampSeconds,
            endTimestampSeconds = endTimestampSeconds,
        )
        // The admin list is paged by page number; missing or non-positive tokens mean the first page.
        val requestPageToken = pageToken?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        val response = tradeApi.publicAdminListUserCredit(
            BillAdminListUserCreditRequest(
                enterpriseId = enterpriseId,
                billQueryType = when (dimension) {
                    com.elroren.domain.commerce.EnterpriseCreditUsageDimension.Member -> BillQueryType.User
                    com.elroren.domain.commerce.EnterpriseCreditUsageDimension.Organization -> BillQueryType.Org
                    // Nothing in getCreditUsageRecordPage routes the Project dimension here. The
                    // branch keeps the when exhaustive.
                    com.elroren.domain.commerce.EnterpriseCreditUsageDimension.Project -> BillQueryType.Space
                },
                startTime = safeStartTimestamp.toString(),
                endTime = safeEndTimestamp.toString(),
                pageToken = requestPageToken.toDouble(),
                pageSize = commerceMapper.creditUsagePageSize(pageSize).toDouble(),
                orderByField = BillOrderByField.BalanceTotal,
                orderByType = BillOrderByType.Desc,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        commerceMapper.mapAdminCreditUsagePage(
            dimension = dimension,
            data = response.data,
            requestPageToken = requestPageToken,
            requestPageSize = pageSize,
        )
    }

    private fun usageAccount(scope: com.elroren.domain.commerce.CreditUsageScope): Pair<String, CommonCozeAccountType> {
        if (scope == com.elroren.domain.commerce.CreditUsageScope.EnterprisePersonalCard) {
            val benefitAccount = benefitAccount()
            // The personal-card scope bills against the benefit account but always reports it as
            // Personal, whatever type that context resolves to. Its id may be blank when the
            // benefit context is an organization.
            return benefitAccount.optionalAccountId to CommonCozeAccountType.Personal
        }
        val account = usageAccount()
        return account.accountId to account.accountType
    }

    /**
     * Unlike the other account lookups, this one tolerates an organization context with no account
     * id.
     */
    internal fun benefitAccount(): ResolvedSubscriptionAccount {
        val value = benefitAccountContextProvider.invoke()
            ?: error("Benefit account context is unavailable")
        return resolveSubscriptionAccount(value, allowMissingOrganizationAccountId = true)
    }

    private fun subscriptionAccount(): ResolvedSubscriptionAccount {
        val value = accountContextProvider.invoke()
            ?: error("Commerce account context is unavailable")
        return resolveSubscriptionAccount(value, allowMissingOrganizationAccountId = false)
    }

    private fun usageAccount(): ResolvedSubscriptionAccount {
        val value = usageAccountContextProvider.invoke()
            ?: error("Usage account context is unavailable")
        return resolveSubscriptionAccount(value, allowMissingOrganizationAccountId = false)
    }

    private fun resolveSubscriptionAccount(
        context: CommerceAccountContext,
        allowMissingOrganizationAccountId: Boolean,
    ): ResolvedSubscriptionAccount {
        // A blank account id is rejected unless the caller allows it and the context is an
        // organization. A blank personal id always fails.
        if (context.accountId.isBlank() && !(allowMissingOrganizationAccountId && context.isOrganization)) {
            throw IllegalArgumentException("Commerce account id is blank")
        }
        return context.toResolvedSubscriptionAccount()
    }

    private fun CommerceAccountContext.toResolvedSubscriptionAccount(): ResolvedSubscriptionAccount {
        return if (isOrganization) {
            ResolvedSubscriptionAccount(
                accountId,
                CommonCozeAccountType.Organization,
                enterpriseId,
                enterpriseId,
                isAdmin,
            )
        } else {
            // Personal accounts carry a blank enterpriseId and never admin rights, but keep the
            // context's enterprise id as the available one for fallback lookups.
            ResolvedSubscriptionAccount(
                accountId,
                CommonCozeAccountType.Personal,
                "",
                enterpriseId,
                false,
            )
        }
    }

    /**
     * The account's own enterprise id wins, then the available one. Null when both are blank, so
     * callers never receive an empty string.
     */
    internal fun subscriptionDetailEnterpriseId(account: ResolvedSubscriptionAccount): String? =
        account.enterpriseId.takeIf { it.isNotBlank() } ?: account.availableEnterpriseId.takeIf { it.isNotBlank() }

    internal fun balanceEnterpriseId(account: ResolvedSubscriptionAccount): String? =
        account.enterpriseId.takeIf { it.isNotBlank() } ?: account.availableEnterpriseId.takeIf { it.isNotBlank() }
}
