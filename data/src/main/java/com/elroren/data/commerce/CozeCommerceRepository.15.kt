package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_trade.CommonCommonCounter
import com.elroren.api.trade.BenefitCommonCounter
import com.elroren.api.trade.CommonBenefitType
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
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.NextSubscriptionSummary
import com.elroren.domain.commerce.POINTS_BUY_ALLOWED_LEVELS
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.ProjectCollaborationQuotaStrategy
import com.elroren.domain.commerce.RenewalCreditInfo
import com.elroren.domain.commerce.RenewalCreditStatus
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.SettingsCommerceNoticeAction
import com.elroren.domain.commerce.SettingsCommerceNoticeItem
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionRenewCycle
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.query.DataQueryNamespace
import java.util.concurrent.CancellationException

internal val SubscriptionCatalogQueryNamespace = DataQueryNamespace<SubscriptionCatalog>("commerce.subscription_catalog")

private const val PAYMENT_RETENTION_SCENE = "cancel_pay"
private const val SETTINGS_COMMERCE_NOTICE_APP_SCHEMA = "coze-space://"
private const val SETTINGS_COMMERCE_NOTICE_HTTPS_SCHEMA = "https://"
private const val MAX_SETTINGS_RENEWAL_CREDIT_TIMESTAMP_SECONDS = 253402300799L

/** 从去重后、高于当前等级的候选档位中，取第一个模板配额为无限或高于当前配额的档位；当前配额已无限时不提供升级入口。 */
fun resolveAgentTemplateUpgradeOffer(
    currentLevel: Int,
    availableLevels: List<Int>,
    userLevelNames: Map<Int, String>,
    benefits: List<Pair<Int, Double>>,
): AgentTemplateUpgradeOffer? {
    // If benefits lists the same level twice, toMap keeps the last pair.
    val templateByLevel = benefits.toMap()
    val currentQuota = templateByLevel[currentLevel]
    // An unlimited current quota means no higher tier can offer more, so no upgrade is offered. If
    // the current level has no entry, orZero treats its quota as 0, and any tier with a positive
    // quota qualifies.
    if (currentQuota == Double.POSITIVE_INFINITY) return null

    // Candidates are tried in the order given, not by ascending level. For example, current level
    // 1 has quota 5, the list is [3, 2], and the quotas are 3→10 and 2→8. The result is level 3.
    val level = availableLevels
        .asSequence()
        .distinct()
        .filter { it > currentLevel }
        .firstOrNull { level ->
            val nextQuota = templateByLevel[level]
            // Levels without a quota entry are skipped. Among the others, only a strictly larger
            // quota counts.
            nextQuota != null && (nextQuota == Double.POSITIVE_INFINITY || nextQuota > currentQuota.orZero())
        }
        ?: return null
    // A missing or blank display name falls back to the fixed label.
    val name = userLevelNames[level].orEmpty().ifBlank { "高阶版" }
    return AgentTemplateUpgradeOffer(level = level, name = name)
}

/** 将 block 的异常包装为 Result，但协程取消异常继续向上抛出。 */
internal suspend fun <T> runCatchingPreservingSubscriptionCancellation(block: suspend () -> T): Result<T> =
    try {
        // Cancellation must propagate so structured concurrency can stop the caller. If it were
        // wrapped in a failure, the cancelled coroutine would keep running.
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

fun mapSettingsCommerceNotice(
    notices: List<NoticeNoticeInfo>,
): SettingsCommerceNotice = SettingsCommerceNotice(
    notices.map { notice ->
        val actionUrl = notice.actionUrl.orEmpty()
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

fun mapSubscriptionSummary(
    detail: SubscriptionSubscriptionDetailV2?,
    commerceMapper: CommerceMapper,
    nowMillis: Long = 0L,
): SubscriptionSummary {
    // The V2 level takes precedence, and the legacy field is used only when V2 is absent.
    val currentLevel = detail?.userBasicInfo?.userLevelV2 ?: detail?.userBasicInfo?.userLevel
    val subscriptionRenewalInfo = detail?.renewalInfo
    val renewalCreditInfo = subscriptionRenewalInfo?.renewalCreditInfo
    val nextUserLevel = detail?.nextUserBasicInfo?.let { nextUser ->
        nextUser.userLevelV2 ?: nextUser.userLevel
    }
    // 存在下期用户信息但未返回等级时按免费版展示
    val nextLevel = nextUserLevel ?: if (detail?.nextUserBasicInfo != null) CommonUserLevel.Free else null
    val nextRenewalInfo = detail?.nextRenewalInfo
    val currentLevelCode = commerceMapper.toTradeInt(currentLevel?.wireValue)
    val volcAccountInfo = detail?.userBasicInfo?.volcAccountInfo

    return SubscriptionSummary(
        currentPlanTitle = commerceMapper.formatUserLevel(currentLevel),
        currentStatusText = commerceMapper.formatSubscriptionStatus(currentLevel, subscriptionRenewalInfo),
        currentPlanSubtitle = commerceMapper.formatMembershipSubtitle(
            currentUserLevel = currentLevel,
            renewalInfo = subscriptionRenewalInfo,
            endAt = volcAccountInfo?.endAt,
            instanceStatus = volcAccountInfo?.instanceStatus,
            nowMillis = nowMillis,
        ),
        renewalCreditInfo = renewalCreditInfo?.toRenewalCreditInfo(),
        nextSubscription = nextLevel?.let { level ->
            NextSubscriptionSummary(
                title = commerceMapper.formatUserLevel(level),
                nextPlanCode = nextUserLevel?.let { commerceMapper.toTradeInt(it.wireValue) },
                isAutoRenewal = nextRenewalInfo?.renewalType == CommonSubscriptionRenewalType.AutoRenewal,
                renewCycle = nextRenewalInfo?.renewalPeriodUnit?.toSubscriptionRenewCycle(),
            )
        },
        currentPlanCode = currentLevelCode,
        currentPlanReference = commerceMapper.formatUserLevelSimple(currentLevel),
        isFreeTier = currentLevel == CommonUserLevel.Free,
        isPointsPurchaseAllowed = currentLevelCode in POINTS_BUY_ALLOWED_LEVELS,
    )
}

private fun SubscriptionRenewalCreditInfo.toRenewalCreditInfo(): RenewalCreditInfo? {
    // A missing status is treated the same as Unknown.
    val status = when (status) {
        CommonRenewalCreditStatus.Pending -> RenewalCreditStatus.Pending
        CommonRenewalCreditStatus.Credited -> RenewalCreditStatus.Credited
        CommonRenewalCreditStatus.Unknown,
        null,
            -> RenewalCreditStatus.Unknown
    }

    // Non-numeric, zero or negative amounts are dropped to null.
    val creditedAtSeconds = creditAmount?.toLongOrNull()?.takeIf { it > 0L }
    // 到账时间只接受 1 秒到 9999-12-31 23:59:59 之间的秒级时间戳
    val arrivalAtSeconds = arrivalTime
        ?.toLongOrNull()
        ?.takeIf { it in 1..MAX_SETTINGS_RENEWAL_CREDIT_TIMESTAMP_SECONDS }

    return RenewalCreditInfo(
        status = status,
        creditedAmount = creditedAtSeconds,
        arrivalAtSeconds = arrivalAtSeconds,
    )
}

/**
 * This is an exhaustive when with no else branch, so adding a duration unit fails compilation
 * until it is mapped here.
 */
private fun CommonDurationUnitType.toSubscriptionRenewCycle(): SubscriptionRenewCycle = when (this) {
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
    // rawAmount is expected to be an optional "-" followed by digits. Examples with 2 decimal
    // places: "-12345" → "-123.45", "5" → "0.05", "-000" → "0.00".
    val isNegative = rawAmount.startsWith("-")
    val absoluteDigits = rawAmount.removePrefix("-").trimStart('0').ifEmpty { "0" }
    // decimalPlaces must not be negative; padStart, dropLast and takeLast reject negative counts.
    if (decimalPlaces == 0) return if (isNegative && absoluteDigits != "0") "-$absoluteDigits" else absoluteDigits

    // Padding to decimalPlaces + 1 guarantees at least one whole-unit digit, so "5" becomes "005"
    // before splitting.
    val paddedDigits = absoluteDigits.padStart(decimalPlaces + 1, '0')
    val wholeUnits = paddedDigits.dropLast(decimalPlaces)
    val minorUnits = paddedDigits.takeLast(decimalPlaces)
    // A zero amount never gets a minus sign, so "-0.00" is never produced.
    val sign = when {
        !isNegative -> ""
        wholeUnits == "0" && minorUnits.all { it == '0' } -> ""
        else -> "-"
    }
    return "$sign$wholeUnits.$minorUnits"
}

fun productBenefitAvailable(strategy: CommonResourceUsageStrategy?, total: Double?): Boolean =
    when (strategy) {
        CommonResourceUsageStrategy.UnLimit -> true
        // ByQuota needs at least one whole unit. A null total counts as 0 and is therefore
        // unavailable.
        CommonResourceUsageStrategy.ByQuota -> total.orZero() >= 1.0
        CommonResourceUsageStrategy.Forbidden,
        null,
            -> false
    }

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
 * Forbidden and a non-positive or non-finite total both give null, so callers cannot tell them
 * apart. UnLimit gives infinity, so it compares larger than any finite quota.
 */
private fun BenefitCommonCounter?.storageCapacityOrNull(): Double? =
    storageCapacityOrNull(strategy = this?.strategy, total = this?.total)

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
    strategy ?: return null
    // A null used counts as 0. A used value that is present but negative or fractional rejects the
    // whole benefit.
    val usedValue = if (used == null) 0 else used.toNonNegativeIntOrNull() ?: return null
    val totalValue = when (strategy) {
        // Unlimited has no total, and Forbidden is fixed at 0 whatever the server sends.
        ProjectCollaborationQuotaStrategy.Unlimited -> null
        ProjectCollaborationQuotaStrategy.Forbidden -> 0
        ProjectCollaborationQuotaStrategy.ByQuota -> total?.toNonNegativeIntOrNull() ?: return null
    }
    return ProjectCollaborationBenefit(
        used = usedValue,
        total = totalValue,
        strategy = strategy,
    )
}

private fun Double.toNonNegativeIntOrNull(): Int? =
    if (isFinite() && this >= 0.0 && this <= Int.MAX_VALUE && this % 1.0 == 0.0) {
        toInt()
    } else {
        null
    }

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
        capacityGb.toLong().toString()
    } else {
        capacityGb.toString()
    }

fun BenefitCommonCounter.toAgentQuota(type: CommonBenefitType): AgentQuota {
    // toInt truncates, so 2.7 becomes 2. A negative value fails the require with
    // IllegalArgumentException.
    val usedValue = used?.toInt() ?: 0
    require(usedValue >= 0) { "${type.name} 权益额度无效" }
    // A missing strategy throws IllegalStateException rather than defaulting.
    return when (checkNotNull(strategy) { "未返回 ${type.name} 权益策略" }) {
        CommonResourceUsageStrategy.UnLimit ->
            AgentQuota(used = usedValue, total = null, strategy = AgentQuotaStrategy.UnLimit)

        CommonResourceUsageStrategy.ByQuota -> {
            // Under ByQuota, a missing total throws, and a fractional total is truncated toward
            // zero.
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
