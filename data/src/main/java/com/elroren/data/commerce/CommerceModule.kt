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

/**
 * Process-wide holder for the commerce repositories. Every lateinit field stays unset until
 * initialize runs, so reading any repository property before then throws
 * UninitializedPropertyAccessException.
 */
object CommerceModule : CommerceRepository {
    private lateinit var flowRepository: CozeCommerceFlowRepository

    private lateinit var subscriptionRepositories: CozeSubscriptionRepositories

    private lateinit var pointsV35RepositoryDelegate: CozePointsV35Repository

    private lateinit var campaignRepositoryDelegate: CampaignRepository

    /**
     * Returns an empty UserInfo until initialize installs the real provider.
     */
    private var cachedUserInfoProvider: () -> UserInfo = { UserInfo() }

    private lateinit var redeemRepository: CozeRedeemCodeRepository

    private lateinit var activityRewardRepository: CozeActivityRewardRepository

    private lateinit var configRepository: CozeCommerceConfigRepository
    /**
     * Reset to null on every initialize, so detail cached under an earlier setup is never served
     * after re-initialization.
     */
    private val personalSubscriptionDetailCache =
        MutableStateFlow<PersonalSubscriptionDetailCache?>(null)
    /**
     * Redeem HTTP observations recorded before the redeem repository exists are held here, then
     * handed over and cleared in initialize.
     */
    private val pendingRedeemRequestObservations = mutableListOf<RedeemHttpRequestObservation>()
    private val pendingRedeemResponseObservations = mutableListOf<RedeemHttpResponseObservation>()

    val redeemCodeRepository: RedeemCodeRepository get() = redeemRepository

    /**
     * These five views all return the same CozeSubscriptionRepositories instance, so they share
     * its state.
     */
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
        pointsV35MetaFallbackReporter: PointsV35MetaFallbackReporter = { Unit },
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
        // Stored so later reads through the module use the provider from the most recent
        // initialize rather than the empty default.
        this.cachedUserInfoProvider = cachedUserInfoProvider
        personalSubscriptionDetailCache.value = null
        // One mapper, with both timestamp formatters, is shared by the core, subscription and
        // redeem repositories so they format values the same way.
        val mapper = CommerceMapper(
            commerceFormatters(
                unixTimestampFormatter,
                unixTimestampMinuteFormatter,
            ),
        )
        // Passes the same queryClient as the points repository, so both use one client keyed to
        // the account generation.
        val coreRepository = CozeCommerceRepository(
            tradeApi = tradeApi,
            planBenefitApi = planBenefitApi,
            marketProductApi = marketProductApi,
            mapper = mapper,
            apiErrorMapper = ApiErrorMapper(),
            defaultUsageRangeProvider = defaultUsageRangeProvider,
            devicePlatformProvider = devicePlatformProvider,
            accountContextProvider = accountContextProvider,
            benefitAccountContextProvider = benefitAccountContextProvider,
            usageAccountContextProvider = usageAccountContextProvider,
            teamAccountContextProvider = teamAccountContextProvider,
            accountGenerationProvider = accountGenerationProvider,
            queryClient = queryClient,
            subscriptionDataFallbackReporter = subscriptionDataFallbackReporter,
            subscriptionDataReporterErrorReporter = {
                diagnosticsLogger(
                    "event=subscription_data_reporter_failed stage=${it.fallback} error_type=${it.errorType}",
                )
            },
            currentTimeMillisProvider = currentTimeMillisProvider,
        )
        // Built on the core repository. It receives repositoryGenerationProvider as its session
        // generation, separate from the account generation.
        flowRepository = CozeCommerceFlowRepository(
            delegate = coreRepository,
            userInfoProvider = userInfoProvider,
            cachedUserInfoProvider = cachedUserInfoProvider,
            accountContextProvider = accountContextProvider,
            benefitAccountContextProvider = benefitAccountContextProvider,
            accountGenerationProvider = accountGenerationProvider,
            sessionGenerationProvider = repositoryGenerationProvider,
            snapshotPublishedReporter = subscriptionSnapshotPublishedReporter,
            keyValueStore = keyValueStore,
            currentTimeMillisProvider = currentTimeMillisProvider,
        )
        // Receives the module itself rather than flowRepository, so its calls go through the
        // module's CommerceRepository implementation.
        subscriptionRepositories = CozeSubscriptionRepositories(
            commerceRepository = this,
            tradeApi = tradeApi,
            mapper = mapper,
            currentTimeMillisProvider = currentTimeMillisProvider,
        )
        // Uses the benefit account context as its user source, which defaults to
        // accountContextProvider.
        campaignRepositoryDelegate = CozeCampaignRepository(
            api = campaignApi,
            currentTimeMillisProvider = currentTimeMillisProvider,
            userInfoProvider = benefitAccountContextProvider,
        )
        // Must be assigned before the pending observations below are replayed into it.
        redeemRepository = CozeRedeemCodeRepository(
            incentiveApi = incentiveApi,
            mapper = mapper,
            apiErrorMapper = ApiErrorMapper(),
            userInfoProvider = accountContextProvider,
            diagnosticsLogger = diagnosticsLogger,
            diagnosticReporter = redeemDiagnosticReporter,
            requestMetadataProvider = redeemRequestMetadataProvider,
        )
        activityRewardRepository = CozeActivityRewardRepository(
            incentiveApi = incentiveApi,
            appSettingsRepository = appSettingsRepository,
            authUserInfoProvider = userInfoProvider,
            keyValueStore = keyValueStore,
            currentTimeMillisProvider = currentTimeMillisProvider,
            technicalReporter = activityRewardTechnicalReporter,
            settingsFallbackReporter = activityRewardSettingsFallbackReporter,
        )
        // Truncating division: 1_700_000_123_999 ms becomes 1_700_000_123 s.
        pointsV35RepositoryDelegate = CozePointsV35Repository(
            tradeApi = tradeApi,
            apiErrorMapper = ApiErrorMapper(),
            metaFallbackReporter = pointsV35MetaFallbackReporter,
            currentTimeSecondsProvider = { currentTimeMillisProvider() / 1000L },
            queryClient = queryClient,
        )
        // Replay observations recorded before the redeem repository existed.
        pendingRedeemRequestObservations.forEach(redeemRepository::observeHttpRequest)
        // Cleared right after the replay so a later initialize does not deliver the same
        // observations to a new repository. All buffered requests are replayed before any
        // response, so their original interleaving is not kept.
        pendingRedeemRequestObservations.clear()
        pendingRedeemResponseObservations.forEach(redeemRepository::observeHttpResponse)
        pendingRedeemResponseObservations.clear()
        // Built last, after the replay, from the same settings repository the activity reward
        // repository uses.
        configRepository = CozeCommerceConfigRepository(appSettingsRepository)
    }
}
