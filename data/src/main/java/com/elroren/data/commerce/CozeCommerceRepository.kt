/*
 * Adapts commerce operations to backend calls: most overrides build a request for the trade API,
 * the optional plan-benefit API or the optional market-product API. They check the reply's code
 * and message with apiErrorMapper.ensureSuccess and then map the payload into a domain model.
 * Account scope comes from the injected context providers, which benefitAccount,
 * subscriptionAccount and usageAccount resolve into a ResolvedSubscriptionAccount under different
 * blank-id rules. The subscription catalog is cached through queryClient per device platform, and
 * a stale copy is served when a refresh fails. Degraded sections go to fallbackReporter, and
 * top-level functions hold the pure mapping rules for notices, summaries, quota counters,
 * capacities and minor-unit prices.
 */
package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.NoticePublicGetNoticeRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.query.CozeQueryClient
import com.elroren.data.query.requireQueryData
import com.elroren.domain.commerce.SettingsCommerceNotice
import kotlinx.datetime.Clock
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicGetBenefitTypeInfoRequest
import com.elroren.api.trade.BenefitPublicGetUserBenefitRequest
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.domain.commerce.StorageCapacityLimitPlan
import com.elroren.domain.commerce.resolveStorageCapacityLimitUpgradeLevel
import java.util.concurrent.CancellationException
import com.elroren.api.flow_marketplace_trade.CommonBenefitType as FlowCommonBenefitType
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.ProductCommonProductEntityType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionProductDetailRequest
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionProductDetailV2Request
import com.elroren.api.trade.SubscriptionSubscriptionProductDetailVersion
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.QueryPolicy
import kotlin.time.Duration.Companion.seconds
import com.elroren.api.market_product.ProductCommonProductEntityType as MarketProductEntityType
import com.elroren.api.market_product.PublicApiGetGlobalProductRequest
import com.elroren.api.trade.SecurityGetTradeConfRequest
import com.elroren.api.trade.SecurityTradeConfKey
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionPreviewInfoRequest
import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.api.trade.SubscriptionPublicCancelSubscriptionRequest
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.ProjectCollaborationPlanBenefit
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicGetTeamSeatPriceRequest
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicPurchaseTeamSeatsRequest
import com.elroren.api.trade.SubscriptionPublicCreateSubscriptionV2Request
import com.elroren.api.trade.SubscriptionPublicIAPCreateSubscriptionRequest
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.TeamSeatPrice
import com.elroren.api.flow_marketplace_trade.CommonAgreementStatus
import com.elroren.api.flow_marketplace_trade.CommonScene
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicCancelAgreementRequest
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicCheckAgreementSignRequest
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicSignAgreementRequest
import com.elroren.domain.commerce.TeamSeatAgreementOrder
import com.elroren.domain.commerce.TeamSeatAgreementStatus
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.trade.CommonChargeScene
import com.elroren.api.trade.MarketplaceCommonCozeAccountType
import com.elroren.api.trade.OrderPublicCreateChargeOrderRequest
import com.elroren.api.trade.OrderPublicIAPCreateChargeOrderRequest
import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.StorageExpansionPeriod
import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.StorageExpansionSku
import com.elroren.api.trade.CommonPayStatus
import com.elroren.api.trade.OrderGetTradeOrderRequest
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus
import com.elroren.api.trade.BillPublicCheckUserCreditBalanceRequest
import com.elroren.api.trade.BillPublicGetCreditBalanceDetailRequest
import com.elroren.api.trade.BillPublicGetCreditBalanceRequest
import com.elroren.api.trade.BillPublicGetCreditUsageSummaryRequest
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckTarget
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.CreditUsageSummary
import com.elroren.api.trade.BillAdminListUserCreditRequest
import com.elroren.api.trade.BillOrderByField
import com.elroren.api.trade.BillOrderByType
import com.elroren.api.trade.BillPublicListEntityCreditSummaryRequest
import com.elroren.api.trade.BillQueryType
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.api.market_product.ProductCommonUnitType
import com.elroren.api.market_product.PublicApiSKUInfo
import com.elroren.api.trade.BillBillOwner
import com.elroren.api.trade.CommonCozeBizType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailRequest
import com.elroren.domain.commerce.CreditBalanceBizType
import com.elroren.domain.commerce.SubscriptionCancelType
import com.elroren.api.market_product.MarketplaceCommonPrice
import com.elroren.api.trade.OrderPublicGetPurchaseOrderListRequest
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.commerce.StorageExpansionPrice
import com.elroren.api.flow_marketplace_trade.CommonCommonCounter
import com.elroren.api.trade.BenefitCommonCounter
import com.elroren.api.trade.CommonDurationUnitType
import com.elroren.api.trade.CommonRenewalCreditStatus
import com.elroren.api.trade.CommonResourceUsageStrategy
import com.elroren.api.trade.CommonSubscriptionRenewalType
import com.elroren.api.trade.CommonUserLevel
import com.elroren.api.trade.NoticeNoticeInfo
import com.elroren.api.trade.SubscriptionRenewalCreditInfo
import com.elroren.api.trade.SubscriptionSubscriptionDetailV2
import com.elroren.domain.commerce.AgentQuota
import com.elroren.domain.commerce.AgentQuotaStrategy
import com.elroren.domain.commerce.NextSubscriptionSummary
import com.elroren.domain.commerce.POINTS_BUY_ALLOWED_LEVELS
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.ProjectCollaborationQuotaStrategy
import com.elroren.domain.commerce.RenewalCreditInfo
import com.elroren.domain.commerce.RenewalCreditStatus
import com.elroren.domain.commerce.SettingsCommerceNoticeAction
import com.elroren.domain.commerce.SettingsCommerceNoticeItem
import com.elroren.domain.commerce.SubscriptionRenewCycle
import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.query.DataQueryNamespace

/**
 * Commerce adapter backed by TradeApi.
 */
class CozeCommerceRepository internal constructor(
    internal val tradeApi: TradeApi,
    private val planBenefitApi: FlowMarketplaceTradeApi? = null,
    private val marketProductApi: MarketProductApi? = null,
    internal val commerceMapper: CommerceMapper,
    internal val apiErrorMapper: ApiErrorMapper,
    private val defaultUsageRangeProvider: () -> Pair<Long, Long>,
    private val devicePlatformProvider: () -> String = { devicePlatformDefault() },
    private val accountContextProvider: () -> CommerceAccountContext = ::accountContextFallback,
    private val benefitAccountContextProvider: () -> CommerceAccountContext = accountContextProvider,
    private val usageAccountContextProvider: () -> CommerceAccountContext = accountContextProvider,
    internal val teamAccountContextProvider: () -> CommerceAccountContext = ::teamContextFallback,
    private val accountGenerationProvider: () -> Long = { accountGenerationDefault() },
    private val queryClient: CozeQueryClient = CozeQueryClient(accountGenerationProvider = accountGenerationProvider),
    private val fallbackReporter: SubscriptionDataFallbackReporter = SubscriptionDataFallbackReporter.None,
    private val reporterFallbackLog: (SubscriptionDataFallbackEvent) -> Unit = {},
    internal val currentTimeMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : CommerceDataSource {
    // The userId argument is not sent. The account comes from subscriptionAccount, and the reply's
    // notices are turned into display items by mapSettingsCommerceNotice.
    override suspend fun getSettingsCommerceNotice(
        userId: String,
        scene: String,
    ): Result<SettingsCommerceNotice> = kotlin.runCatching {
        // A blank scene is rejected before any account lookup or network call, and runCatching
        // turns that rejection into a failed Result.
        require(scene.isNotBlank()) { "商业化通知场景为空" }
        // subscriptionAccount rejects a blank account id for both personal and organization
        // contexts, so an unset context fails here and no request is sent.
        val account = subscriptionAccount()
        val response = tradeApi.publicGetNotice(
            NoticePublicGetNoticeRequest(
                scene = scene,
                source = NOTICE_SOURCE_APP,
                cozeAccountId = account.accountId,
                cozeAccountType = account.accountType,
            ),
        ).getOrThrow()
        // The reply code is checked before mapping. If the code passes but data or its notices are
        // missing, the result is a notice with no items.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        mapSettingsCommerceNotice(
            response.data?.notices.orEmpty(),
        )
    }

    internal companion object {
        const val MAX_PRICE_DECIMAL_PLACES = 12.0
        /**
         * Sent as the source field of each notice request built in getSettingsCommerceNotice.
         */
        const val NOTICE_SOURCE_APP = "app"

        /**
         * mapStorageExpansionPrice matches this against the whole trimmed amount, so only an
         * optional leading minus followed by digits passes. For example, "-250" and "0099" match,
         * while "12.5" and "+3" do not.
         */
        val INTEGER_AMOUNT_REGEX = Regex("-?\\d+")

        // Benefit types requested for subscription data.
        val SUBSCRIPTION_BENEFIT_TYPES: List<CommonBenefitType> = listOf(
            CommonBenefitType.ResourcePoint,
            CommonBenefitType.FreeResourcePoint,
            CommonBenefitType.VolcProResourcePoint,
            CommonBenefitType.SpaceAmount,
            CommonBenefitType.SpacePeopleNumber,
            CommonBenefitType.SpaceCollaboratorNumber,
            CommonBenefitType.ProjectCollaboratorCount,
            CommonBenefitType.ChannelResourcePoint,
            CommonBenefitType.PeriodicResourcePoint,
            CommonBenefitType.CutAndTryResourcePoint,
            CommonBenefitType.SpaceLongTaskNum,
            CommonBenefitType.VibeProjectNum,
            CommonBenefitType.VibeProjectCallQPM,
            CommonBenefitType.VibeProjectRollbackVersionNum,
            CommonBenefitType.VPBuildDeployNum,
            CommonBenefitType.CloudComputerMaxCpuMilli,
            CommonBenefitType.CloudComputerMaxCount,
            CommonBenefitType.CloudPhoneCount,
            CommonBenefitType.CloudAgentCount,
            CommonBenefitType.LocalAgentCount,
            CommonBenefitType.SpaceVideoQueuePriority,
            CommonBenefitType.SpaceVideoBrandWatermarkRemovable,
            CommonBenefitType.VideoCreateSeedanceV2,
            CommonBenefitType.CodingVefaasMaxCpuMilli,
            CommonBenefitType.StorageCapacity,
            CommonBenefitType.StorageExpandCapacity,
            CommonBenefitType.StorageCapacityExpandLimit,
            CommonBenefitType.StorageCapacityLimit,
            CommonBenefitType.SeatNumberLimit,
        )
    }

    /**
     * Coze 后台商业化真实数据源。
     */

    override suspend fun checkProductBenefitAvailability(
        userId: String,
        benefitTypes: Set<Int>,
    ): Result<Map<Int, Boolean>> = try {
        // userId is only checked for blankness and is never sent; the request is scoped by
        // benefitAccount. The result keeps the caller's integers as keys, so each requested type
        // gets an entry even when the reply omits it.
        require(userId.isNotBlank()) { "未获取到用户 ID" }
        // An empty set returns an empty map at once, with no account lookup and no request.
        if (benefitTypes.isEmpty()) {
            Result.success(emptyMap())
        } else {
            // Each integer is matched to the trade enum entry whose wire value toTradeInt converts
            // to that same integer. An integer with no match makes checkNotNull throw, and the
            // whole call fails before any request.
            val benefitTypeMap = benefitTypes.associateWith { benefitType ->
                checkNotNull(
                    CommonBenefitType.entries.firstOrNull {
                        commerceMapper.toTradeInt(it.wireValue) == benefitType
                    },
                ) { "不支持的商品权益类型：$benefitType" }
            }
            // benefitAccount accepts an organization context with a blank account id, so
            // optionalAccountId can be null in the request below.
            val account = benefitAccount()
            // The arguments are positional. The enterprise id is passed only when it is non-blank,
            // so a personal account, whose resolved enterpriseId is always empty, sends null.
            val response = tradeApi.publicGetSubscriptionDetailV2(
                SubscriptionPublicGetSubscriptionDetailV2Request(
                    benefitTypeMap.values.toList(),
                    account.optionalAccountId,
                    account.accountType,
                    true,
                    account.enterpriseId.takeIf(String::isNotBlank),
                    true,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val benefitInfos = response.data?.benefitTypeInfos ?: emptyMap()
            Result.success(
                benefitTypeMap.mapValues { (_, tradeBenefitType) ->
                    val benefit = benefitInfos[tradeBenefitType]
                    // A type missing from benefitTypeInfos gives a null strategy and a null total,
                    // which productBenefitAvailable reports as unavailable.
                    productBenefitAvailable(benefit?.strategy, benefit?.total)
                },
            )
        }
    } catch (e: CancellationException) {
        // The caught type is java.util.concurrent.CancellationException, the type coroutine
        // cancellation uses on the JVM, so a cancelled caller is not handed a failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * 只把存储额度值交给策略函数。
     */
    override suspend fun getStorageCapacityLimitUpgradeLevel(
        currentLevel: Int,
        availableLevels: List<Int>,
    ): Result<Int> = runCatching {
        // Two requests run in order: first the user's current StorageCapacityLimit benefit from
        // the trade API, then the per-level limits from the plan-benefit API. The plan API's
        // presence is checked only after the first request has been made.
        val account = benefitAccount()
        val userBenefit = tradeApi.publicGetUserBenefit(
            BenefitPublicGetUserBenefitRequest(
                benefitTypes = listOf(CommonBenefitType.StorageCapacityLimit),
                accountType = account.accountType,
                enterpriseId = account.enterpriseId.takeIf(String::isNotBlank),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(userBenefit.code, userBenefit.message)
        // Only the first StorageCapacityLimit entry and its effective item are used. A missing
        // entry leaves effectiveBenefit null, which gives a null current capacity and a required
        // add count of 0.
        val effectiveBenefit = userBenefit.data?.userBenefitInfos.orEmpty()
            .firstOrNull { it.benefitType == CommonBenefitType.StorageCapacityLimit }
            ?.effective
            ?.itemInfo
        // A missing plan-benefit API throws IllegalArgumentException from requireNotNull, and
        // runCatching returns it as a failure.
        val benefitApi = requireNotNull(planBenefitApi) {
        "Storage capacity plan benefit API is unavailable"
        }
        val benefitInfo = benefitApi.publicGetBenefitTypeInfo(
            SubscriptionPublicGetBenefitTypeInfoRequest(
                benefitTypes = listOf(
                    com.elroren.api.flow_marketplace_trade.CommonBenefitType.StorageCapacityLimit,
                ),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(
            code = benefitInfo.code,
            message = benefitInfo.message,
        )
        // Plans whose level has no integer code, or whose counter yields no capacity, are dropped.
        // Capacity is positive infinity for unlimited, the finite positive total for by-quota, and
        // absent for forbidden or a missing strategy.
        val plans = benefitInfo.data?.benefitTypeInfos
            ?.get(com.elroren.api.flow_marketplace_trade.CommonBenefitType.StorageCapacityLimit)
            .orEmpty()
            .mapNotNull { item ->
                val level = commerceMapper.toTradeInt(item.userLevel?.wireValue) ?: return@mapNotNull null
                val capacity = item.commonCounter.storageCapacityOrNull() ?: return@mapNotNull null
                StorageCapacityLimitPlan(level = level, capacity = capacity)
            }
        val currentCapacity = effectiveBenefit.storageCapacityOrNull()
        // requiredAddCount is how far usage exceeds the total, floored at 0: used 120 and total
        // 100 give 20, while used 50 and total 100 give 0. A null level from the resolver becomes
        // an error, so "no upgrade" reaches the caller as a failed Result.
        resolveStorageCapacityLimitUpgradeLevel(
            currentLevel = currentLevel,
            availableLevels = availableLevels,
            currentCapacity = currentCapacity,
            requiredAddCount = ((effectiveBenefit?.used ?: 0.0) - (effectiveBenefit?.total ?: 0.0)).coerceAtLeast(0.0),
            plans = plans,
        ) ?: error("没有可升级的存储容量套餐")
    }

    // Looks up plan capacities per user level for a single benefit type. Unknown types, a missing
    // API and reply errors all come back as a failed Result, and cancellation is rethrown.
    override suspend fun getUpgradePlanBenefits(
        benefitType: UpgradeBenefitType,
    ): Result<List<UpgradePlanBenefit>> = try {
        // The domain value is compared with each plan-benefit enum entry's wire value through
        // toTradeInt. No match throws IllegalArgumentException, which the catch below turns into a
        // failure.
        val tradeBenefitType = FlowCommonBenefitType.entries.firstOrNull { benefit ->
            commerceMapper.toTradeInt(benefit.wireValue) == benefitType.value
        } ?: throw IllegalArgumentException("Unsupported upgrade benefit type: ${benefitType.value}")
        // The plan-benefit API is required before any request is built; without it, requireNotNull
        // fails the call.
        val response = requireNotNull(planBenefitApi) {
            "Upgrade plan benefit API is unavailable"
        }.publicGetBenefitTypeInfo(SubscriptionPublicGetBenefitTypeInfoRequest(listOf(tradeBenefitType))).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Entries are dropped, not failed, when the level has no code or mapUpgradeBenefitCapacity
        // rejects the counter. For example, a by-quota total of 0 drops that level.
        Result.success(
            (response.data?.benefitTypeInfos?.get(tradeBenefitType) ?: emptyList()).mapNotNull { benefit ->
                val level = commerceMapper.toTradeInt(benefit.userLevel?.wireValue) ?: return@mapNotNull null
                val capacity = mapUpgradeBenefitCapacity(benefit.commonCounter)
                    ?: return@mapNotNull null
                UpgradePlanBenefit(
                    benefitType = benefitType,
                    level = level,
                    capacity = capacity,
                )
            },
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getSubscriptionSummary(
        userId: String,
    ): Result<SubscriptionSummary> = runCatching {
        // benefitAccount accepts an organization context without an account id, so cozeAccountId
        // may be null while the enterprise id still scopes the request.
        val account = benefitAccount()
        // Requests every type in SUBSCRIPTION_BENEFIT_TYPES with forceGetBenefit set. enterpriseId
        // goes through subscriptionDetailEnterpriseId, so a personal account inside an enterprise
        // still sends the enterprise id held as availableEnterpriseId.
        val response = tradeApi.publicGetSubscriptionDetailV2(
            SubscriptionPublicGetSubscriptionDetailV2Request(
                benefitTypes = SUBSCRIPTION_BENEFIT_TYPES,
                enterpriseId = subscriptionDetailEnterpriseId(account),
                cozeAccountId = account.optionalAccountId,
                cozeAccountType = account.accountType,
                forceGetBenefit = true,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // The clock is read at mapping time and passed on as nowMillis, which
        // formatMembershipSubtitle receives for the renewal text.
        mapSubscriptionSummary(
            response.data,
            commerceMapper = commerceMapper,
            nowMillis = currentTimeMillis(),
        )
    }

    // Both detail entry points share loadSubscriptionDetail. This one uses the context's account,
    // and getPersonalSubscriptionDetail differs only by passing forcePersonalAccount = true to
    // SubscriptionDetailLoader.
    override suspend fun getSubscriptionDetail(userId: String): Result<SubscriptionDetail> {
        return loadSubscriptionDetail(userId, forcePersonalAccount = false)
    }

    override suspend fun getPersonalSubscriptionDetail(userId: String): Result<SubscriptionDetail> {
        return loadSubscriptionDetail(userId, forcePersonalAccount = true)
    }

    override suspend fun getSubscriptionCatalog(
        forceRefresh: Boolean,
    ): Result<SubscriptionCatalog> {
        // The query object is fetched on every call, but its key is built only from the catalog
        // namespace and the trimmed platform, so calls for the same platform use the same key.
        val query = subscriptionCatalogQuery()
        // forceRefresh is passed through unchanged as the refresh's force flag, and
        // requireQueryData turns the query state into a Result.
        val result = query.refresh(force = forceRefresh).requireQueryData()
        if (result.isSuccess) return result
        // On refresh failure, fall back to the cached catalog if one is available.
        val stale = query.current().data ?: return result
        // The refresh error is reported under the Catalog stage with the fallback label
        // "stale_catalog". checkNotNull cannot trip here because result is known to be a failure.
        reportSubscriptionFallback(
            stage = SubscriptionDataFallbackStage.Catalog,
            fallback = "stale_catalog",
            error = checkNotNull(result.exceptionOrNull()),
        )
        // The caller sees a success carrying the cached catalog, whose loadedAtMillis still
        // records when that copy was loaded.
        return Result.success(stale)
    }

    // Invalidates the entry for the platform devicePlatformProvider returns now. Entries stored
    // under another platform key are not touched by this call.
    override fun invalidateSubscriptionCatalog() {
        subscriptionCatalogQuery().invalidate()
    }

    // The entry counts as stale after 30 seconds, and its loader is loadSubscriptionCatalog, so
    // exceptions from either request surface as the query's failure.
    private fun subscriptionCatalogQuery(): DataQuery<SubscriptionCatalog> {
        return queryClient.query(
            DataQueryKey(SubscriptionCatalogQueryNamespace, listOf(devicePlatformProvider().trim())),
            QueryPolicy(staleTime = 30.seconds),
        ) {
            loadSubscriptionCatalog()
        }
    }

    // Sends two requests in sequence, and both must pass their code check. The V2 product detail
    // supplies the member version rights, and the SubsMsgCredit product detail supplies the
    // personal and team SKU lists.
    internal suspend fun loadSubscriptionCatalog(): SubscriptionCatalog {
        // A platform that is blank after trimming is sent as null in both requests.
        val platform = devicePlatformProvider().trim().ifEmpty { null }
        val v2Response = tradeApi.publicGetSubscriptionProductDetailV2(
            SubscriptionPublicGetSubscriptionProductDetailV2Request(
                version = SubscriptionSubscriptionProductDetailVersion.V2,
                devicePlatform = platform,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(v2Response.code, v2Response.message)

        val planResponse = tradeApi.publicGetSubscriptionProductDetail(
            SubscriptionPublicGetSubscriptionProductDetailRequest(
                productType = ProductCommonProductEntityType.SubsMsgCredit,
                devicePlatform = platform,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(planResponse.code, planResponse.message)

        // Each version-rights entry is mapped twice: once against the personal SKU list and once,
        // as a team edition, against the team SKU list. A missing list maps with no SKUs.
        val versionRights = v2Response.data?.memberVersionRights.orEmpty()
        // Personal plans are kept whenever the mapped name is non-blank, even if they have no
        // SKUs.
        val personalSubscriptions = versionRights.map { entry ->
            commerceMapper.mapSubscriptionPlan(
                entry = entry,
                skuList = planResponse.data?.productInfo?.skuList.orEmpty(),
            )
        }.filter { it.name.isNotBlank() }

        // Team plans also need at least one SKU, so a version without team SKUs appears only among
        // the personal plans.
        val teamSubscriptions = versionRights.map { entry ->
            commerceMapper.mapSubscriptionPlan(
                entry = entry,
                skuList = planResponse.data?.teamPlanInfo?.skuList.orEmpty(),
                isTeamEdition = true,
            )
        }.filter { it.name.isNotBlank() && it.skus.isNotEmpty() }

        // loadedAtMillis records when this load finished, which the stale fallback in
        // getSubscriptionCatalog keeps.
        return SubscriptionCatalog(
            personalPlans = personalSubscriptions,
            teamPlans = teamSubscriptions,
            loadedAtMillis = currentTimeMillis(),
        )
    }

    // forcePersonalAccount is passed unchanged to SubscriptionDetailLoader together with this
    // repository and the user id. A fresh loader is built and invoked once per call.
    private suspend fun loadSubscriptionDetail(
        userId: String,
        forcePersonalAccount: Boolean,
    ): Result<SubscriptionDetail> = runCatchingPreservingSubscriptionCancellation {
        // The detail and its sections are built by SubscriptionDetailLoader.
        SubscriptionDetailLoader(this, userId, forcePersonalAccount)()
    }

    // Resolves the account type from the commerce context, and a missing or blank-id context
    // returns a failure before any request. The preview then rejects an empty goods id and asks
    // for the upgrade refund decision.
    override suspend fun getSubscriptionPreview(goodsId: String): Result<SubscriptionChangePreview> {
        val accountType = try {
            subscriptionAccount().accountType
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
        return getSubscriptionPreview(
            goodsId,
            accountType,
            false,
            true,
        )
    }

    // The Personal tab always previews as a personal account without reading the context. The Team
    // tab uses the context's account type, which is Personal when the context is not an
    // organization, and only the Team tab accepts an empty goods id.
    override suspend fun getSubscriptionPreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab,
    ): Result<SubscriptionChangePreview> {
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

    // Maps the tab to a fixed account type without consulting the context, so this path cannot
    // fail on account lookup. An empty goods id is rejected, and the refund decision flag is sent
    // as null.
    override suspend fun getFrozenCreditRestorePreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab,
    ): Result<SubscriptionChangePreview> {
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

    // Only the Team branch calls subscriptionAccount, so only that branch can throw on a blank
    // account id.
    private fun subscriptionPreviewAccountType(
        versionTab: SubscriptionVersionTab,
    ): CommonCozeAccountType {
        return when (versionTab) {
            SubscriptionVersionTab.Personal -> CommonCozeAccountType.Personal
            SubscriptionVersionTab.Team -> subscriptionAccount().accountType
        }
    }

    /** 交易接口适配层：把接口 DTO 映射为业务 DTO，并统一校验返回码。 */

    private suspend fun getSubscriptionPreview(
        goodsId: String,
        accountType: CommonCozeAccountType,
        allowEmptyGoodsId: Boolean,
        enableUpgradeRefundDecision: Boolean?,
    ): Result<SubscriptionChangePreview> = runCatching {
        // A blank goods id passes only when empty ids are allowed and the id has no characters at
        // all: a whitespace-only id fails in every case.
        require(goodsId.isNotBlank() || (allowEmptyGoodsId && goodsId.isEmpty())) {
            "订阅商品 ID 异常"
        }
        // A non-blank goods ID must be numeric
        require(goodsId.isBlank() || goodsId.toLongOrNull() != null) { "订阅商品 ID 异常" }
        // The goods id is sent as the original string, even though it was checked to parse as a
        // Long.
        val response = tradeApi.publicGetSubscriptionPreviewInfo(
            SubscriptionPublicGetSubscriptionPreviewInfoRequest(
                goodsId,
                accountType,
                enableUpgradeRefundDecision = enableUpgradeRefundDecision,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // A reply that passes the code check but has no data is treated as a failure, not as an
        // empty preview.
        response.data?.let(commerceMapper::mapSubscriptionChangePreview)
            ?: error("套餐变更预览失败")
    }

    override suspend fun getPaymentRetentionConfig(skuId: String): Result<PaymentRetentionConfig> =
        try {
            // A blank SKU id fails before the request, and the catch returns it as a failed
            // Result.
            require(skuId.isNotBlank()) { "订阅商品 ID 为空" }
            // The scene is the literal "cancel_pay" with the RetentionPopup config key, and the
            // SKU id scopes which popup is returned.
            val response = tradeApi.getTradeConf(
                SecurityGetTradeConfRequest(
                    scenes = listOf("cancel_pay"),
                    confType = SecurityTradeConfKey.RetentionPopup,
                    skuId = skuId,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val retentionPopup = response.data?.retentionPopup

            // A missing popup is a failure, as the config is then unavailable. Missing text fields
            // become empty strings.
            Result.success(
                retentionPopup?.let { popup ->
                    PaymentRetentionConfig(
                        title = popup.title.orEmpty(),
                        subtitle = popup.subtitle.orEmpty(),
                        subtitleIconUrl = popup.subtitleIcon.orEmpty(),
                        benefits = popup.benefitList.orEmpty(),
                        keepPaymentText = popup.confirmButtonText.orEmpty(),
                        exitPaymentText = popup.cancelButtonText.orEmpty(),
                    )
                } ?: error("挽留弹窗未配置"),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    // If the market-product API was not injected, the call fails with no request made.
    override suspend fun getCreditTopUpSkus(): Result<List<CreditTopUpSku>> = runCatching {
        val productApi = marketProductApi ?: error("积分商品接口未接入")
        val productRequest = PublicApiGetGlobalProductRequest(
            entityType = MarketProductEntityType.MsgCredit,
        )
        val response = productApi.publicGetGlobalProductDetail(productRequest).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)

        // SKUs the mapper returns as null are dropped first, then any with a blank goodsId, so an
        // empty list is still a success.
        response.data?.skus.orEmpty()
            .mapNotNull(commerceMapper::mapCreditTopUpSku)
            .filter { sku -> sku.goodsId.isNotBlank() }
    }

    override suspend fun getAgentCreationQuota(userId: String): Result<AgentCreationQuota> =
        runCatching {
            // benefitAccount is used, so an organization context with a blank id is accepted and
            // sends no account id.
            val account = benefitAccount()
            // The arguments are positional: benefit types, optional account id, account type,
            // true, and the enterprise id only when non-blank.
            val response = tradeApi.publicGetSubscriptionDetailV2(
                SubscriptionPublicGetSubscriptionDetailV2Request(
                    SUBSCRIPTION_BENEFIT_TYPES,
                    account.optionalAccountId,
                    account.accountType,
                    true,
                    account.enterpriseId.takeIf { it.isNotBlank() },
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)

            // A missing benefit map counts as empty, so both quotas become Forbidden. A counter
            // that is present but has no strategy, or a by-quota counter without a total, makes
            // toAgentQuota throw and fails the whole call.
            val benefitTypeInfos = response.data?.benefitTypeInfos.orEmpty()

            AgentCreationQuota(
                cloud = benefitTypeInfos.agentQuotaOrForbidden(
                    CommonBenefitType.CloudAgentCount,
                ),
                local = benefitTypeInfos.agentQuotaOrForbidden(
                    CommonBenefitType.LocalAgentCount,
                ),
            )
        }

    override suspend fun getAgentTemplateUpgradeOffer(
        currentLevel: Int,
        availableLevels: List<Int>,
        userLevelNames: Map<Int, String>,
    ): Result<AgentTemplateUpgradeOffer> = try {
        // The local copy shadows the nullable property, so the code below uses a non-null API; a
        // missing API fails here before any request.
        val planBenefitApi = requireNotNull(planBenefitApi) {
            "Agent template plan benefit API is unavailable"
        }
        // Only CloudAgentCount is requested, so the offer is computed from cloud template quotas
        // per level.
        val response = planBenefitApi.publicGetBenefitTypeInfo(
            SubscriptionPublicGetBenefitTypeInfoRequest(
                benefitTypes = listOf(FlowCommonBenefitType.CloudAgentCount),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Each kept entry becomes a level paired with its capacity, which is positive infinity for
        // unlimited; entries whose level has no code are dropped.
        val benefits = response.data
            ?.benefitTypeInfos
            ?.get(FlowCommonBenefitType.CloudAgentCount)
            .orEmpty()
            .mapNotNull { benefit ->
                val level = commerceMapper.toTradeInt(benefit.userLevel?.wireValue) ?: return@mapNotNull null
                // A level without a capacity has no quota entry.
                benefit.commonCounter.agentTemplateCapacity()?.let { level to it }
            }
        // A null offer becomes an error, so the caller sees "nothing to upgrade to" as a failed
        // Result. This includes the case where the current level is already unlimited.
        Result.success(
            resolveAgentTemplateUpgradeOffer(
                currentLevel = currentLevel,
                availableLevels = availableLevels,
                userLevelNames = userLevelNames,
                benefits = benefits,
            ) ?: error("没有可升级的套餐"),
        )
    } catch (e: CancellationException) {
        // Cancellation propagates so the calling coroutine stops instead of getting a failed result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getProjectCollaborationPlanBenefits(): Result<List<ProjectCollaborationPlanBenefit>> =
        runCatching {
            // A missing plan-benefit API fails the call before the request.
            val planBenefitApi = requireNotNull(planBenefitApi) {
                "Project collaboration plan benefit API is unavailable"
            }
            val response = planBenefitApi.publicGetBenefitTypeInfo(
                SubscriptionPublicGetBenefitTypeInfoRequest(
                    benefitTypes = listOf(FlowCommonBenefitType.ProjectCollaboratorCount),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // Entries are dropped when the level has no code or when
            // mapProjectCollaborationPlanBenefit rejects the counter, for example a fractional or
            // negative count. A missing reply list gives an empty result.
            response.data
                ?.benefitTypeInfos
                ?.get(FlowCommonBenefitType.ProjectCollaboratorCount)
                .orEmpty()
                .mapNotNull { benefit ->
                    val level = commerceMapper.toTradeInt(benefit.userLevel?.wireValue) ?: return@mapNotNull null
                    mapProjectCollaborationPlanBenefit(benefit.commonCounter)
                        ?.let { ProjectCollaborationPlanBenefit(level, it) }
                }
        }

    override suspend fun cancelSubscription(target: SubscriptionCancellationTarget): Result<Unit> = runCatching {
        // The subscription id and the scope are both checked before any request, so a stale or
        // mismatched target never reaches the API.
        require(target.subscribeId.isNotBlank()) { "缺少订阅 ID" }
        // The target is rechecked against the live context, so a target resolved for an earlier
        // account or enterprise is refused without calling the API.
        requireCancellationScope(target)
        // Only subscribeId and the mapped subscription type are sent; the target's account fields
        // serve only the scope check above.
        val response = tradeApi.publicCancelSubscription(
            SubscriptionPublicCancelSubscriptionRequest(
                subscribeId = target.subscribeId,
                subscribeType = commerceMapper.toSubscriptionType(target.type),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        Unit
    }


    // The two channels call different endpoints and read the payment fields from different places.
    // Fields the reply leaves null become empty strings instead of failing the order.
    override suspend fun createSubscriptionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel
    ): Result<SubscriptionOrderResult> = runCatching {
        require(goodsId.isNotBlank()) { "缺少订阅商品 ID" }
        when (channel) {
            // Native pay is the only path that fills agreementOrderId, and it takes payParams
            // straight from the reply.
            SubscriptionPurchaseChannel.NativePay -> {
                val response = tradeApi.publicCreateSubscriptionV2(
                    SubscriptionPublicCreateSubscriptionV2Request(
                        goodsId = goodsId,
                        )
                ).getOrThrow()
                apiErrorMapper.ensureSuccess(response.code, response.message)
                // A reply that passes the code check but has null data is still reported as a
                // failure.
                val data = response.data ?: error("订阅订单创建失败")
                SubscriptionOrderResult(
                    subscribeId = data.subscribeId.orEmpty(),
                    orderId = data.orderId.orEmpty(),
                    agreementOrderId = data.agreementOrderId.orEmpty(),
                    payParams = data.payParams.orEmpty(),
                    appId = data.appId.orEmpty(),
                    merchantId = data.merchantId.orEmpty()
                )
            }
            // IAP takes payParams from sdkParams, and takes the app, merchant, trade number,
            // amount, product id and uuid from iapCommonBizParams. agreementOrderId is not set on
            // this path.
            SubscriptionPurchaseChannel.Iap -> {
                val response = tradeApi.publicIAPCreateSubscription(
                    SubscriptionPublicIAPCreateSubscriptionRequest(
                        goodsId = goodsId,
                        )
                ).getOrThrow()
                apiErrorMapper.ensureSuccess(response.code, response.message)
                val data = response.data ?: error("订阅订单创建失败")
                val iapParams = data.iapCommonBizParams
                SubscriptionOrderResult(
                    subscribeId = data.subscribeId.orEmpty(),
                    orderId = data.orderId.orEmpty(),
                    payParams = data.sdkParams.orEmpty(),
                    appId = iapParams?.appId.orEmpty(),
                    merchantId = iapParams?.merchantId.orEmpty(),
                    tradeNo = iapParams?.cjTradeNo.orEmpty(),
                    totalAmount = iapParams?.totalAmount.orEmpty(),
                    iapProductId = iapParams?.iapProductId.orEmpty(),
                    uuid = iapParams?.uuid.orEmpty()
                )
            }
        }
    }

    // Cancellation is rethrown; any other failure is returned as a failed Result.
    override suspend fun getTeamSeatPrice(seatCount: Int): Result<TeamSeatPrice> = try {
        // A count below 1 fails before the API check. The count is sent as a Double, so 3 becomes
        // 3.0.
        require(seatCount >= 1) { "增购席位数不能小于 1" }
        // A missing API throws IllegalArgumentException, which the catch below turns into a failed
        // Result.
        val api = planBenefitApi ?: throw IllegalArgumentException("Team seat pricing API is unavailable")
        val response = api.publicGetTeamSeatPrice(
            SubscriptionPublicGetTeamSeatPriceRequest(seatCount = seatCount.toDouble())
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        Result.success(commerceMapper.mapTeamSeatPrice(response.data))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Cancellation is rethrown; any other failure is returned as a failed Result.
    override suspend fun createTeamSeatOrder(
        seatCount: Int,
        enableAutoRenew: Boolean
    ): Result<TeamSeatOrderResult> = try {
        // Same validation as the price query, so both calls reject a count below 1 in the same
        // way; enableAutoRenew is forwarded as given.
        require(seatCount >= 1) { "增购席位数不能小于 1" }
        val api = planBenefitApi ?: throw IllegalArgumentException("Team seat purchase API is unavailable")
        val response = api.publicPurchaseTeamSeats(
            SubscriptionPublicPurchaseTeamSeatsRequest(
                seatCount = seatCount.toDouble(),
                enableAutoRenew = enableAutoRenew
            )
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        Result.success(commerceMapper.mapTeamSeatOrder(response.data))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createTeamSeatAgreement(): Result<TeamSeatAgreementOrder> = runCatching {
        // Signs the TeamSeat scene agreement. A missing API fails here before any request.
        val api = requireNotNull(planBenefitApi) { "Team seat agreement API is unavailable" }
        val response = api.publicSignAgreement(
            SubscriptionPublicSignAgreementRequest(CommonScene.TeamSeat)
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)

        // The reply must carry data, a non-blank sign order number and non-blank pay params. appId
        // and merchantId may still be empty.
        val data = requireNotNull(response.data) { "签约参数获取失败" }
        val signOrderNo = data.agreementSignOrderNo.orEmpty()
        if (signOrderNo.isBlank()) {
            error("签约订单号为空")
        }
        val payParams = data.payParams.orEmpty()
        if (payParams.isBlank()) {
            error("签约参数为空")
        }
        TeamSeatAgreementOrder(
            agreementOrderNo = signOrderNo,
            payParams = payParams,
            appId = data.appId.orEmpty(),
            merchantId = data.merchantId.orEmpty()
        )
    }

    override suspend fun getTeamSeatAgreementStatus(agreementOrderNo: String): Result<TeamSeatAgreementStatus> =
        runCatching {
            // A blank order number fails before the API check, so no request is sent.
            require(agreementOrderNo.isNotBlank()) { "签约订单号为空" }
            val api = requireNotNull(planBenefitApi) { "Team seat agreement API is unavailable" }
            val response = api.publicCheckAgreementSign(
                SubscriptionPublicCheckAgreementSignRequest(agreementOrderNo)
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)

            // Init maps to Pending and InEffect to Active. Any other status, including missing
            // data or a missing status, maps to Failed.
            when (response.data?.status) {
                CommonAgreementStatus.Init -> TeamSeatAgreementStatus.Pending
                CommonAgreementStatus.InEffect -> TeamSeatAgreementStatus.Active
                else -> TeamSeatAgreementStatus.Failed
            }
        }

    override suspend fun cancelTeamSeatAutoRenewal(): Result<Unit> = runCatching {
        val api = requireNotNull(planBenefitApi) { "Team seat cancellation API is unavailable" }
        // Cancels the TeamSeat scene agreement, the same scene that createTeamSeatAgreement signs.
        val response = api.publicCancelAgreement(
            SubscriptionPublicCancelAgreementRequest(CommonScene.TeamSeat)
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Success requires data.success to be exactly true, so null data or a null flag fails. The
        // error text prefers the server message over the local one.
        if (response.data?.success != true) {
            error(response.message ?: "取消席位自动续费失败")
        }
    }


    override suspend fun createCreditChargeOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
        accountScope: CreditChargeAccountScope,
    ): Result<CreditChargeOrderResult> {
        // Cancellation is rethrown; every other failure becomes a failed Result.
        return try {
            require(goodsId.isNotBlank()) { "积分商品 ID 异常" }
            // A personal scope sends no enterprise id. An organization scope sends its trimmed
            // enterprise id, and one that is blank after trimming fails before any request.
            val normalizedAccountScope = when (accountScope) {
                CreditChargeAccountScope.Personal -> {
                    MarketplaceCommonCozeAccountType.Personal to null
                }
                is CreditChargeAccountScope.Organization -> {
                    val enterpriseId = accountScope.enterpriseId.trim()
                    require(enterpriseId.isNotBlank()) { "Enterprise credit charge order requires enterprise ID" }
                    MarketplaceCommonCozeAccountType.Organization to enterpriseId
                }
            }
            // cozeAccountId here holds the enterprise id from the scope and is sent in the
            // request's enterpriseId field.
            val (accountType, cozeAccountId) = normalizedAccountScope
            val result = when (channel) {
                // Both channels fix the quantity at 1.0 and the charge scene at ResourcePoint.
                SubscriptionPurchaseChannel.NativePay -> {
                    val response = tradeApi.publicCreateChargeOrder(
                        OrderPublicCreateChargeOrderRequest(
                            goodsId = goodsId,
                            quantity = 1.0,
                            chargeScene = CommonChargeScene.ResourcePoint,
                            accountType = accountType,
                            enterpriseId = cozeAccountId,
                        ),
                    ).getOrThrow()
                    apiErrorMapper.ensureSuccess(response.code, response.message)
                    val data = response.data ?: error("积分订单创建失败")
                    CreditChargeOrderResult(
                        orderId = data.orderId.orEmpty(),
                        payParams = data.payParams.orEmpty(),
                        appId = data.appId.orEmpty(),
                        merchantId = data.merchantId.orEmpty(),
                    )
                }

                // The IAP reply nests its fields under commonData, and payParams is taken from
                // iapSdkParams.
                SubscriptionPurchaseChannel.Iap -> {
                    val response = tradeApi.publicIAPCreateChargeOrder(
                        OrderPublicIAPCreateChargeOrderRequest(
                            goodsId = goodsId,
                            quantity = 1.0,
                            chargeScene = CommonChargeScene.ResourcePoint,
                            accountType = accountType,
                            enterpriseId = cozeAccountId,
                        ),
                    ).getOrThrow()
                    apiErrorMapper.ensureSuccess(response.code, response.message)
                    val data = response.data?.commonData ?: error("积分订单创建失败")
                    val iapParams = data.iapCommonBizParams
                    CreditChargeOrderResult(
                        orderId = data.orderId.orEmpty(),
                        payParams = data.iapSdkParams.orEmpty(),
                        appId = iapParams?.appId.orEmpty(),
                        merchantId = iapParams?.merchantId.orEmpty(),
                        tradeNo = iapParams?.cjTradeNo.orEmpty(),
                        totalAmount = iapParams?.totalAmount.orEmpty(),
                        iapProductId = iapParams?.iapProductId.orEmpty(),
                        uuid = iapParams?.uuid.orEmpty(),
                    )
                }
            }
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getStorageExpansionProduct(): Result<StorageExpansionProduct> {
        return runCatching {
            // The personal-account check runs before the API check, so an organization context
            // fails with the account error even when the API is also missing.
            requirePersonalStorageExpansionAccount()
            val api = marketProductApi ?: error("云盘扩容商品接口未接入")
            val response = api.publicGetGlobalProductDetailV2(
                PublicApiGetGlobalProductRequest(
                    entityType = MarketProductEntityType.CloudDriveCapacityExpansion,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // Null data still yields a product, with empty strings, no limited-discount flag and
            // no SKUs.
            val data = response.data
            // Only nonRenewSkus are listed, and SKUs that mapStorageExpansionSku rejects are
            // dropped. Yearly SKUs come first and ties sort by goodsId as text: Month a, Year b,
            // Year a becomes Year a, Year b, Month a.
            StorageExpansionProduct(
                productId = data?.metaInfo?.productId.orEmpty(),
                name = data?.metaInfo?.name.orEmpty(),
                description = data?.metaInfo?.description.orEmpty(),
                hasLimitedDiscount = data?.opTags.orEmpty().contains(ProductCommonOpTagType.LimitedDiscount),
                skus = data?.skuGroup?.nonRenewSkus
                    .orEmpty()
                    .mapNotNull { mapStorageExpansionSku(it) }
                    .sortedWith(
                        compareBy<StorageExpansionSku>(
                            { if (it.period == StorageExpansionPeriod.Year) 0 else 1 },
                            { it.goodsId },
                        ),
                    ),
            )
        }
    }


    override suspend fun getStorageExpansionCapacityMb(): Result<Double> = runCatching {
        // The account is always personal after this check, so enterpriseId below is always sent as
        // null.
        val resolver = requirePersonalStorageExpansionAccount()
        // Only StorageExpandCapacity is requested for the resolved personal account.
        val response = tradeApi.publicGetSubscriptionDetailV2(
            SubscriptionPublicGetSubscriptionDetailV2Request(
                benefitTypes = listOf(CommonBenefitType.StorageExpandCapacity),
                cozeAccountId = resolver.optionalAccountId,
                cozeAccountType = resolver.accountType,
                enterpriseId = resolver.enterpriseId.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Only a finite, non-negative total counts; anything else falls back to 0.
        response.data?.benefitTypeInfos
            ?.get(CommonBenefitType.StorageExpandCapacity)
            ?.total
            ?.takeIf { it.isFinite() && it >= 0.0 }
            ?: 0.0
    }

    override suspend fun createStorageExpansionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
    ): Result<StorageExpansionOrderResult> = runCatching {
        val resolver = requirePersonalStorageExpansionAccount()
        // A blank goods id fails after the account check. The id is not trimmed.
        val normalizedGoodsId = goodsId.takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("云盘扩容商品 ID 异常")
        when (channel) {
            SubscriptionPurchaseChannel.NativePay -> {
                // Quantity is not passed. accountType converts the resolved type, which the
                // personal check above fixes to Personal.
                val response = tradeApi.publicCreateChargeOrder(
                    OrderPublicCreateChargeOrderRequest(
                        goodsId = normalizedGoodsId,
                        chargeScene = CommonChargeScene.StorageExpand,
                        accountType = resolver.accountType.toMarketplaceAccountType(),
                    ),
                ).getOrThrow()
                apiErrorMapper.ensureSuccess(response.code, response.message)
                val data = response.data ?: error("云盘扩容订单创建失败")
                // All four payment fields must be non-blank, so the orEmpty calls below never
                // substitute on this path.
                require(
                    !data.orderId.isNullOrBlank() &&
                        !data.payParams.isNullOrBlank() &&
                        !data.appId.isNullOrBlank() &&
                        !data.merchantId.isNullOrBlank(),
                ) {
                    "云盘扩容订单缺少支付参数"
                }
                StorageExpansionOrderResult(
                    orderId = data.orderId.orEmpty(),
                    payParams = data.payParams.orEmpty(),
                    appId = data.appId.orEmpty(),
                    merchantId = data.merchantId.orEmpty(),
                )
            }

            SubscriptionPurchaseChannel.Iap -> {
                val response = tradeApi.publicIAPCreateChargeOrder(
                    OrderPublicIAPCreateChargeOrderRequest(
                        goodsId = normalizedGoodsId,
                        chargeScene = CommonChargeScene.StorageExpand,
                        accountType = resolver.accountType.toMarketplaceAccountType(),
                    ),
                ).getOrThrow()
                apiErrorMapper.ensureSuccess(response.code, response.message)
                val data = response.data?.commonData ?: error("云盘扩容订单创建失败")
                val iapBizParams = data.iapCommonBizParams
                // IAP requires the order id, the SDK params and the IAP product id. appId,
                // merchantId, the trade number, the amount and the uuid may still be empty.
                require(
                    !data.orderId.isNullOrBlank() &&
                        !data.iapSdkParams.isNullOrBlank() &&
                        !iapBizParams?.iapProductId.isNullOrBlank(),
                ) {
                    "云盘扩容订单缺少 IAP 参数"
                }
                StorageExpansionOrderResult(
                    orderId = data.orderId.orEmpty(),
                    payParams = data.iapSdkParams.orEmpty(),
                    appId = iapBizParams?.appId.orEmpty(),
                    merchantId = iapBizParams?.merchantId.orEmpty(),
                    tradeNo = iapBizParams?.cjTradeNo.orEmpty(),
                    totalAmount = iapBizParams?.totalAmount.orEmpty(),
                    iapProductId = iapBizParams?.iapProductId.orEmpty(),
                    uuid = iapBizParams?.uuid.orEmpty(),
                )
            }
        }
    }

    override suspend fun getSubscriptionOrderStatus(orderId: String): Result<SubscriptionPurchaseOrderStatus> = runCatching {
        // A blank order id fails before the request.
        require(orderId.isNotBlank()) {
            "订单编号为空"
        }
        val response = tradeApi.getTradeOrder(
            OrderGetTradeOrderRequest(
                orderId = orderId,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)

        // Init, Success and Closed map one to one, and missing data or a missing pay status
        // becomes Unknown. The when has no else branch, so a new CommonPayStatus value would stop
        // this from compiling.
        when (response.data?.payStatus) {
            CommonPayStatus.Init -> SubscriptionPurchaseOrderStatus.Pending
            CommonPayStatus.Success -> SubscriptionPurchaseOrderStatus.Success
            CommonPayStatus.Closed -> SubscriptionPurchaseOrderStatus.Closed
            null -> SubscriptionPurchaseOrderStatus.Unknown
        }
    }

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

    override suspend fun getCreditBalanceSummary(
        userId: String,
    ): Result<CreditBalanceSummary> {
        // userId is not sent. Scope comes from benefitAccount, and the enterprise id from
        // balanceEnterpriseId, which falls back to availableEnterpriseId.
        return runCatching {
            val account = benefitAccount()
            val response = tradeApi.publicGetCreditBalance(
                BillPublicGetCreditBalanceRequest(
                    accountType = account.accountType,
                    cozeAccountId = account.optionalAccountId,
                    enterpriseId = balanceEnterpriseId(account),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val data = response.data
            // formatCreditBalance gives display strings, while creditBalanceAmount reads the
            // numeric remain from the same field. Every returned item is mapped and none are
            // filtered.
            CreditBalanceSummary(
                totalBalance = commerceMapper.formatCreditBalance(data?.totalBalance),
                totalRemain = commerceMapper.formatCreditBalance(data?.totalRemain),
                totalRemainAmount = commerceMapper.creditBalanceAmount(data?.totalRemain),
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
            // Blank workspace or project ids are sent as null, and autoCreateCurrentCycle is
            // always true. toWire maps a null biz type to null.
            val response = tradeApi.publicCheckUserCreditBalance(
                BillPublicCheckUserCreditBalanceRequest(
                    accountType = account.accountType,
                    cozeAccountId = account.optionalAccountId,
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
            val sourceType = commerceMapper.creditBalanceSourceToWire(source)
            val account = benefitAccount()
            // Unlike the summary and check calls, enterpriseId uses only the account's own
            // enterpriseId, with no availableEnterpriseId fallback, so a personal account sends
            // null.
            val response = tradeApi.publicGetCreditBalanceDetail(
                BillPublicGetCreditBalanceDetailRequest(
                    accountType = account.accountType,
                    cozeAccountId = account.optionalAccountId,
                    enterpriseId = account.enterpriseId.takeIf { it.isNotBlank() },
                    userBenefitSourceType = sourceType,
                    pageToken = commerceMapper.normalizedPageToken(pageToken),
                    pageSize = commerceMapper.creditDetailPageSize(pageSize),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // The converted source type is passed back to the mapper along with the domain source.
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
            // Missing bounds are filled from defaultUsageRangeProvider, and both timestamps are
            // sent as decimal strings of seconds.
            val range = resolveUsageRange(startTimestampSeconds, endTimestampSeconds)
            // The account is resolved first. For EnterpriseMember and EnterpriseOrganization,
            // scope.toBillOwner then throws while the request is built, so those scopes return a
            // failed Result from this method.
            val (accountIdentity, accountType) = usageAccount(scope)
            val response = tradeApi.publicGetCreditUsageSummary(
                BillPublicGetCreditUsageSummaryRequest(
                    startTimestamp = range.first.toString(),
                    endTimestamp = range.second.toString(),
                    cozeAccountId = accountIdentity,
                    cozeAccountType = accountType,
                    enterpriseId = enterpriseId.takeIf { it.isNotBlank() },
                    billOwner = scope.toBillOwner(),
                    cozeUserId = userId,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val summary = response.data
            // getUsageLimitInfo turns the fixed and monthly limiters into a label and a flag,
            // stored as limitText and limitReached.
            val (usageLimitLabel, hasUsageLimit) = commerceMapper.getUsageLimitInfo(
                summary?.fixLimiter,
                summary?.monthlyLimiter,
            )
            // A null summary gives a total of 0.0 and no categories, and categories the mapper
            // returns as null are dropped.
            CreditUsageSummary(
                total = summary?.total ?: 0.0,
                categories = summary?.categoryTotal.orEmpty().mapNotNull(commerceMapper::mapCreditUsageCategoryTotal),
                limitText = usageLimitLabel,
                limitReached = hasUsageLimit,
            )
        }
    }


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
        // Personal, personal-card, enterprise and project scopes read entity credit summaries,
        // while member and organization scopes read the enterprise admin list. The when has no
        // else branch, so a new scope must be routed here before the code compiles.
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
        // Missing bounds are filled from defaultUsageRangeProvider before the request is built.
        val (safeStartTimestamp, safeEndTimestamp) = resolveUsageRange(
            startTimestampSeconds = startTimestampSeconds,
            endTimestampSeconds = endTimestampSeconds,
        )
        // EnterprisePersonalCard is resolved from the benefit account as Personal; other scopes
        // use the usage account.
        val resolvedAccount = usageAccount(scope)
        // category is sent only when given, converted by the mapper. Page size goes through
        // creditUsagePageSize and is sent as a Double, and the page token is normalized first.
        val response = tradeApi.publicListEntityCreditSummary(
            BillPublicListEntityCreditSummaryRequest(
                startTimestamp = safeStartTimestamp.toString(),
                endTimestamp = safeEndTimestamp.toString(),
                cozeAccountId = resolvedAccount.first,
                cozeAccountType = resolvedAccount.second,
                enterpriseId = enterpriseId.takeIf { it.isNotBlank() },
                billOwner = scope.toBillOwner(),
                cozeUserId = userId,
                category = category?.let(commerceMapper::creditUsageCategoryToWire),
                pageSize = commerceMapper.creditUsagePageSize(pageSize).toDouble(),
                pageToken = commerceMapper.normalizedPageToken(pageToken),
            ),
        ).getOrThrow()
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
        // A blank enterprise id fails before the range is resolved or any request is made. The id
        // is sent as given.
        require(enterpriseId.isNotBlank()) { "企业 ID 为空" }
        val (safeStartTimestamp, safeEndTimestamp) = resolveUsageRange(
            startTimestampSeconds = startTimestampSeconds,
            endTimestampSeconds = endTimestampSeconds,
        )
        // The admin list is paged by page number; missing or non-positive tokens mean the first page.
        val requestPageToken = pageToken?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        // Page tokens parse as page numbers: "3" requests page 3, while "0", "-2", "abc" or null
        // request page 1. Rows are ordered by balance total, descending.
        val response = tradeApi.publicAdminListUserCredit(
            BillAdminListUserCreditRequest(
                enterpriseId = enterpriseId,
                queryType = when (dimension) {
                    com.elroren.domain.commerce.EnterpriseCreditUsageDimension.Member -> BillQueryType.User
                    com.elroren.domain.commerce.EnterpriseCreditUsageDimension.Organization -> BillQueryType.Org
                    com.elroren.domain.commerce.EnterpriseCreditUsageDimension.Project -> BillQueryType.Space
                },
                startTimestamp = safeStartTimestamp.toString(),
                endTimestamp = safeEndTimestamp.toString(),
                page = requestPageToken.toDouble(),
                pageSize = commerceMapper.creditUsagePageSize(pageSize).toDouble(),
                orderByField = BillOrderByField.BalanceTotal,
                orderByType = BillOrderByType.Desc,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // The mapper gets the page number actually requested and the caller's raw pageSize, while
        // the request used the value returned by creditUsagePageSize.
        commerceMapper.mapAdminCreditUsagePage(
            dimension = dimension,
            data = response.data,
            requestPageToken = requestPageToken,
            requestPageSize = pageSize,
        )
    }

    // EnterprisePersonalCard always reports as Personal with the benefit account's id, or an empty
    // string when that id is blank, even when the context is an organization. Every other scope
    // uses the usage context, which must have a non-blank id.
    private fun usageAccount(scope: com.elroren.domain.commerce.CreditUsageScope): Pair<String, CommonCozeAccountType> {
        if (scope == com.elroren.domain.commerce.CreditUsageScope.EnterprisePersonalCard) {
            val benefitAccount = benefitAccount()
            return benefitAccount.optionalAccountId.orEmpty() to CommonCozeAccountType.Personal
        }
        val account = usageAccount()
        return account.accountId to account.accountType
    }

    // Used for benefit, balance and quota reads. An organization context with a blank account id
    // is accepted, so optionalAccountId may be null downstream.
    internal fun benefitAccount(): ResolvedSubscriptionAccount {
        val value = benefitAccountContextProvider.invoke()
            ?: error("Benefit account context is unavailable")
        return resolveSubscriptionAccount(value, allowMissingOrganizationAccountId = true)
    }

    // Requires a non-blank account id for both personal and organization contexts.
    private fun subscriptionAccount(): ResolvedSubscriptionAccount {
        val value = accountContextProvider.invoke()
            ?: error("Commerce account context is unavailable")
        return resolveSubscriptionAccount(value, allowMissingOrganizationAccountId = false)
    }

    // Reads the usage provider, which defaults to the main account provider, under the same
    // non-blank id rule as subscriptionAccount.
    private fun usageAccount(): ResolvedSubscriptionAccount {
        val value = usageAccountContextProvider.invoke()
            ?: error("Usage account context is unavailable")
        return resolveSubscriptionAccount(value, allowMissingOrganizationAccountId = false)
    }

    private fun resolveSubscriptionAccount(
        context: CommerceAccountContext,
        allowMissingOrganizationAccountId: Boolean,
    ): ResolvedSubscriptionAccount {
        // A personal context with a blank id always fails. An organization context with a blank id
        // passes only when allowMissingOrganizationAccountId is true.
        if (context.accountId.isBlank() && !(allowMissingOrganizationAccountId && context.isOrganization)) {
            throw IllegalArgumentException("Commerce account id is blank")
        }
        return context.toResolvedSubscriptionAccount()
    }

    // Organization contexts use their enterpriseId for both enterprise fields and keep isAdmin.
    // Personal contexts clear enterpriseId, keep the context's enterprise only as
    // availableEnterpriseId, and are never admin.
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
            ResolvedSubscriptionAccount(
                accountId,
                CommonCozeAccountType.Personal,
                "",
                enterpriseId,
                false,
            )
        }
    }

    // Prefers the account's own enterprise id and falls back to availableEnterpriseId. A blank own
    // id with "e1" available gives "e1", and both blank give null.
    internal fun subscriptionDetailEnterpriseId(account: ResolvedSubscriptionAccount): String? =
        account.enterpriseId.takeIf { it.isNotBlank() } ?: account.availableEnterpriseId.takeIf { it.isNotBlank() }

    // Same rule as subscriptionDetailEnterpriseId, applied to the credit balance summary and
    // balance check requests.
    internal fun balanceEnterpriseId(account: ResolvedSubscriptionAccount): String? =
        account.enterpriseId.takeIf { it.isNotBlank() } ?: account.availableEnterpriseId.takeIf { it.isNotBlank() }

    // A SKU is kept only if every required part is present: a non-blank id, a capacity extra with
    // a finite positive capacityGb, the subscription and one-off SKU info, a billing period with a
    // known unit, and a final price that mapStorageExpansionPrice accepts. Anything missing
    // returns null and drops the SKU.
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
            ProductCommonUnitType.YEAR -> StorageExpansionPeriod.Year
            ProductCommonUnitType.MONTH -> StorageExpansionPeriod.Month
            else -> when (billingPeriod.unit?.trim()?.uppercase()) {
                "YEAR" -> StorageExpansionPeriod.Year
                "MONTH" -> StorageExpansionPeriod.Month
                else -> return null
            }
        }
        // The price must be parseable, or the SKU is dropped.
        val finalPrice = sku.consumerPriceInfo?.finalPrice ?: return null
        val price = mapStorageExpansionPrice(finalPrice)
            ?: return null
        // displayCapacity falls back to the formatted capacity, so 50.0 gives "50 GB". Non-finite
        // user levels are skipped and the rest truncated, so 1.0, 2.9 and NaN give {1, 2}.
        // periodLength truncates a finite positive length with a floor of 1, so 2.7 gives 2, while
        // 0.5, 0 or null give 1.
        return StorageExpansionSku(
            goodsId = id,
            benefitIds = sku.subscriptionSkuInfo?.benefitIds
                .orEmpty()
                .toSet(),
            capacityGb = capacityGb,
            displayCapacity = extra.displayCapacity
                ?.trim()
                ?.takeIf(String::isNotBlank)
                ?: "${formatCapacityGb(capacityGb)} GB",
            availableUserLevels = extra.availableUserLevels
                .orEmpty()
                .filter(Double::isFinite)
                .map(Double::toInt)
                .toSet(),
            period = period,
            periodLength = billingPeriod.length
                ?.takeIf { it.isFinite() && it > 0.0 }
                ?.toInt()
                ?.coerceAtLeast(1)
                ?: 1,
            price = price,
            recommended = sku.opTags.orEmpty()
                .contains(ProductCommonOpTagType.RecommendedPurchase),
        )
    }

    // One-to-one mapping between the trade and marketplace account-type enums, with no else
    // branch.
    private fun CommonCozeAccountType.toMarketplaceAccountType(): MarketplaceCommonCozeAccountType = when (this) {
        CommonCozeAccountType.Unknown -> MarketplaceCommonCozeAccountType.Unknown
        CommonCozeAccountType.Personal -> MarketplaceCommonCozeAccountType.Personal
        CommonCozeAccountType.Organization -> MarketplaceCommonCozeAccountType.Organization
    }

    // Builds a personal account from the trimmed user id alone and reads no context provider. A
    // blank id fails with IllegalArgumentException.
    internal fun personalSubscriptionAccount(userId: String): ResolvedSubscriptionAccount {
        val accountId = userId.trim()
        require(accountId.isNotBlank()) { "Personal commerce account id is blank" }
        return ResolvedSubscriptionAccount(
            accountId = accountId,
            accountType = CommonCozeAccountType.Personal,
            enterpriseId = "",
            availableEnterpriseId = "",
            isAdmin = false,
        )
    }

    internal suspend fun resolveCancellationTarget(
        account: ResolvedSubscriptionAccount,
        type: SubscriptionCancelType,
    ): SubscriptionCancellationTarget? {
        // A non-admin asking for the team plan gets null without any request.
        if (type == SubscriptionCancelType.TeamPlan && !account.isAdmin) return null

        return try {
            val subscriptionType = with(commerceMapper) { type.toSubscriptionType() }
            // The request carries only the subscription type; the account is used only to fill in
            // the returned target.
            val response = tradeApi.publicGetSubscriptionDetail(
                SubscriptionPublicGetSubscriptionDetailRequest(subscriptionType),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // A reply for a different subscription type, or one without a non-blank subscribeId,
            // means there is nothing to cancel. It returns null without reporting.
            val detail = response.data
                ?.takeIf { it.subscribeType == subscriptionType }
                ?: return null
            val subscribeId = detail.subscribeId
                ?.takeIf(String::isNotBlank)
                ?: return null
            SubscriptionCancellationTarget(
                subscribeId = subscribeId,
                type = type,
                accountId = account.accountId,
                isOrganization = account.accountType == CommonCozeAccountType.Organization,
                enterpriseId = account.enterpriseId,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // Other failures are reported as management_unavailable and also return null. Errors
            // and absent subscriptions therefore both reach the caller as null, and only the
            // reporter sees the difference.
            reportSubscriptionFallback(
                stage = SubscriptionDataFallbackStage.Management,
                fallback = "management_unavailable",
                error = error,
            )
            null
        }
    }

    // Runs one optional section. It returns the block's value on success, or null after reporting
    // the failure under the given stage and fallback label; cancellation still propagates.
    internal suspend fun <T> runSubscriptionSection(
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

    // Errors from the reporter do not escape, apart from cancellation. They go to
    // reporterFallbackLog as a Reporter-stage event whose fallback is the failing stage's name in
    // lower case, so Catalog becomes "catalog". The account generation is read separately for each
    // event.
    internal fun reportSubscriptionFallback(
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

    // Rechecks a cancellation target against the current commerce context just before the request.
    // The account id must match exactly, personal plans need a personal target and context, and
    // team plans need organization on both sides, the same non-blank enterprise and an admin
    // context.
    private fun requireCancellationScope(target: SubscriptionCancellationTarget) {
        require(target.accountId.isNotBlank()) { "Subscription cancellation account id is blank" }
        // A null context fails with IllegalStateException from checkNotNull; the other checks fail
        // with IllegalArgumentException.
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

    // Member and organization scopes have no bill owner and throw. Personal and personal-card
    // scopes bill to CozeUser, while enterprise and project scopes bill to VolcAccount.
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

    // A null biz type stays null, so the balance check sends no biz type.
    private fun CreditBalanceBizType?.toWire(): CommonCozeBizType? = when (this) {
        null -> null
        CreditBalanceBizType.CozeSpace -> CommonCozeBizType.CozeSpace
        CreditBalanceBizType.CozeCoding -> CommonCozeBizType.CozeCoding
    }

    override suspend fun getPurchaseOrders(
        kind: PurchaseOrderKind,
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage> = try {
        // The arguments are positional: the normalized page token, the count passed through
        // purchaseOrderCount, and the order type for the kind.
        val response = tradeApi.publicGetPurchaseOrderList(
            OrderPublicGetPurchaseOrderListRequest(
                commerceMapper.normalizedPageToken(pageToken),
                commerceMapper.purchaseOrderCount(count),
                commerceMapper.toOrderType(kind)
            )
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        Result.success(commerceMapper.mapPurchaseOrderPage(response.data))
    } catch (e: CancellationException) {
        // Cancellation must propagate instead of being wrapped in a failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Same request and mapping as getPurchaseOrders, with the kind fixed to Skill.
    override suspend fun getSkillPurchaseOrders(
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage> =
        getPurchaseOrders(PurchaseOrderKind.Skill, pageToken, count)

    // Resolves through subscriptionAccount, so a blank id already fails there. The account must
    // also be personal, so organization contexts fail with the expansion error.
    private fun requirePersonalStorageExpansionAccount(): ResolvedSubscriptionAccount {
        val account = subscriptionAccount()
        require(
            account.accountId.isNotBlank() &&
                account.accountType == CommonCozeAccountType.Personal
        ) { "云盘扩容仅支持个人账号" }
        return account
    }

    // Turns an integer minor-unit amount into display text: amount "1999" with decimalNum 2.0 and
    // currency CNY gives "¥19.99". A decimalNum that is missing, negative, non-finite or above 12
    // counts as 0 places, and a fractional one is truncated, so 2.5 gives 2.
    private fun mapStorageExpansionPrice(price: MarketplaceCommonPrice): StorageExpansionPrice? {
        val rawAmount = price.amount?.trim()?.takeIf { it.matches(INTEGER_AMOUNT_REGEX) }
            ?: return null
        val decimalNum = price.decimalNum
            ?.takeIf { it.isFinite() && it >= 0.0 && it <= 12.0 }
            ?.toInt()
            ?: 0
        val currency = price.currency.orEmpty()
        val amount = formatMinorUnitAmount(rawAmount, decimalNum)
        // Known currencies get a symbol. Others are prefixed with their code, as in "EUR 19.99",
        // and a missing currency leaves just "19.99" after trim.
        val displayPrice = when (currency) {
            "CNY" -> "¥$amount"
            "USD" -> "$$amount"
            else -> "$currency $amount"
        }.trim()
        // amount keeps the raw trimmed string, so callers can still read the unscaled minor-unit
        // value.
        return StorageExpansionPrice(
            amount = rawAmount,
            currency = currency,
            decimalPlaces = decimalNum,
            formatted = displayPrice
        )
    }

    // Resolved account scope carried into request builders. enterpriseId is set only for
    // organizations, while availableEnterpriseId may also be set for personal accounts.
    data class ResolvedSubscriptionAccount(
        val accountId: String,
        val accountType: CommonCozeAccountType,
        val enterpriseId: String,
        val availableEnterpriseId: String,
        val isAdmin: Boolean
    ) {
        /**
         * Null when the id is blank, so requests omit the account id for organizations resolved
         * without one.
         */
        val optionalAccountId: String?
            get() = accountId.takeIf(String::isNotBlank)
    }

    // Each bound falls back on its own: start 100 and end null with a fallback of (0, 500) give
    // (100, 500). The provider is called only when a bound is missing, and the order of start and
    // end is not checked.
    private fun resolveUsageRange(
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?
    ): Pair<Long, Long> {
        if (startTimestampSeconds != null && endTimestampSeconds != null) {
            return startTimestampSeconds to endTimestampSeconds
        }
        val fallback = defaultUsageRangeProvider()
        return (startTimestampSeconds ?: fallback.first) to
            (endTimestampSeconds ?: fallback.second)
    }
}

/**
 * Namespace for catalog query keys; the second key part is the trimmed device platform.
 */
internal val SubscriptionCatalogQueryNamespace = DataQueryNamespace<SubscriptionCatalog>("commerce.subscription_catalog")

private const val PAYMENT_RETENTION_SCENE = "cancel_pay"

/**
 * Action URLs with this prefix become internal routes in mapSettingsCommerceNotice.
 */
private const val SETTINGS_COMMERCE_NOTICE_APP_SCHEMA = "coze-space://"

/**
 * Action URLs with this prefix open in a web view. Any other scheme, including plain http, gets no
 * action.
 */
private const val SETTINGS_COMMERCE_NOTICE_HTTPS_SCHEMA = "https://"

private const val MAX_SETTINGS_RENEWAL_CREDIT_TIMESTAMP_SECONDS = 253402300799L

/** 从去重后、高于当前等级的候选档位中，取第一个模板配额为无限或高于当前配额的档位；当前配额已无限时不提供升级入口。 */
fun resolveAgentTemplateUpgradeOffer(
    currentLevel: Int,
    availableLevels: List<Int>,
    userLevelNames: Map<Int, String>,
    benefits: List<Pair<Int, Double>>,
): AgentTemplateUpgradeOffer? {
    // When a level appears more than once in benefits, the later pair wins in this map.
    val templateByLevel = benefits.toMap()
    val currentQuota = templateByLevel[currentLevel]
    if (currentQuota == Double.POSITIVE_INFINITY) return null

    // Candidates keep the caller's order and are not sorted by level. With current level 1 at
    // quota 5, available levels [3, 2, 2] and quotas 2→5, 3→20, level 3 is checked first and
    // chosen. A current level with no entry counts as quota 0, so any higher level with a positive
    // quota qualifies.
    val level = availableLevels
        .asSequence()
        .distinct()
        .filter { it > currentLevel }
        .firstOrNull { level ->
            val nextQuota = templateByLevel[level]
            nextQuota != null && (nextQuota == Double.POSITIVE_INFINITY || nextQuota > currentQuota.orZero())
        }
        ?: return null
    // A missing or blank level name falls back to the generic higher-tier label.
    val name = userLevelNames[level].orEmpty().ifBlank { "高阶版" }
    return AgentTemplateUpgradeOffer(level = level, levelName = name)
}

/** 将 block 的异常包装为 Result，但协程取消异常继续向上抛出。 */
internal suspend fun <T> runCatchingPreservingSubscriptionCancellation(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

/**
 * Each notice keeps its text fields, which are empty when missing. Start and end times that are
 * not integer strings become null instead of failing the mapping.
 */
fun mapSettingsCommerceNotice(
    notices: List<NoticeNoticeInfo>,
): SettingsCommerceNotice = SettingsCommerceNotice(
    notices.map { notice ->
        val actionUrl = notice.actionUrl.orEmpty()
        // The action is chosen by prefix: the app scheme gives an internal route, the HTTPS scheme
        // a web view. An empty URL or any other URL gets no action.
        val action = when {
            actionUrl.isEmpty() -> SettingsCommerceNoticeAction.None
            actionUrl.startsWith(SETTINGS_COMMERCE_NOTICE_APP_SCHEMA) ->
                SettingsCommerceNoticeAction.InternalRoute(actionUrl)
            actionUrl.startsWith(SETTINGS_COMMERCE_NOTICE_HTTPS_SCHEMA) ->
                SettingsCommerceNoticeAction.WebView(actionUrl)
            else -> SettingsCommerceNoticeAction.None
        }
        SettingsCommerceNoticeItem(
            scene = notice.scene.orEmpty(),
            content = notice.content.orEmpty(),
            buttonText = notice.buttonText.orEmpty(),
            startAtSeconds = notice.startAt?.toLongOrNull(),
            endAtSeconds = notice.endAt?.toLongOrNull(),
            action = action,
        )
    },
)

/**
 * Builds the summary from a possibly null detail. Each level prefers userLevelV2 over userLevel,
 * and a null detail gives null levels and no next subscription; nowMillis defaults to 0 when not
 * given.
 */
fun mapSubscriptionSummary(
    detail: SubscriptionSubscriptionDetailV2?,
    commerceMapper: CommerceMapper,
    nowMillis: Long = 0L,
): SubscriptionSummary {
    val currentLevel = detail?.userBasicInfo?.userLevelV2 ?: detail?.userBasicInfo?.userLevel
    val subscriptionRenewalInfo = detail?.renewalInfo
    val renewalCreditInfo = subscriptionRenewalInfo?.renewalCreditInfo
    val nextUserLevel = detail?.nextUserBasicInfo?.let { nextUser ->
        nextUser.userLevelV2 ?: nextUser.userLevel
    }
    // 存在下期用户信息但未返回等级时按免费版展示
    val nextLevel = nextUserLevel ?: if (detail?.nextUserBasicInfo != null) CommonUserLevel.Free else null
    val nextRenewalInfo = detail?.nextRenewalInfo
    // currentLevelCode is null when there is no current level. canBuyPoints is this code's
    // membership in POINTS_BUY_ALLOWED_LEVELS.
    val currentLevelCode = commerceMapper.toTradeInt(currentLevel?.wireValue)
    val volcAccountInfo = detail?.userBasicInfo?.volcAccountInfo

    // The next subscription's level code comes from nextUserLevel, not nextLevel, so a next plan
    // shown as Free because no level came back has a null level. isAutoRenew is true only for
    // AutoRenewal.
    return SubscriptionSummary(
        planName = commerceMapper.formatUserLevel(currentLevel),
        statusText = commerceMapper.formatSubscriptionStatus(currentLevel, subscriptionRenewalInfo),
        renewalText = commerceMapper.formatMembershipSubtitle(
            currentUserLevel = currentLevel,
            renewalInfo = subscriptionRenewalInfo,
            endAt = volcAccountInfo?.endAt,
            instanceStatus = volcAccountInfo?.instanceStatus,
            nowMillis = nowMillis,
        ),
        renewalCreditInfo = renewalCreditInfo?.toRenewalCreditInfo(),
        nextSubscription = nextLevel?.let { level ->
            NextSubscriptionSummary(
                planName = commerceMapper.formatUserLevel(level),
                level = nextUserLevel?.let { commerceMapper.toTradeInt(it.wireValue) },
                isAutoRenew = nextRenewalInfo?.renewalType == CommonSubscriptionRenewalType.AutoRenewal,
                renewCycle = nextRenewalInfo?.renewalPeriodUnit?.toSubscriptionRenewCycle(),
            )
        },
        level = currentLevelCode,
        shortPlanName = commerceMapper.formatUserLevelSimple(currentLevel),
        isFreePlan = currentLevel == CommonUserLevel.Free,
        canBuyPoints = currentLevelCode in POINTS_BUY_ALLOWED_LEVELS,
    )
}

/**
 * Unknown and missing statuses both map to Unknown, and the result is never null despite the
 * nullable return type.
 */
private fun SubscriptionRenewalCreditInfo.toRenewalCreditInfo(): RenewalCreditInfo? {
    val status = when (status) {
        CommonRenewalCreditStatus.Pending -> RenewalCreditStatus.Pending
        CommonRenewalCreditStatus.Credited -> RenewalCreditStatus.Credited
        CommonRenewalCreditStatus.Unknown,
        null,
            -> RenewalCreditStatus.Unknown
    }

    // creditAmount is parsed as a whole number and kept only when positive: "300" gives 300, while
    // "0", "-5" or "12.5" give null.
    val creditedAtSeconds = creditAmount?.toLongOrNull()?.takeIf { it > 0L }
    // 到账时间只接受 1 秒到 9999-12-31 23:59:59 之间的秒级时间戳
    val arrivalAtSeconds = arrivalTime
        ?.toLongOrNull()
        ?.takeIf { it in 1..MAX_SETTINGS_RENEWAL_CREDIT_TIMESTAMP_SECONDS }

    return RenewalCreditInfo(
        status = status,
        creditAmount = creditedAtSeconds,
        arrivalTimeSeconds = arrivalAtSeconds,
    )
}

/**
 * One-to-one unit mapping with no else branch, so a new duration unit must be added here before
 * the code compiles.
 */
internal fun CommonDurationUnitType.toSubscriptionRenewCycle(): SubscriptionRenewCycle = when (this) {
    CommonDurationUnitType.Minute -> SubscriptionRenewCycle.Minute
    CommonDurationUnitType.Hour -> SubscriptionRenewCycle.Hour
    CommonDurationUnitType.Day -> SubscriptionRenewCycle.Day
    CommonDurationUnitType.Week -> SubscriptionRenewCycle.Week
    CommonDurationUnitType.Month -> SubscriptionRenewCycle.Month
    CommonDurationUnitType.Year -> SubscriptionRenewCycle.Year
}

private fun Double?.orZero(): Double = this ?: 0.0

/** 将最小货币单位金额按字符串渲染为十进制字符串。 */
internal fun formatMinorUnitAmount(rawAmount: String, decimalPlaces: Int): String {
    // Works only on digit strings, so amounts longer than a Long keep full precision; input is
    // expected in the form INTEGER_AMOUNT_REGEX accepts. Digits are stripped of leading zeros and
    // left-padded to decimalPlaces + 1: "-000123" at 2 places gives "-1.23", "5" gives "0.05", and
    // "-0" gives "0.00".
    val isNegative = rawAmount.startsWith("-")
    val absoluteDigits = rawAmount.removePrefix("-").trimStart('0').ifEmpty { "0" }
    // With no decimal places the digits are returned without a point, and "-0" normalizes to "0".
    if (decimalPlaces == 0) return if (isNegative && absoluteDigits != "0") "-$absoluteDigits" else absoluteDigits

    val paddedDigits = absoluteDigits.padStart(decimalPlaces + 1, '0')
    val wholeUnits = paddedDigits.dropLast(decimalPlaces)
    val minorUnits = paddedDigits.takeLast(decimalPlaces)
    // A value that is zero after stripping never keeps a minus sign.
    val sign = when {
        !isNegative -> ""
        wholeUnits == "0" && minorUnits.all { it == '0' } -> ""
        else -> "-"
    }
    return "$sign$wholeUnits.$minorUnits"
}

/**
 * Unlimited is always available, and by-quota needs a total of at least 1, so 0.5 or a missing
 * total is unavailable. Forbidden and a missing strategy are unavailable.
 */
fun productBenefitAvailable(strategy: CommonResourceUsageStrategy?, total: Double?): Boolean =
    when (strategy) {
        CommonResourceUsageStrategy.UnLimit -> true
        CommonResourceUsageStrategy.ByQuota -> total.orZero() >= 1.0
        CommonResourceUsageStrategy.Forbidden,
        null,
            -> false
    }

/**
 * Same rule with a configurable threshold: requiredTotal 5.0 with total 4.0 is unavailable, while
 * unlimited passes whatever the threshold.
 */
fun storageExpansionBenefitAvailable(
    strategy: CommonResourceUsageStrategy?,
    total: Double?,
    requiredTotal: Double = 1.0,
): Boolean =
    when (strategy) {
        CommonResourceUsageStrategy.UnLimit -> true
        CommonResourceUsageStrategy.ByQuota -> total.orZero() >= requiredTotal
        CommonResourceUsageStrategy.Forbidden,
        null,
            -> false
    }

/**
 * Trade-API counter variant that delegates to the shared rule. It gives positive infinity for
 * unlimited, the finite positive total for by-quota, and null otherwise, including for a null
 * counter.
 */
private fun BenefitCommonCounter?.storageCapacityOrNull(): Double? =
    storageCapacityOrNull(strategy = this?.strategy, total = this?.total)

/**
 * Converts a trade-API counter; a null counter or strategy gives a null strategy, so the result is
 * null.
 */
fun mapProjectCollaborationBenefit(counter: BenefitCommonCounter?): ProjectCollaborationBenefit? =
    toProjectCollaborationBenefit(
        used = counter?.used,
        total = counter?.total,
        strategy = when (counter?.strategy) {
            CommonResourceUsageStrategy.UnLimit -> ProjectCollaborationQuotaStrategy.Unlimited
            CommonResourceUsageStrategy.ByQuota -> ProjectCollaborationQuotaStrategy.ByQuota
            CommonResourceUsageStrategy.Forbidden -> ProjectCollaborationQuotaStrategy.Forbidden
            null -> null
        },
    )

/**
 * Plan-API counterpart of mapProjectCollaborationBenefit, mapping the plan enum's three strategies
 * the same way.
 */
fun mapProjectCollaborationPlanBenefit(counter: CommonCommonCounter?): ProjectCollaborationBenefit? =
    toProjectCollaborationBenefit(
        used = counter?.used,
        total = counter?.total,
        strategy = when (counter?.strategy) {
            com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.UnLimit ->
                ProjectCollaborationQuotaStrategy.Unlimited
            com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.Forbidden ->
                ProjectCollaborationQuotaStrategy.Forbidden
            com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.ByQuota ->
                ProjectCollaborationQuotaStrategy.ByQuota
            null -> null
        },
    )

/**
 * Unlimited and forbidden map directly. By-quota becomes Limited only for a finite positive total,
 * so a total of 0 or NaN gives null and callers drop that level.
 */
fun mapUpgradeBenefitCapacity(counter: CommonCommonCounter?): UpgradeBenefitCapacity? =
    when (counter?.strategy) {
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.UnLimit ->
            UpgradeBenefitCapacity.Unlimited
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.Forbidden ->
            UpgradeBenefitCapacity.Forbidden
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.ByQuota ->
            // 按额度时只接受有限的正数容量
            counter?.total?.takeIf { it.isFinite() && it > 0.0 }
                ?.let(UpgradeBenefitCapacity::Limited)
        null -> null
    }

/** 按策略把已用量与总量转换为项目协作权益；数值不是非负整数时返回 null。 */
private fun toProjectCollaborationBenefit(
    used: Double?,
    total: Double?,
    strategy: ProjectCollaborationQuotaStrategy?,
): ProjectCollaborationBenefit? {
    // A missing used count counts as 0, while a used of 2.5 rejects the whole benefit. Unlimited
    // has no quota and forbidden a quota of 0; by-quota needs a whole total, so 10.0 gives 10 and
    // a null total gives null.
    strategy ?: return null
    val usedValue = if (used == null) 0 else used.toNonNegativeIntOrNull() ?: return null
    val totalValue = when (strategy) {
        ProjectCollaborationQuotaStrategy.Unlimited -> null
        ProjectCollaborationQuotaStrategy.Forbidden -> 0
        ProjectCollaborationQuotaStrategy.ByQuota -> total?.toNonNegativeIntOrNull() ?: return null
    }
    return ProjectCollaborationBenefit(
        used = usedValue,
        quota = totalValue,
        strategy = strategy,
    )
}

/**
 * Accepts whole, finite values from 0 to Int.MAX_VALUE: 3.0 gives 3, while 2.5, -1.0 and NaN give
 * null.
 */
private fun Double.toNonNegativeIntOrNull(): Int? =
    if (isFinite() && this >= 0.0 && this <= Int.MAX_VALUE && this % 1.0 == 0.0) {
        toInt()
    } else {
        null
    }

/**
 * Plan-API counterpart of the storage capacity rule, used for per-level storage plans: positive
 * infinity for unlimited, the finite positive total for by-quota, null otherwise.
 */
private fun CommonCommonCounter?.storageCapacityOrNull(): Double? {
    val counter = this
    return when (counter?.strategy) {
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.UnLimit ->
            Double.POSITIVE_INFINITY
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.ByQuota ->
            counter?.total?.takeIf { it.isFinite() && it > 0.0 }
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.Forbidden,
        null -> null
    }
}

/** Agent 模板个数与存储空间使用同样的三态策略：不限为无穷大，按额度时取有限正数总量。 */
internal fun CommonCommonCounter?.agentTemplateCapacity(): Double? {
    val counter = this
    return when (counter?.strategy) {
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.UnLimit ->
            Double.POSITIVE_INFINITY
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.ByQuota ->
            counter?.total?.takeIf { it.isFinite() && it > 0.0 }
        com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy.Forbidden,
        null -> null
    }
}

/**
 * Shared rule for trade-API counters. Positive infinity stands for unlimited, and a by-quota total
 * of 0, a negative one or NaN gives null.
 */
private fun storageCapacityOrNull(
    strategy: CommonResourceUsageStrategy?,
    total: Double?,
): Double? =
    when (strategy) {
        CommonResourceUsageStrategy.UnLimit -> Double.POSITIVE_INFINITY
        CommonResourceUsageStrategy.ByQuota -> total?.takeIf { it.isFinite() && it > 0.0 }
        CommonResourceUsageStrategy.Forbidden,
        null -> null
    }

/** 整数容量去掉小数部分输出，否则按 Double 原样输出。 */
internal fun formatCapacityGb(capacityGb: Double): String =
    if (capacityGb % 1.0 == 0.0) {
        // 50.0 prints as "50", while 1.5 prints as "1.5".
        capacityGb.toLong().toString()
    } else {
        capacityGb.toString()
    }

/**
 * used is truncated to Int, so 3.7 counts as 3, and a missing used is 0. A negative used, a
 * missing strategy, or a by-quota counter without a non-negative total throws, which fails callers
 * such as getAgentCreationQuota.
 */
fun BenefitCommonCounter.toAgentQuota(type: CommonBenefitType): AgentQuota {
    val usedValue = used?.toInt() ?: 0
    require(usedValue >= 0) { "${type.name} 权益额度无效" }
    return when (checkNotNull(strategy) { "未返回 ${type.name} 权益策略" }) {
        CommonResourceUsageStrategy.UnLimit ->
            AgentQuota(used = usedValue, total = null, strategy = AgentQuotaStrategy.UnLimit)

        CommonResourceUsageStrategy.ByQuota -> {
            // The by-quota total is truncated the same way, so 4.9 becomes 4 before the
            // non-negative check.
            val totalValue = checkNotNull(total) { "未返回 ${type.name} 总额度" }.toInt()
            require(totalValue >= 0) { "${type.name} 权益额度无效" }
            AgentQuota(used = usedValue, total = totalValue, strategy = AgentQuotaStrategy.ByQuota)
        }

        CommonResourceUsageStrategy.Forbidden ->
            AgentQuota(used = usedValue, total = null, strategy = AgentQuotaStrategy.Forbidden)
    }
}

/** 权益缺失时按禁用处理。 */
fun Map<CommonBenefitType, BenefitCommonCounter>.agentQuotaOrForbidden(type: CommonBenefitType): AgentQuota =
    this[type]?.toAgentQuota(type) ?: AgentQuota(used = 0, total = null, strategy = AgentQuotaStrategy.Forbidden)

// Defaults of CozeCommerceRepository's providers, as CommerceModule's: the Android platform, a
// personal account without an id, and account generation 0.
private fun devicePlatformDefault(): String = "Android"

/**
 * A personal context with a blank id, which subscriptionAccount, usageAccount and benefitAccount
 * all reject until a real provider is supplied.
 */
private fun accountContextFallback(): CommerceAccountContext = CommerceAccountContext(accountId = "")

/**
 * An organization context with a blank id, which resolveSubscriptionAccount accepts only when
 * allowMissingOrganizationAccountId is true, as benefitAccount sets it.
 */
private fun teamContextFallback(): CommerceAccountContext = CommerceAccountContext(accountId = "", isOrganization = true)

private fun accountGenerationDefault(): Long = 0L
