/*
 * Builds and holds the app's commerce repositories as a single process-wide object, and serves as
 * the CommerceRepository facade over them. initialize wires the API clients and provider lambdas
 * into one shared mapper and a set of delegates. It must run before any other member, since every
 * delegate is a lateinit field. Most calls forward to the flow repository. Subscription summary,
 * detail and catalog results first pass through a configuration step that overlays labels, upgrade
 * flags and plan ordering from commerce settings, using built-in defaults when settings fail. A
 * one-entry personal subscription detail cache is keyed by the signed-in user's trimmed id, and
 * redeem HTTP observations that arrive before initialization are queued and replayed once the
 * redeem repository exists.
 */
package com.elroren.data.commerce

import com.elroren.api.campaign.CampaignApi
import com.elroren.api.flow_marketplace_incentive.FlowMarketplaceIncentiveApi
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CurrentSubscriptionRepository
import com.elroren.domain.commerce.PaywallCatalogRepository
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.RedeemCodeRepository
import com.elroren.domain.commerce.RedeemDiagnosticEvent
import com.elroren.domain.commerce.SubscriptionActivationRepository
import com.elroren.domain.commerce.SubscriptionManagementRepository
import com.elroren.domain.commerce.UpgradeRefundDecisionRepository
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Clock
import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.commerce.DriveCommerceText
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.resolveDriveCommerceText
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.SubscriptionCatalog
import kotlinx.coroutines.flow.StateFlow
import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.DEFAULT_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.commerce.DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.ProjectCollaborationCommerce
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.TeamSeatAgreementOrder
import com.elroren.domain.commerce.TeamSeatAgreementStatus
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.TeamSeatPrice
import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckTarget
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.CreditUsageSummary
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.defaultSubscriptionEntranceLabel

/**
 * As an object there is one instance per process, so re-running initialize replaces every delegate
 * and clears the personal detail cache. It also passes itself into the subscription repositories,
 * so any CommerceRepository calls they make go through the overrides below.
 */
object CommerceModule : CommerceRepository {
    /**
     * Most overrides forward here. It is assigned in initialize, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var flowRepository: CozeCommerceFlowRepository

    /**
     * One instance backs all five subscription-related getters below, each exposing it through a
     * different interface.
     */
    private lateinit var subscriptionRepositories: CozeSubscriptionRepositories

    /**
     * Exposed through pointsV35Repository. It shares the same query client that is passed to the
     * core repository in initialize.
     */
    private lateinit var pointsV35RepositoryDelegate: CozePointsV35Repository

    /**
     * Built from the campaign API and the benefit account context, and exposed unchanged through
     * campaignRepository.
     */
    private lateinit var campaignRepositoryDelegate: CampaignRepository

    /** Supplies the signed-in user; the personal subscription cache is keyed by its trimmed user id. */
    private var cachedUserInfoProvider: () -> UserInfo = { UserInfo() }

    /**
     * Also receives the queued HTTP observations. Whether it is initialized decides whether the
     * observe methods forward or queue.
     */
    private lateinit var redeemRepository: CozeRedeemCodeRepository

    /**
     * Built from the incentive API, the app settings repository, the user info provider and the
     * optional key-value store.
     */
    private lateinit var activityRewardRepository: CozeActivityRewardRepository

    /**
     * The source of CommerceSettings for every configure step below. It is assigned last in
     * initialize, after the redeem replay.
     */
    private lateinit var configRepository: CozeCommerceConfigRepository

    /**
     * Holds at most one entry, and null means nothing is cached. It is cleared by initialize and
     * clearQueryCache, and written only by getPersonalSubscriptionDetail.
     */
    private val personalSubscriptionDetailCache =
        MutableStateFlow<PersonalSubscriptionDetailCache?>(null)

    // Observations received before the redeem repository is set up
    private val pendingRedeemRequestObservations = mutableListOf<RedeemHttpRequestObservation>()

    /**
     * Counterpart of the request queue. It is replayed after the whole request queue, so responses
     * are delivered after all queued requests rather than in their original interleaving.
     */
    private val pendingRedeemResponseObservations = mutableListOf<RedeemHttpResponseObservation>()

    /**
     * These getters read the lateinit fields on each access. They reflect the latest initialize
     * call and throw if used before it.
     */
    val redeemCodeRepository: RedeemCodeRepository get() = redeemRepository

    val paywallCatalogRepository: PaywallCatalogRepository get() = subscriptionRepositories

    val currentSubscriptionRepository: CurrentSubscriptionRepository get() = subscriptionRepositories

    val subscriptionManagementRepository: SubscriptionManagementRepository get() = subscriptionRepositories

    val subscriptionActivationRepository: SubscriptionActivationRepository get() = subscriptionRepositories

    val upgradeRefundDecisionRepository: UpgradeRefundDecisionRepository get() = subscriptionRepositories

    val campaignRepository: CampaignRepository get() = campaignRepositoryDelegate

    val pointsV35Repository: PointsV35Repository get() = pointsV35RepositoryDelegate

    /** Composition-root setup for repositories. */
    fun initialize(
        tradeApi: TradeApi,
        campaignApi: CampaignApi,
        planBenefitApi: FlowMarketplaceTradeApi? = null,
        marketProductApi: MarketProductApi,
        incentiveApi: FlowMarketplaceIncentiveApi,
        appSettingsRepository: AppSettingsRepository,
        userInfoProvider: suspend () -> Result<UserInfo>,
        cachedUserInfoProvider: () -> UserInfo,
        defaultUsageRangeProvider: () -> Pair<Long, Long>,
        devicePlatformProvider: () -> String = { "Android" },
        accountContextProvider: () -> CommerceAccountContext,
        benefitAccountContextProvider: () -> CommerceAccountContext = accountContextProvider,
        usageAccountContextProvider: () -> CommerceAccountContext = accountContextProvider,
        teamAccountContextProvider: () -> CommerceAccountContext,
        accountGenerationProvider: () -> Long,
        repositoryGenerationProvider: () -> Long,
        queryClient: CozeQueryClient = CozeQueryClient(
            accountGenerationProvider = accountGenerationProvider,
        ),
        keyValueStore: CozeKeyValueStore? = null,
        unixTimestampFormatter: (String) -> String,
        unixTimestampMinuteFormatter: (String) -> String,
        redeemRequestMetadataProvider: () -> RedeemRequestMetadata,
        redeemDiagnosticReporter: suspend (RedeemDiagnosticEvent) -> Result<Unit>,
        activityRewardTechnicalReporter: ActivityRewardTechnicalReporter =
            NoopActivityRewardTechnicalReporter,
        pointsV35MetaFallbackReporter: PointsV35MetaFallbackReporter = PointsV35MetaFallbackReporter { },
        subscriptionDataFallbackReporter: SubscriptionDataFallbackReporter =
            SubscriptionDataFallbackReporter.None,
        activityRewardSettingsFallbackReporter: ActivityRewardSettingsFallbackReporter =
            ActivityRewardSettingsFallbackReporter.None,
        subscriptionSnapshotPublishedReporter: CommerceSubscriptionSnapshotPublishedReporter =
            CommerceSubscriptionSnapshotPublishedReporter.None,
        currentTimeMillisProvider: () -> Long = {
            Clock.System.now().toEpochMilliseconds()
        },
        diagnosticsLogger: (String) -> Unit = {},
    ) {
        // Set before anything else so cache lookups use the new user source. The cache is emptied
        // so an entry stored under an earlier setup is not served afterwards.
        this.cachedUserInfoProvider = cachedUserInfoProvider
        personalSubscriptionDetailCache.value = null
        // One mapper instance, built from the two timestamp formatters, is shared by the core,
        // subscription and redeem repositories.
        val mapper = CommerceMapper(
            commerceFormatters(
                unixTimestampFormatter,
                unixTimestampMinuteFormatter,
            ),
        )
        // Talks to the APIs directly and is not stored; only the flow repository wraps it.
        // Reporter failures become a single diagnostics log line carrying the fallback stage and
        // error type.
        val coreRepository = CozeCommerceRepository(
            tradeApi = tradeApi,
            planBenefitApi = planBenefitApi,
            marketProductApi = marketProductApi,
            commerceMapper = mapper,
            apiErrorMapper = ApiErrorMapper(),
            defaultUsageRangeProvider = defaultUsageRangeProvider,
            devicePlatformProvider = devicePlatformProvider,
            accountContextProvider = accountContextProvider,
            benefitAccountContextProvider = benefitAccountContextProvider,
            usageAccountContextProvider = usageAccountContextProvider,
            teamAccountContextProvider = teamAccountContextProvider,
            accountGenerationProvider = accountGenerationProvider,
            queryClient = queryClient,
            fallbackReporter = subscriptionDataFallbackReporter,
            reporterFallbackLog = {
                diagnosticsLogger(
                    "event=subscription_data_reporter_failed stage=${it.fallback} error_type=${it.errorType}",
                )
            },
            currentTimeMillis = currentTimeMillisProvider,
        )
        // Wraps the core repository with the user, account-scope and generation providers and the
        // optional key-value store. It is assigned to the field most overrides forward to.
        flowRepository = CozeCommerceFlowRepository(
            commerceDataSource = coreRepository,
            userInfoProvider = userInfoProvider,
            cachedUserInfoProvider = cachedUserInfoProvider,
            accountContextProvider = accountContextProvider,
            benefitAccountContextProvider = benefitAccountContextProvider,
            accountGenerationProvider = accountGenerationProvider,
            repositoryGenerationProvider = repositoryGenerationProvider,
            snapshotPublishedReporter = subscriptionSnapshotPublishedReporter,
            keyValueStore = keyValueStore,
            currentTimeMillis = currentTimeMillisProvider,
        )
        // Receives this module rather than the core repository, so its commerce calls see the
        // settings overlays applied here.
        subscriptionRepositories = CozeSubscriptionRepositories(
            commerceRepository = this,
            tradeApi = tradeApi,
            commerceMapper = mapper,
            currentTimeMillis = currentTimeMillisProvider,
        )
        // Uses only the campaign API, the clock and the benefit account context.
        campaignRepositoryDelegate = CozeCampaignRepository(
            api = campaignApi,
            currentTimeMillis = currentTimeMillisProvider,
            benefitAccountContextProvider = benefitAccountContextProvider,
        )
        // Gets its own ApiErrorMapper plus the redeem metadata provider and diagnostic reporter.
        // The observation replay below depends on this assignment having happened.
        redeemRepository = CozeRedeemCodeRepository(
            api = incentiveApi,
            commerceMapper = mapper,
            apiErrorMapper = ApiErrorMapper(),
            accountContextProvider = accountContextProvider,
            diagnosticsLogger = diagnosticsLogger,
            diagnosticReporter = redeemDiagnosticReporter,
            requestMetadataProvider = redeemRequestMetadataProvider,
        )
        // Reads through the incentive API, the same API the redeem repository uses.
        activityRewardRepository = CozeActivityRewardRepository(
            api = incentiveApi,
            appSettingsRepository = appSettingsRepository,
            userInfoProvider = userInfoProvider,
            keyValueStore = keyValueStore,
            currentTimeMillis = currentTimeMillisProvider,
            technicalReporter = activityRewardTechnicalReporter,
            settingsFallbackReporter = activityRewardSettingsFallbackReporter,
        )
        // Its clock works in whole seconds. For example, 1_700_000_123_456 ms becomes
        // 1_700_000_123 s, with integer division dropping the remainder.
        pointsV35RepositoryDelegate = CozePointsV35Repository(
            tradeApi = tradeApi,
            apiErrorMapper = ApiErrorMapper(),
            metaFallbackReporter = pointsV35MetaFallbackReporter,
            currentEpochSeconds = { currentTimeMillisProvider() / 1000L },
            queryClient = queryClient,
        )
        // Replay observations recorded before the redeem repository existed.
        pendingRedeemRequestObservations.forEach(redeemRepository::observeHttpRequest)
        // Cleared right after the replay so a later initialize does not deliver the same
        // observations a second time.
        pendingRedeemRequestObservations.clear()
        pendingRedeemResponseObservations.forEach(redeemRepository::observeHttpResponse)
        pendingRedeemResponseObservations.clear()
        // Assigned after the other delegates. Until then, any method that reads commerce settings
        // cannot run.
        configRepository = CozeCommerceConfigRepository(appSettingsRepository)
    }


    /**
     * A non-blank argument wins. The configured notice scene is fetched only when the argument is
     * blank, and a settings failure just leaves it null so the built-in scene applies.
     */
    override suspend fun getSettingsCommerceNotice(scene: String): Result<SettingsCommerceNotice> {
        val resolvedScene = resolveSettingsCommerceNoticeScene(
            requestedScene = scene,
            configuredScene = if (scene.isBlank()) {
                configRepository.getCommerceSettings().getOrNull()?.noticeScene
            } else {
                null
            },
        )
        return flowRepository.getSettingsCommerceNotice(resolvedScene)
    }

    /**
     * Unlike the other settings readers, a settings failure is returned as the result here instead
     * of being replaced by defaults.
     */
    override suspend fun getDriveCommerceText(): Result<DriveCommerceText> {
        return configRepository.getCommerceSettings().map { it.driveCommerceTextMap.resolveDriveCommerceText() }
    }

    /**
     * Forwarded unchanged. The presented and animation-started markers are separate calls on the
     * same repository.
     */
    override suspend fun getActivityReward(): Result<ActivityReward?> {
        return activityRewardRepository.getActivityReward()
    }

    override suspend fun markActivityRewardPresented(reward: ActivityReward): Result<Unit> {
        return activityRewardRepository.markPresented(reward)
    }

    override suspend fun markActivityRewardAnimationStarted(reward: ActivityReward): Result<Unit> {
        return activityRewardRepository.markAnimationStarted(reward)
    }

    /**
     * The flow repository's summary is overlaid with configured names, background, short name and
     * the upgrade and points flags; see configureSubscriptionSummary.
     */
    override suspend fun getSubscriptionSummary(): Result<SubscriptionSummary> {
        return configureSubscriptionSummary(flowRepository.getSubscriptionSummary(), configRepository::getCommerceSettings)
    }

    /**
     * The detail is overlaid with the configured entrance label, upgrade flag and plan ordering.
     * Several methods below build on this result.
     */
    override suspend fun getSubscriptionDetail(): Result<SubscriptionDetail> {
        return configureSubscriptionDetail(flowRepository.getSubscriptionDetail(), configRepository::getCommerceSettings)
    }

    /**
     * Before initialize, the observation is appended to the queue in arrival order. Afterwards it
     * goes straight to the redeem repository.
     */
    fun observeRedeemHttpRequest(observation: RedeemHttpRequestObservation) {
        if (::redeemRepository.isInitialized) {
            redeemRepository.observeHttpRequest(observation)
        } else {
            pendingRedeemRequestObservations += observation
        }
    }

    fun observeRedeemHttpResponse(observation: RedeemHttpResponseObservation) {
        if (::redeemRepository.isInitialized) {
            redeemRepository.observeHttpResponse(observation)
        } else {
            pendingRedeemResponseObservations += observation
        }
    }


    override suspend fun checkProductBenefitAvailability(
        benefitTypes: Set<Int>
    ): Result<Map<Int, Boolean>> =
        flowRepository.checkProductBenefitAvailability(benefitTypes)

    /**
     * The user id is read before the request so it can be compared with the id read afterwards. An
     * id that is empty after trimming yields null, which disables caching for this call.
     */
    override suspend fun getPersonalSubscriptionDetail(): Result<SubscriptionDetail> {
        val requestUserId = cachedUserInfoProvider()?.userId
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        // Only a failure of the fetch is propagated. A failed settings read is absorbed by
        // defaults inside configureSubscriptionDetail.
        val result = configureSubscriptionDetail(
            flowRepository.getPersonalSubscriptionDetail(),
            configRepository::getCommerceSettings
        )
        return result.onSuccess { detail ->
            val currentUserId = cachedUserInfoProvider()?.userId
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            // Only cache when the account did not change while the request was running.
            if (requestUserId != null && currentUserId == requestUserId) {
                // Replaces any previous entry, even one for another user, since only one entry is
                // kept.
                personalSubscriptionDetailCache.value =
                    PersonalSubscriptionDetailCache(
                        userId = requestUserId,
                        detail = detail
                    )
            }
        }
    }

    /**
     * Returns null when there is no usable signed-in id, nothing is cached, or the entry belongs
     * to a different user. A mismatched entry is left in place, not removed.
     */
    override fun getCachedPersonalSubscriptionDetail(): SubscriptionDetail? {
        val currentUserId = cachedUserInfoProvider()?.userId
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: return null
        val cachedEntry = personalSubscriptionDetailCache.value ?: return null
        return cachedEntry.detail.takeIf { cachedEntry.userId == currentUserId }
    }

    /**
     * forceRefresh passes through untouched. The returned plans are then filtered and reordered by
     * the configured levels.
     */
    override suspend fun getSubscriptionCatalog(forceRefresh: Boolean): Result<SubscriptionCatalog> =
        configureSubscriptionCatalog(
            flowRepository.getSubscriptionCatalog(forceRefresh),
            configRepository::getCommerceSettings
        )

    override fun invalidateSubscriptionCatalog() {
        flowRepository.invalidateSubscriptionCatalog()
    }

    override suspend fun getCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? =
        flowRepository.getCommerceSubscriptionSnapshot()

    override fun getCachedCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? =
        flowRepository.getCachedCommerceSubscriptionSnapshot()

    /**
     * Exposes the flow repository's state flow directly, so observers see updates written by
     * refreshCommerceSubscriptionSnapshot.
     */
    override fun observeCommerceSubscriptionSnapshot(): StateFlow<CommerceSubscriptionSnapshot?> =
        flowRepository.subscriptionSnapshot

    override suspend fun refreshCommerceSubscriptionSnapshot(): Result<CommerceSubscriptionSnapshot> {
        // Read before fetching so the level-change step can compare old and new. It is null when
        // no snapshot exists yet.
        val oldDetail = flowRepository.getCommerceSubscriptionSnapshot()?.subscriptionDetail
        // The scoped result pairs the detail with the account scope it was fetched under. That
        // scope is handed to the update below.
        val scopedSource = flowRepository.getScopedSubscriptionDetail().getOrElse { error ->
            return Result.failure(error)
        }

        // The raw detail is wrapped in a success so it goes through the same settings overlay as
        // getSubscriptionDetail.
        val detail = configureSubscriptionDetail(
            Result.success(scopedSource.value),
            configRepository::getCommerceSettings
        ).getOrElse { error ->
            return Result.failure(error)
        }

        // Receives the old and new detail plus a lambda that force-refreshes the catalog through
        // this module, so any catalog fetched that way is also filtered and ordered by the
        // configured levels.
        val resolvedDetail = refreshSubscriptionCatalogAfterLevelChange(
            oldDetail,
            detail
        ) {
            getSubscriptionCatalog(forceRefresh = true)
        }

        // A null snapshot means the account scope changed before the update could be applied.
        return flowRepository.updateCommerceSubscriptionDetail(
            scopedSource.scope,
            resolvedDetail
        )?.let { Result.success(it) }
            ?: Result.failure(IllegalStateException("Commerce account scope changed"))
    }

    override fun clearCommerceSubscriptionSnapshot() {
        flowRepository.clearCommerceSubscriptionSnapshot()
    }


    /**
     * Both preview overloads forward unchanged, with or without a version tab.
     */
    override suspend fun getSubscriptionPreview(
        goodsId: String
    ): Result<SubscriptionChangePreview> {
        return flowRepository.getSubscriptionPreview(goodsId)
    }

    override suspend fun getSubscriptionPreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab
    ): Result<SubscriptionChangePreview> {
        return flowRepository.getSubscriptionPreview(goodsId, versionTab)
    }

    override suspend fun getFrozenCreditRestorePreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab
    ): Result<SubscriptionChangePreview> {
        return flowRepository.getFrozenCreditRestorePreview(goodsId, versionTab)
    }

    override suspend fun getPaymentRetentionConfig(
        skuId: String
    ): Result<PaymentRetentionConfig> {
        return flowRepository.getPaymentRetentionConfig(skuId)
    }

    override suspend fun getAgentCreationQuota(): Result<AgentCreationQuota> {
        return flowRepository.getAgentCreationQuota()
    }

    override suspend fun getUpgradePlanBenefits(
        benefitType: UpgradeBenefitType
    ): Result<List<UpgradePlanBenefit>> {
        return flowRepository.getUpgradePlanBenefits(benefitType)
    }

    /**
     * Reuses getSubscriptionDetail, so a detail failure ends the call before settings are read.
     * Settings are therefore read twice per call, once inside that method and once below.
     */
    override suspend fun getAgentTemplateUpgradeOffer(): Result<AgentTemplateUpgradeOffer> {
        val detail = getSubscriptionDetail().getOrElse { return Result.failure(it) }
        // A failed settings fetch falls back to the built-in defaults
        val settings = configRepository.getCommerceSettings().getOrNull()
        val showSubscriptionPlan = settings?.showSubscriptionPlan ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS
        val userLevelTextSimple = settings?.userLevelTextSimple ?: DEFAULT_USER_LEVEL_TEXT_SIMPLE
        return flowRepository.getAgentTemplateUpgradeOffer(
            detail.currentLevel,
            showSubscriptionPlan,
            userLevelTextSimple
        )
    }


    /**
     * Failures are checked in order: detail failure, a missing collaboration benefit, then a plan
     * benefit failure. Only settings problems are absorbed by defaults.
     */
    override suspend fun getProjectCollaborationCommerce(): Result<ProjectCollaborationCommerce> {
        val subscriptionDetail = getSubscriptionDetail().getOrElse {
            return Result.failure(it)
        }
        val benefit = subscriptionDetail.projectCollaborationBenefit
            ?: return Result.failure(IllegalStateException("Project collaboration benefit is unavailable"))
        val planBenefits = flowRepository.getProjectCollaborationPlanBenefits()
            .getOrElse {
                return Result.failure(it)
            }
        // A failed settings lookup falls back to the defaults below.
        val settings = configRepository.getCommerceSettings().getOrNull()
        return Result.success(
            ProjectCollaborationCommerce(
                currentLevel = subscriptionDetail.currentLevel,
                currentBenefit = benefit,
                personalPlanOrder = settings?.showSubscriptionPlan
                        ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS,
                teamPlanOrder = settings?.showTeamSubscriptionPlan
                        ?: DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS,
                planBenefits = planBenefits,
                planLevelNames = settings?.userLevelTextSimple ?: DEFAULT_USER_LEVEL_TEXT_SIMPLE,
            ),
        )
    }

    /**
     * This and the order and seat calls below forward unchanged. This object applies no settings
     * overlay or caching to them.
     */
    override suspend fun cancelSubscription(target: SubscriptionCancellationTarget): Result<Unit> =
        flowRepository.cancelSubscription(target)

    override suspend fun createSubscriptionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
    ): Result<SubscriptionOrderResult> = flowRepository.createSubscriptionOrder(goodsId, channel)

    override suspend fun getTeamSeatPrice(seatCount: Int): Result<TeamSeatPrice> =
        flowRepository.getTeamSeatPrice(seatCount)

    override suspend fun createTeamSeatOrder(
        seatCount: Int,
        enableAutoRenew: Boolean,
    ): Result<TeamSeatOrderResult> = flowRepository.createTeamSeatOrder(seatCount, enableAutoRenew)

    override suspend fun createTeamSeatAgreement(): Result<TeamSeatAgreementOrder> =
        flowRepository.createTeamSeatAgreement()

    override suspend fun getTeamSeatAgreementStatus(agreementOrderNo: String): Result<TeamSeatAgreementStatus> =
        flowRepository.getTeamSeatAgreementStatus(agreementOrderNo)


    // Suspend commerce operations that forward to the shared flow repository: team seat renewal
    // cancellation, credit top-up and charge orders, storage expansion products, orders
    // and capacity, and subscription order status lookups.

    override suspend fun cancelTeamSeatAutoRenewal(): Result<Unit> =
        flowRepository.cancelTeamSeatAutoRenewal()

    override suspend fun getCreditTopUpSkus(): Result<List<CreditTopUpSku>> =
        flowRepository.getCreditTopUpSkus()

    override suspend fun createCreditChargeOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
        accountScope: CreditChargeAccountScope
    ): Result<CreditChargeOrderResult> = flowRepository.createCreditChargeOrder(goodsId, channel, accountScope)

    override suspend fun getStorageExpansionProduct(): Result<StorageExpansionProduct> =
        flowRepository.getStorageExpansionProduct()

    override suspend fun getStorageExpansionCapacityMb(): Result<Double> =
        flowRepository.getStorageExpansionCapacityMb()

    /**
     * Both arguments pass through unchanged. Choosing the level is left to the flow repository.
     */
    override suspend fun getStorageCapacityLimitUpgradeLevel(
        currentLevel: Int,
        availableLevels: List<Int>
    ): Result<Int> = flowRepository.getStorageCapacityLimitUpgradeLevel(currentLevel, availableLevels)

    override suspend fun createStorageExpansionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel
    ): Result<StorageExpansionOrderResult> = flowRepository.createStorageExpansionOrder(goodsId, channel)

    override suspend fun getSubscriptionOrderStatus(orderId: String): Result<SubscriptionPurchaseOrderStatus> =
        flowRepository.getSubscriptionOrderStatus(orderId)

    // Forwards the credit balance, credit usage, and purchase order calls to the flow repository,
    // and clears the query cache.

    override suspend fun getCreditBalanceSummary(): Result<CreditBalanceSummary> {
        return flowRepository.getCreditBalanceSummary()
    }

    override suspend fun checkCreditBalance(
        target: CreditBalanceCheckTarget
    ): Result<CreditBalanceCheckResult> {
        return flowRepository.checkCreditBalance(target)
    }

    override suspend fun getCreditBalanceDetailPage(
        source: CreditBalanceSource,
        pageToken: String?,
        pageSize: Int
    ): Result<CreditBalanceDetailPage> {
        return flowRepository.getCreditBalanceDetailPage(source, pageToken, pageSize)
    }

    /**
     * Null timestamps and the scope, enterprise and organization ids are passed through as given.
     */
    override suspend fun getCreditUsageSummary(
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String
    ): Result<CreditUsageSummary> {
        return flowRepository.getCreditUsageSummary(
            startTimestampSeconds,
            endTimestampSeconds,
            scope,
            enterpriseId,
            organizationId
        )
    }

    override suspend fun getCreditUsageRecordPage(
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        category: CreditUsageCategory?,
        pageToken: String?,
        pageSize: Int,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String
    ): Result<CreditUsageRecordPage> {
        return flowRepository.getCreditUsageRecordPage(
            startTimestampSeconds,
            endTimestampSeconds,
            category,
            pageToken,
            pageSize,
            scope,
            enterpriseId,
            organizationId
        )
    }

    override suspend fun getPurchaseOrders(
        kind: PurchaseOrderKind,
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage> {
        return flowRepository.getPurchaseOrders(kind, pageToken, count)
    }

    override suspend fun getSkillPurchaseOrders(
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage> {
        return flowRepository.getSkillPurchaseOrders(pageToken, count)
    }

    /**
     * A non-suspending call that returns the flow repository's query object, paged by string
     * tokens.
     */
    override fun getSkillPurchaseOrderQuery(count: Int): InfiniteDataQuery<String, PurchaseOrderPage> {
        return flowRepository.getSkillPurchaseOrderQuery(count)
    }

    /**
     * Also drops the personal detail cache, so a cached detail is not served after the flow
     * repository's queries are cleared. Pending redeem observations are not touched.
     */
    fun clearQueryCache() {
        personalSubscriptionDetailCache.value = null
        flowRepository.clearQueryCache()
    }

    /**
     * Only a failed detail is propagated. A settings failure yields null settings, and every value
     * below then falls back to its default.
     */
    private suspend fun configureSubscriptionDetail(
        detailResult: Result<SubscriptionDetail>,
        getCommerceSettings: suspend () -> Result<CommerceSettings>
    ): Result<SubscriptionDetail> {
        val detail = detailResult.getOrElse { return Result.failure(it) }
        val commerceSettings = getCommerceSettings()
            .getOrNull()

        // Each level list falls back to its own default separately, whether settings are null or
        // just that field is null.
        val uploadPlanLevels = commerceSettings?.showSubscriptionPlan
            ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS
        val uploadTeamPlanLevels = commerceSettings?.showTeamSubscriptionPlan
            ?: DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS
        val uploadUpgradeLevels = commerceSettings?.enableUpgradeLevel
            ?: DEFAULT_ENABLE_UPGRADE_LEVELS

        // Every value is read from the original detail, so the field order in copy does not
        // matter. entranceLabel is the userLevelText for the current level, or the summary plan
        // name. canUpgrade is true only when the current level is in the upgrade list.
        // userLevelTextSimple stays null on a settings failure, unlike the defaulted lists.
        return Result.success(
            detail.copy(
                summary = detail.summary.copy(
                    entranceLabel = configuredUserLevelName(
                        commerceSettings = commerceSettings,
                        level = detail.currentLevel,
                        fallback = detail.summary.planName
                    ),
                    canUpgrade = detail.currentLevel in uploadUpgradeLevels
                ),
                plans = detail.plans.sortedByConfiguredLevelOrder(uploadPlanLevels),
                teamPlans = detail.teamPlans.sortedByConfiguredLevelOrder(uploadTeamPlanLevels),
                userLevelTextSimple = commerceSettings?.userLevelTextSimple,
                enableUpgradeLevels = uploadUpgradeLevels
            )
        )
    }

    /**
     * Applies the same level filtering and ordering as the detail overlay, without labels or
     * upgrade flags.
     */
    private suspend fun configureSubscriptionCatalog(
        catalogResult: Result<SubscriptionCatalog>,
        getCommerceSettings: suspend () -> Result<CommerceSettings>
    ): Result<SubscriptionCatalog> {
        val catalog = catalogResult.getOrElse { return Result.failure(it) }
        val commerceSettings = getCommerceSettings()
            .getOrNull()

        val uploadPlanLevels = commerceSettings?.showSubscriptionPlan
            ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS
        val uploadTeamPlanLevels = commerceSettings?.showTeamSubscriptionPlan
            ?: DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS

        return Result.success(
            catalog.copy(
                personalPlans = catalog.personalPlans.sortedByConfiguredLevelOrder(uploadPlanLevels),
                teamPlans = catalog.teamPlans.sortedByConfiguredLevelOrder(uploadTeamPlanLevels)
            )
        )
    }

    /**
     * Each field below falls back step by step to the original summary's own values.
     */
    private suspend fun configureSubscriptionSummary(
        summaryResult: Result<SubscriptionSummary>,
        getCommerceSettings: suspend () -> Result<CommerceSettings>
    ): Result<SubscriptionSummary> {
        val summary = summaryResult.getOrElse { return Result.failure(it) }
        val commerceSettings = getCommerceSettings()
            .getOrNull()
        // A null level disables every level lookup. Labels then fall back to summary values, and
        // canUpgrade and canBuyPoints both become false.
        val level = summary.level
        val configuredName = configuredUserLevelName(
            commerceSettings = commerceSettings,
            level = level,
            fallback = summary.planName
        )
        // Uses the configured background for the level when present and not blank. Otherwise
        // summary.backgroundUrl is kept.
        val configuredBackgroundUrl = level
            ?.let { commerceSettings?.subscriptionBackgrounds?.get(it) }
            .orEmpty()
            .ifBlank { summary.backgroundUrl }
        // The lookup order is the simple level text (from settings, or the default when settings
        // are absent), then summary.shortPlanName, then summary.planName. ifBlank treats
        // whitespace-only text as missing.
        val configuredShortPlanName = (
            level
                ?.let {
                    (commerceSettings?.userLevelTextSimple ?: DEFAULT_USER_LEVEL_TEXT_SIMPLE)[it]
                }
                ?: ""
            ).ifBlank { summary.shortPlanName }
            .ifBlank { summary.planName }
        // A configured entrance label overrides the built-in default for the level.
        val configuredPlanName = (
            level?.let { defaultSubscriptionEntranceLabel(it) }
                ?: ""
            ).let { fallbackPlanName ->
                level?.let { commerceSettings?.userLevelEntranceLabel?.get(it) }.orEmpty().ifBlank {
                    // Used only when the configured entrance label for the level is missing or
                    // blank. If this built-in default is blank as well, the summary's short name
                    // and then its plan name follow.
                    fallbackPlanName
                }
            }.ifBlank { summary.shortPlanName }
            .ifBlank { summary.planName }
        // Unlike canBuyPoints, the upgrade levels come from settings when they are available.
        val configuredIsEnableUpgrade = if (level != null) {
            level in (commerceSettings?.enableUpgradeLevel ?: DEFAULT_ENABLE_UPGRADE_LEVELS)
        } else {
            false
        }

        // planName receives the entrance-label result while entranceLabel receives the
        // userLevelText lookup. canBuyPoints checks only the built-in level list, never settings.
        return Result.success(
            summary.copy(
                entranceLabel = configuredName,
                backgroundUrl = configuredBackgroundUrl,
                shortPlanName = configuredShortPlanName,
                canUpgrade = configuredIsEnableUpgrade,
                canBuyPoints = level != null && level in DEFAULT_ALLOW_BUY_POINTS_LEVELS,
                planName = configuredPlanName
            )
        )
    }

    /**
     * Example: level 2 with userLevelText {2 to "Pro"} gives "Pro". A null level, missing
     * settings, no entry, or blank text all give the fallback.
     */
    private fun configuredUserLevelName(
        commerceSettings: CommerceSettings?,
        level: Int?,
        fallback: String
    ): String =
        (level?.let { commerceSettings?.userLevelText?.get(it) }.orEmpty())
            .ifBlank { fallback }

    // Keeps only plans whose level is configured and orders them as the configuration lists them.
    private fun List<SubscriptionPlanOption>.sortedByConfiguredLevelOrder(
        configuredLevels: List<Int>
    ): List<SubscriptionPlanOption> {
        // Maps each level to its position in the configuration. For a duplicate level the last
        // position wins, because associate keeps the last pair. For example, [20, 10] gives {20 to
        // 0, 10 to 1}.
        val levelOrder = configuredLevels.withIndex()
            .associate { (index, level) -> level to index }

        // Plans with unlisted levels are dropped. For example, plan levels [10, 40, 20] with
        // configuration [20, 10] become [20, 10]. sortedBy is stable, so plans sharing a level
        // keep their relative order, and an empty configuration removes every plan.
        return filter { plan -> levelOrder.containsKey(plan.level) }
            .sortedBy { plan -> levelOrder[plan.level] }
    }

    /**
     * Example: a requested "  " with configured " promo " gives "promo". If both trim to empty,
     * the result is "subscription_management".
     */
    private fun resolveSettingsCommerceNoticeScene(
        requestedScene: String,
        configuredScene: String?
    ): String =
        requestedScene.trim().ifEmpty {
            configuredScene.orEmpty().trim()
        }.ifEmpty {
            "subscription_management"
        }

    /**
     * Pairs a detail with the trimmed user id it was fetched for. Because this is a data class,
     * assigning an equal entry emits no new StateFlow value.
     */
    data class PersonalSubscriptionDetailCache(
        val userId: String,
        val detail: SubscriptionDetail
    )
}
