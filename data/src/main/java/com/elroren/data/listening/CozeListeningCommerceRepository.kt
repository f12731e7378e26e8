/*
 * Builds a listening-commerce snapshot for the current account from the marketplace trade API,
 * turning benefit counters and the user level into domain values. loadSnapshot resolves the
 * account context and fetches the subscription detail; only failures there make the snapshot fail.
 * It then reads commerce settings, the campaign switch and the credit balance, and each of these
 * reports a fallback stage and uses a default instead of failing. The top-level helpers convert
 * counters (millisecond durations, counts, availability flags), map user levels to meeting-limit
 * policies and display names, and choose the recommended actions. Every catch rethrows
 * CancellationException first, so coroutine cancellation is never turned into a failure result or
 * a fallback.
 */
package com.elroren.data.listening

import com.elroren.api.flow_marketplace_trade.BillPublicGetCreditBalanceRequest
import com.elroren.api.flow_marketplace_trade.CommonBenefitType
import com.elroren.api.flow_marketplace_trade.CommonCozeAccountType
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.flow_marketplace_trade.SecurityGetTradeConfRequest
import com.elroren.api.flow_marketplace_trade.SecurityTradeConfKey
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.listening.ListeningBillingMode
import com.elroren.domain.listening.ListeningCommerceAccountType
import com.elroren.domain.listening.ListeningCommerceCampaign
import com.elroren.domain.listening.ListeningCommerceCampaignPhase
import com.elroren.domain.listening.ListeningCommerceContext
import com.elroren.domain.listening.ListeningCommerceFallback
import com.elroren.domain.listening.ListeningCommerceFallbackReporter
import com.elroren.domain.listening.ListeningCommerceFallbackStage
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningMeetingLimitBehavior
import java.util.concurrent.CancellationException
import com.elroren.api.BamValue
import com.elroren.api.flow_marketplace_trade.BenefitCommonCounter
import com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy
import com.elroren.api.flow_marketplace_trade.CommonUserLevel
import com.elroren.domain.listening.ListeningCommerceAccountRole
import com.elroren.domain.listening.ListeningCommerceAction

/**
 * The clock is injected so that version and receivedAtMillis can be fixed in tests. When no
 * settings provider is given it returns null, so the built-in level lists and display names are
 * used. The default reporter is None.
 */
class CozeListeningCommerceRepository(
    private val tradeApi: FlowMarketplaceTradeApi,
    private val contextProvider: suspend () -> ListeningCommerceContext?,
    private val currentTimeMillis: () -> Long,
    private val commerceSettingsProvider: suspend () -> CommerceSettings? = { null },
    private val fallbackReporter: ListeningCommerceFallbackReporter = ListeningCommerceFallbackReporter.None,
) : ListeningCommerceRepository {
    // Returns a failure only when the context is null, the subscription call fails, or the
    // response has a non-zero code or no data. The campaign, points and settings lookups cannot
    // make it fail; they can only rethrow cancellation.
    override suspend fun loadSnapshot(force: Boolean): Result<ListeningCommerceSnapshot> = try {
        // The IllegalArgumentException thrown here is caught at the bottom of this method and
        // returned as Result.failure.
        val context = requireNotNull(contextProvider()) { "当前账号尚未初始化" }
        // Team and Enterprise both map to the Organization wire type, so enterpriseId is what
        // tells them apart in the request.
        val accountType = when (context.accountType) {
            ListeningCommerceAccountType.Personal -> CommonCozeAccountType.Personal
            ListeningCommerceAccountType.Team,
            ListeningCommerceAccountType.Enterprise -> CommonCozeAccountType.Organization
        }
        val response = tradeApi.publicGetSubscriptionDetailV2(
            SubscriptionPublicGetSubscriptionDetailV2Request(
                benefitTypes = LISTENING_BENEFIT_TYPES,
                cozeAccountId = context.accountId.takeIf { it.isNotBlank() },
                cozeAccountType = accountType,
                enterpriseId = context.enterpriseId,
            ),
        ).getOrThrow()
        // The wire code is a Double, so success is compared against 0.0.
        check(response.code == 0.0 && response.data != null) { response.message ?: "旁听套餐权益加载失败" }
        val now = currentTimeMillis()
        // This cannot fail after the check above; it only gives data a non-null type.
        val data = requireNotNull(response.data)
        // userLevelV2 is used when present, and the older userLevel field is read only when it is
        // null.
        val userLevel = data.userBasicInfo?.let { it.userLevelV2 ?: it.userLevel }
        val userLevelValue = userLevel?.wireValue.asInt()
        // Missing settings fall back to the built-in defaults
        val settings = try {
            commerceSettingsProvider()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            reportFallback(ListeningCommerceFallbackStage.CommerceSettings, context.accountType, e)
            null
        }
        // A missing duration benefit, or one with a null strategy, becomes zero remaining and zero
        // total. An UnLimit counter instead yields nulls, which mean unlimited.
        val durationQuota = data.benefitTypeInfos
            ?.get(CommonBenefitType.CozeMeetingDurationFreeQuota)
            .toDurationQuota()
            ?: DurationQuota(remainingSeconds = 0L, totalSeconds = 0L)
        // Campaign and points are fetched one after the other, after the subscription call, and
        // each returns a default rather than throwing.
        val campaign = loadCampaign(context, accountType)
        val points = loadPoints(context, accountType)
        val meetingLimit = userLevel.meetingLimitPolicy()
        // A counter from the server wins over the level policy. For example, with no counter and
        // level Free, the limit is the policy's 1800 seconds.
        val singleMeetingLimitSeconds = data.benefitTypeInfos
            ?.get(CommonBenefitType.CozeMeetingSingleDurationLimit)
            .toSingleMeetingLimitSeconds(fallbackSeconds = meetingLimit?.seconds)
        val voiceprintQuota = data.benefitTypeInfos?.get(CommonBenefitType.CozeMeetingVoiceprintEnrollNum)
        val topUpStatus = data.benefitTypeInfos
            ?.get(CommonBenefitType.TopUpCreditAvailable)
            .isAvailableCapability()
        // billingMode is always Free here, and the current meeting starts with the full
        // single-meeting limit. A settings text keyed by the numeric level overrides the built-in
        // plan name only when it is not blank. The version combines the account key and the load
        // time.
        Result.success(
            ListeningCommerceSnapshot(
                accountKey = context.accountKey,
                accountType = context.accountType,
                role = context.role,
                billingMode = ListeningBillingMode.Free,
                planCode = userLevel?.let { "user-level-${it.name}" } ?: "unknown",
                planDisplayName = userLevelValue?.let { levelValue ->
                    settings?.userLevelText?.get(levelValue)
                        ?.takeIf { it.isNotBlank() }
                        ?: userLevel.planDisplayName()
                } ?: userLevel.planDisplayName(),
                userLevel = userLevelValue,
                webUpgradeLevels = settings?.webUpgradeLevel ?: DEFAULT_WEB_UPGRADE_LEVELS,
                version = "subscription-v2-${context.accountKey}-$now",
                receivedAtMillis = now,
                freeQuotaRemainingSeconds = durationQuota.remainingSeconds,
                freeQuotaTotalSeconds = durationQuota.totalSeconds,
                singleMeetingLimitSeconds = singleMeetingLimitSeconds,
                currentMeetingRemainingSeconds = singleMeetingLimitSeconds,
                campaign = campaign,
                pointsBalance = points,
                voiceprintEnrollLimit = voiceprintQuota.toCountLimit(),
                recommendedActions = recommendedActions(
                    role = context.role,
                    levelValue = userLevelValue,
                    enableUpgradeLevels = settings?.enableUpgradeLevel ?: DEFAULT_ENABLE_UPGRADE_LEVELS,
                    canPurchasePoints = topUpStatus,
                ),
                meetingLimitBehavior = meetingLimit?.behavior ?: ListeningMeetingLimitBehavior.Unknown,
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // This includes failures unwrapped by getOrThrow and the IllegalStateException thrown by
        // check.
        Result.failure(e)
    }

    // Returns totalRemain as given, or null. A non-zero code is reported without a cause and a
    // thrown error with its cause. A zero code with no data returns null and reports nothing.
    private suspend fun loadPoints(
        context: ListeningCommerceContext,
        accountType: CommonCozeAccountType,
    ): String? = try {
        tradeApi.publicGetCreditBalance(
            BillPublicGetCreditBalanceRequest(
                accountType = accountType,
                cozeAccountId = context.accountId.takeIf { it.isNotBlank() },
                enterpriseId = context.enterpriseId,
            ),
        ).getOrThrow().let { response ->
            if (response.code == 0.0) {
                response.data?.totalRemain
            } else {
                reportFallback(ListeningCommerceFallbackStage.PointsBalance, context.accountType)
                null
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        reportFallback(ListeningCommerceFallbackStage.PointsBalance, context.accountType, e)
        null
    }

    // Two separate try blocks cover sending the request and unwrapping its Result, and both report
    // the CampaignRequest stage. A non-zero code reports CampaignResponse. Any unknown or missing
    // status falls back to the Normal phase without a report.
    private suspend fun loadCampaign(
        context: ListeningCommerceContext,
        accountType: CommonCozeAccountType,
    ): ListeningCommerceCampaign {
        val fallback = ListeningCommerceCampaign(
            id = MEETING_OFFER_SCENE,
            phase = ListeningCommerceCampaignPhase.Normal,
        )
        val result = try {
            tradeApi.getTradeConf(
                SecurityGetTradeConfRequest(
                    scenes = listOf(MEETING_OFFER_SCENE),
                    confType = SecurityTradeConfKey.SceneSwitch,
                    cozeAccountId = context.accountId.takeIf { it.isNotBlank() },
                    cozeAccountType = accountType,
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            reportFallback(ListeningCommerceFallbackStage.CampaignRequest, context.accountType, e)
            return fallback
        }
        return try {
            val response = result.getOrThrow()
            if (response.code != 0.0) {
                reportFallback(ListeningCommerceFallbackStage.CampaignResponse, context.accountType)
                // This return leaves loadCampaign directly, not just the try expression.
                return fallback
            }
            // The scene status is read as an integer: 1 gives the Free phase, 2 gives the Discount
            // phase, and anything else gives the fallback.
            response.data?.sceneSwitch?.get(MEETING_OFFER_SCENE)
                .asInt()
                ?.let { status: Int ->
                    when (status) {
                        1 -> ListeningCommerceCampaign(
                            id = "${MEETING_OFFER_SCENE}-free",
                            phase = ListeningCommerceCampaignPhase.Free,
                            billingHint = "旁听限时免费",
                        )
                        2 -> ListeningCommerceCampaign(
                            id = "${MEETING_OFFER_SCENE}-discount",
                            phase = ListeningCommerceCampaignPhase.Discount,
                            billingHint = "旁听限时折扣",
                        )
                        else -> fallback
                    }
                } ?: fallback
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            reportFallback(ListeningCommerceFallbackStage.CampaignRequest, context.accountType, e)
            fallback
        }
    }

    // Any error thrown by the reporter is swallowed, so a broken reporter cannot turn a fallback
    // into a failed snapshot.
    private fun reportFallback(
        stage: ListeningCommerceFallbackStage,
        accountType: ListeningCommerceAccountType,
        cause: Throwable? = null,
    ) {
        try {
            fallbackReporter.report(
                ListeningCommerceFallback(
                    stage = stage,
                    accountType = accountType,
                    cause = cause,
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Reporting failures must not affect loading
        }
    }

    private companion object {
        const val MEETING_OFFER_SCENE = "coze_meeting_offer_status"
        /**
         * Used when settings have no enableUpgradeLevel; recommendedActions matches these against
         * the numeric user level.
         */
        val DEFAULT_ENABLE_UPGRADE_LEVELS = listOf(0, 112, 114, 116, 2200, 2300)
        /**
         * Used when settings have no webUpgradeLevel; the list is passed into the snapshot as is.
         */
        val DEFAULT_WEB_UPGRADE_LEVELS = listOf(125, 130)
        /**
         * Only these benefit types are requested, so only they can appear in benefitTypeInfos.
         */
        val LISTENING_BENEFIT_TYPES = listOf(
            CommonBenefitType.CozeMeetingVoiceprintEnrollNum,
            CommonBenefitType.CozeMeetingDurationFreeQuota,
            CommonBenefitType.CozeMeetingSingleDurationLimit,
            CommonBenefitType.TopUpCreditAvailable,
        )
    }
}

/**
 * 30 × 60 = 1800 seconds.
 */
private const val FreePlanLimitSeconds = 30 * 60L

/**
 * 4 × 60 × 60 = 14400 seconds.
 */
private const val PaidPlanLimitSeconds = 4 * 60 * 60L

/**
 * A Member gets only ContactAdmin, whatever the level or top-up state. Otherwise Upgrade needs the
 * Owner role and a known level in the list, and PurchasePoints needs only canPurchasePoints. The
 * result can be empty. For example, an Owner at level 112 with the default list and top-up
 * available gets Upgrade then PurchasePoints.
 */
internal fun recommendedActions(
    role: ListeningCommerceAccountRole,
    levelValue: Int?,
    enableUpgradeLevels: List<Int>,
    canPurchasePoints: Boolean
): List<ListeningCommerceAction> {
    if (role == ListeningCommerceAccountRole.Member) {
        return listOf(ListeningCommerceAction.ContactAdmin)
    }
    return buildList {
        if (
            role == ListeningCommerceAccountRole.Owner &&
            levelValue != null &&
            enableUpgradeLevels.contains(levelValue)
        ) {
            add(ListeningCommerceAction.Upgrade)
        }
        if (canPurchasePoints) {
            add(ListeningCommerceAction.PurchasePoints)
        }
    }
}

/**
 * Returns null for a null counter or a null strategy. For ByQuota, negative values are clamped,
 * remaining is never below zero, and milliseconds are truncated to seconds. For example, total
 * 1,800,000 and used 600,500 give 1199 remaining and 1800 total.
 */
internal fun BenefitCommonCounter?.toDurationQuota(): DurationQuota? {
    val counter = this ?: return null
    return when (counter.strategy) {
        CommonResourceUsageStrategy.UnLimit -> DurationQuota(
            remainingSeconds = null,
            totalSeconds = null
        )

        CommonResourceUsageStrategy.Forbidden -> DurationQuota(
            remainingSeconds = 0L,
            totalSeconds = 0L
        )

        CommonResourceUsageStrategy.ByQuota -> {
            // Counter values are in milliseconds.
            val total = (counter.total ?: 0.0).coerceAtLeast(0.0)
            val used = (counter.used ?: 0.0).coerceAtLeast(0.0)
            DurationQuota(
                remainingSeconds = ((total - used).coerceAtLeast(0.0) / 1000.0).toLong(),
                totalSeconds = (total / 1000.0).toLong()
            )
        }

        null -> null
    }
}

/**
 * Null means either no counter or unlimited, so callers cannot tell these cases apart. ByQuota
 * truncates the total, so 3.7 becomes 3.
 */
internal fun BenefitCommonCounter?.toCountLimit(): Int? {
    val counter = this ?: return null
    return when (counter.strategy) {
        CommonResourceUsageStrategy.UnLimit -> null
        CommonResourceUsageStrategy.Forbidden -> 0
        CommonResourceUsageStrategy.ByQuota -> (counter.total ?: 0.0).coerceAtLeast(0.0).toInt()
        null -> null
    }
}

/**
 * Only ByQuota depends on the value: the total must be at least 1, and used is not considered.
 */
internal fun BenefitCommonCounter?.isAvailableCapability(): Boolean {
    val counter = this ?: return false
    return when (counter.strategy) {
        CommonResourceUsageStrategy.UnLimit -> true
        CommonResourceUsageStrategy.Forbidden -> false
        CommonResourceUsageStrategy.ByQuota -> (counter.total ?: 0.0) >= 1.0
        null -> false
    }
}

/**
 * A missing counter, a null strategy or a ByQuota counter without a total all return
 * fallbackSeconds. UnLimit returns null and Forbidden returns 0. For example, a total of 7,200,000
 * ms gives 7200 seconds.
 */
internal fun BenefitCommonCounter?.toSingleMeetingLimitSeconds(
    fallbackSeconds: Long?
): Long? {
    val counter = this ?: return fallbackSeconds
    return when (counter.strategy) {
        CommonResourceUsageStrategy.ByQuota -> counter.total
            ?.coerceAtLeast(0.0)
            ?.div(1000.0)
            ?.toLong()
            ?: fallbackSeconds

        CommonResourceUsageStrategy.UnLimit -> null
        CommonResourceUsageStrategy.Forbidden -> 0L
        null -> fallbackSeconds
    }
}

/**
 * The when has no else branch, so a new level must be placed explicitly. A null level gives a null
 * policy, which makes the snapshot's behavior Unknown and leaves the single-meeting limit to the
 * counter alone.
 */
internal fun CommonUserLevel?.meetingLimitPolicy(): MeetingLimitPolicy? = when (this) {
    CommonUserLevel.Free,
    CommonUserLevel.PremiumLite,
    CommonUserLevel.CozePersonalPlus ->
        MeetingLimitPolicy(
            seconds = FreePlanLimitSeconds,
            behavior = ListeningMeetingLimitBehavior.Pause
        )

    CommonUserLevel.Premium,
    CommonUserLevel.PremiumPlus,
    CommonUserLevel.ProPersonal,
    CommonUserLevel.CozePersonalAdvanced,
    CommonUserLevel.CozePersonalPro,
    CommonUserLevel.CozePersonalUltra,
    CommonUserLevel.Team,
    CommonUserLevel.CozeTeamAdvanced,
    CommonUserLevel.CozeTeamPro,
    CommonUserLevel.CozeTeamUltra,
    CommonUserLevel.EnterpriseBasic,
    CommonUserLevel.Enterprise,
    CommonUserLevel.EnterprisePro,
    CommonUserLevel.V1ProInstance ->
        MeetingLimitPolicy(
            seconds = PaidPlanLimitSeconds,
            behavior = ListeningMeetingLimitBehavior.Finalize
        )

    null -> null
}

/**
 * CozePersonalPlus shares its display name with Premium but its meeting policy with Free. A null
 * level gets the generic label.
 */
internal fun CommonUserLevel?.planDisplayName(): String = when (this) {
    CommonUserLevel.Free -> "免费版"
    CommonUserLevel.PremiumLite -> "个人基础版"
    CommonUserLevel.CozePersonalPlus,
    CommonUserLevel.Premium -> "个人进阶版"

    CommonUserLevel.PremiumPlus,
    CommonUserLevel.ProPersonal,
    CommonUserLevel.CozePersonalAdvanced,
    CommonUserLevel.CozePersonalPro,
    CommonUserLevel.CozePersonalUltra -> "个人旗舰版"

    CommonUserLevel.Team,
    CommonUserLevel.CozeTeamAdvanced,
    CommonUserLevel.CozeTeamPro,
    CommonUserLevel.CozeTeamUltra -> "团队版"

    CommonUserLevel.EnterpriseBasic,
    CommonUserLevel.Enterprise,
    CommonUserLevel.EnterprisePro -> "企业版"

    CommonUserLevel.V1ProInstance -> "专业版"
    null -> "当前套餐"
}

/**
 * Int64NumberValue is parsed as an Int, so a value out of range becomes null. StringValue is
 * parsed as a double and truncated, so "1.9" becomes 1 and text that is not a number becomes null.
 */
internal fun BamValue?.asInt(): Int? = when (this) {
    is BamValue.NumberValue -> value.toInt()
    is BamValue.Int64NumberValue -> value.toIntOrNull()
    is BamValue.StringValue -> value.toDoubleOrNull()?.toInt()
    else -> null
}

private inline fun <T> runCatchingPreservingCancellation(
    block: () -> T
): Result<T> = try {
    Result.success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}
