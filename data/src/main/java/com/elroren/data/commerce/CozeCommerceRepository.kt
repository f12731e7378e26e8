package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.NoticePublicGetNoticeRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.commerce.SettingsCommerceNotice
import kotlinx.datetime.Clock

/**
 * Commerce adapter backed by TradeApi.
 */
class CozeCommerceRepository internal constructor(
    private val tradeApi: TradeApi,
    private val planBenefitApi: FlowMarketplaceTradeApi? = null,
    private val marketProductApi: MarketProductApi? = null,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val defaultUsageRangeProvider: () -> Pair<Long, Long>,
    private val devicePlatformProvider: () -> String = { devicePlatformDefault() },
    private val accountContextProvider: () -> CommerceAccountContext = ::accountContextFallback,
    private val benefitAccountContextProvider: () -> CommerceAccountContext = accountContextProvider,
    private val usageAccountContextProvider: () -> CommerceAccountContext = accountContextProvider,
    private val teamAccountContextProvider: () -> CommerceAccountContext = ::teamContextFallback,
    private val accountGenerationProvider: () -> Long = { accountGenerationDefault() },
    private val queryClient: CozeQueryClient = CozeQueryClient(accountGenerationProvider = accountGenerationProvider),
    private val fallbackReporter: SubscriptionDataFallbackReporter = SubscriptionDataFallbackReporter.None,
    private val reporterFallbackLog: (SubscriptionDataFallbackEvent) -> Unit = {},
    private val currentTimeMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : CommerceDataSource {

    // Every failure ends up inside the returned Result rather than being thrown: a blank scene, a
    // transport error or a non-success response code.
    override suspend fun getSettingsCommerceNotice(
        userId: String,
        scene: String,
    ): Result<SettingsCommerceNotice> = kotlin.runCatching {
        // A blank scene is rejected before any network request is made.
        require(scene.isNotBlank()) { "商业化通知场景为空" }
        // The notice request is scoped to this account's id and type.
        val account = subscriptionAccount()
        // getOrThrow rethrows a transport failure so runCatching turns it into a failed Result.
        val response = tradeApi.publicGetNotice(
            NoticePublicGetNoticeRequest(
                scene = scene,
                source = NOTICE_SOURCE_APP,
                accountId = account.accountId,
                accountType = account.accountType,
            ),
        ).getOrThrow()
        // A response that arrives can still carry an error code, so the code and message are
        // checked before any data is mapped.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Missing data or a missing notice list is mapped as an empty list instead of failing.
        mapSettingsCommerceNotice(
            response.data?.notices.orEmpty(),
        )
    }

    private companion object {
        const val MAX_PRICE_DECIMAL_PLACES = 12.0
        /**
         * Sent as the source on every notice request from this repository.
         */
        const val NOTICE_SOURCE_APP = "app"

        /**
         * Accepts digits with an optional leading minus only, so "12" and "-3" fit but "1.5" and
         * "+4" do not.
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

}
