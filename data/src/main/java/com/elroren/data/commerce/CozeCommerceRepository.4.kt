package com.elroren.data.commerce

import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.ProductCommonProductEntityType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionProductDetailRequest
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionProductDetailV2Request
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionsRequest
import com.elroren.api.trade.SubscriptionSubscriptionProductDetailVersion
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.QueryPolicy
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds

class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val devicePlatformProvider: () -> String,
    private val queryClient: CozeQueryClient,
    private val currentTimeMillis: () -> Long,
) : CommerceDataSource {

    private fun subscriptionCatalogQuery(): DataQuery<SubscriptionCatalog> {
        // Results are cached per device platform and count as fresh for 30 seconds.
        return queryClient.query(
            DataQueryKey(SubscriptionCatalogQueryNamespace, listOf(devicePlatformProvider().trim())),
            QueryPolicy(staleTime = 30.seconds),
        ) {
            loadSubscriptionCatalog()
        }
    }

    private suspend fun loadSubscriptionCatalog(): SubscriptionCatalog {
        // A blank platform is sent as null, not as an empty string. The cache key trims the same
        // value, so whitespace-only and empty platforms share one cache entry.
        val platform = devicePlatformProvider().trim().ifEmpty { null }
        val v2Response = tradeApi.publicGetSubscriptionProductDetailV2(
            SubscriptionPublicGetSubscriptionProductDetailV2Request(
                subscriptionProductDetailVersion = SubscriptionSubscriptionProductDetailVersion.V2,
                devicePlatform = platform,
            ),
        ).getOrThrow()
        // Either response failing aborts the whole catalog, so no partial catalog is built.
        apiErrorMapper.ensureSuccess(v2Response.code, v2Response.message)

        val planResponse = tradeApi.publicGetSubscriptionProductDetail(
            SubscriptionPublicGetSubscriptionProductDetailRequest(
                productEntityType = ProductCommonProductEntityType.SubsMsgCredit,
                devicePlatform = platform,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(planResponse.code, planResponse.message)

        val versionRights = v2Response.data?.memberVersionRights.orEmpty()
        val personalSubscriptions = versionRights.map { entry ->
            commerceMapper.mapSubscriptionPlan(
                entry = entry,
                skuList = planResponse.data?.productInfo?.skuList.orEmpty(),
            )
        }.filter { it.name.isNotBlank() }

        // The same version rights are reused with the team SKU list; entries with no team SKUs are
        // dropped as well as unnamed ones.
        val teamSubscriptions = versionRights.map { entry ->
            commerceMapper.mapSubscriptionPlan(
                entry = entry,
                skuList = planResponse.data?.teamPlanInfo?.skuList.orEmpty(),
                isTeamEdition = true,
            )
        }.filter { it.name.isNotBlank() && it.skus.isNotEmpty() }

        // The refresh time is the local clock when loading finished.
        return SubscriptionCatalog(
            personal = personalSubscriptions,
            team = teamSubscriptions,
            refreshedAtMillis = currentTimeMillis(),
        )
    }

    private suspend fun loadSubscriptionDetail(
        userId: String,
        forcePersonalAccount: Boolean,
    ): Result<SubscriptionDetail> = runCatchingPreservingSubscriptionCancellation {
        // forcePersonalAccount skips the account lookup entirely.
        val accountType = when {
            forcePersonalAccount -> CommonCozeAccountType.Personal
            else -> subscriptionAccount().accountType
        }
        val response = tradeApi.publicGetSubscriptions(
            SubscriptionPublicGetSubscriptionsRequest(
                userId = userId,
                accountType = accountType,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        response.data.toSubscriptionDetail(accountType)
    }

    override suspend fun getSubscriptionPreview(goodsId: String): Result<SubscriptionChangePreview> {
        return getSubscriptionPreview(
            goodsId,
            subscriptionAccount().accountType,
            false,
            true,
        )
    }

    override suspend fun getSubscriptionPreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab,
    ): Result<SubscriptionChangePreview> {
        // Cancellation is rethrown so the calling coroutine still stops; any other failure from
        // the account lookup becomes a failed Result instead of escaping.
        val accountType = try {
            subscriptionPreviewAccountType(versionTab)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
        return getSubscriptionPreview(
            goodsId,
            accountType,
            versionTab == SubscriptionVersionTab.Team,
            true,
        )
    }

    override suspend fun getFrozenCreditRestorePreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab,
    ): Result<SubscriptionChangePreview> {
        // Unlike the other preview paths, the account type comes straight from the tab with no
        // account lookup, and null is passed as the last argument.
        return getSubscriptionPreview(
            goodsId,
            when (versionTab) {
                SubscriptionVersionTab.Personal -> CommonCozeAccountType.Personal
                SubscriptionVersionTab.Team -> CommonCozeAccountType.Organization
            },
            false,
            null,
        )
    }

    private fun subscriptionPreviewAccountType(
        versionTab: SubscriptionVersionTab,
    ): CommonCozeAccountType {
        // The Team tab uses the current subscription account's type, so it need not be
        // Organization; only the Personal tab is fixed.
        return when (versionTab) {
            SubscriptionVersionTab.Personal -> CommonCozeAccountType.Personal
            SubscriptionVersionTab.Team -> subscriptionAccount().accountType
        }
    }

}
