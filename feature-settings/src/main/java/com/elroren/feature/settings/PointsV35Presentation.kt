/*
 * Turns points account details and domain enums into display text and request objects for a points
 * settings screen. pointsV35TopUpPresentation decides whether a top-up entry shows and which
 * action it carries, and toGlobalTopUpRequest turns that action into a request.
 * pointsV35AutoTopUpRequest builds a request straight from the account instead. The remaining
 * functions map balance sources, acquisition statuses, usage categories, entity types and resource
 * types to labels, derive used amounts and days to expiry, and build usage-detail launch
 * parameters only when canOpenDetail allows it. Every function is a stateless top-level or
 * extension function, so call order doesn't matter.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35AcquisitionStatus
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35AcquisitionType
import com.elroren.domain.commerce.PointsV35BalanceSource
import com.elroren.domain.commerce.PointsV35BizType
import com.elroren.domain.commerce.PointsV35EntityType
import com.elroren.domain.commerce.PointsV35EntityUsageItem
import com.elroren.domain.commerce.PointsV35ResourceType
import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageDetailType
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.domain.commerce.PointsV35UsageSummary
import kotlin.math.ceil

/**
 * Checks run in order and the first match wins. For example, a root personal user with resolved
 * state and canBuyPoints false gets a visible Upgrade action, while the same user with
 * canBuyPoints true gets GlobalPersonal.
 */
fun pointsV35TopUpPresentation(
    account: PointsV35AccountContext,
    topUpState: PointsV35TopUpState,
): PointsV35TopUpPresentation {
    // Only root users ever see a top-up entry.
    if (!account.isRootUser) {
        return PointsV35TopUpPresentation(false, "", PointsV35TopUpAction.Hidden)
    }
    if (account.isEnterprise && !account.isCozeTeam) {
        return PointsV35TopUpPresentation(false, "", PointsV35TopUpAction.Hidden)
    }
    // Until the state is resolved the entry stays hidden, whatever the permission flag says.
    if (!topUpState.resolved) return PointsV35TopUpPresentation(false, "", PointsV35TopUpAction.Hidden)
    // Upgrade is visible with a label, but toGlobalTopUpRequest maps it to null, so callers must
    // handle it on their own.
    if (!topUpState.canBuyPoints) {
        return PointsV35TopUpPresentation(true, "升级后增购", PointsV35TopUpAction.Upgrade)
    }
    if (!account.isEnterprise) {
        return PointsV35TopUpPresentation(true, "增购", PointsV35TopUpAction.GlobalPersonal)
    }
    return if (account.isCozeTeam) {
        PointsV35TopUpPresentation(true, "增购团队积分", PointsV35TopUpAction.GlobalTeam)
    } else {
        PointsV35TopUpPresentation(true, "增购企业积分", PointsV35TopUpAction.EnterprisePanel)
    }
}

// Team and enterprise top-ups require a non-blank enterprise id.
fun PointsV35TopUpAction.toGlobalTopUpRequest(
    enterpriseId: String = "",
    taskId: String = "",
): PointsV35TopUpRequest? = when (this) {
    // Personal requests carry no enterprise id, and the trimmed task id may be blank.
    PointsV35TopUpAction.GlobalPersonal -> PointsV35TopUpRequest(
        type = PointsV35TopUpType.Person,
        taskId = taskId.trim(),
    )
    // The id is trimmed before the blank check and the trimmed value is sent. For example, "  e1 "
    // becomes "e1", while "   " yields null and no request.
    PointsV35TopUpAction.GlobalTeam -> enterpriseId.trim().takeIf { it.isNotBlank() }?.let {
        PointsV35TopUpRequest(
            type = PointsV35TopUpType.Team,
            taskId = taskId.trim(),
            enterpriseId = it,
        )
    }
    PointsV35TopUpAction.EnterprisePanel -> enterpriseId.trim().takeIf { it.isNotBlank() }?.let {
        PointsV35TopUpRequest(
            type = PointsV35TopUpType.Enterprise,
            taskId = taskId.trim(),
            enterpriseId = it,
        )
    }
    // These actions have no request to build, so callers get null.
    PointsV35TopUpAction.Hidden,
    PointsV35TopUpAction.Upgrade,
    -> null
}

/**
 * Unlike the presentation path, this ignores canBuyPoints and goes from the account straight to a
 * request. An enterprise account without the team flag gets an Enterprise request here.
 */
fun pointsV35AutoTopUpRequest(
    account: PointsV35AccountContext,
    topUpState: PointsV35TopUpState,
    taskId: String = "",
): PointsV35TopUpRequest? {
    if (!account.isRootUser || !topUpState.resolved) return null
    if (!account.isEnterprise) {
        return PointsV35TopUpRequest(type = PointsV35TopUpType.Person, taskId = taskId.trim())
    }
    // isBlank also rejects whitespace-only ids, so the trimmed id sent below is never empty.
    if (account.enterpriseId.isBlank()) return null
    return if (account.isCozeTeam) {
        PointsV35TopUpRequest(
            type = PointsV35TopUpType.Team,
            taskId = taskId.trim(),
            enterpriseId = account.enterpriseId.trim(),
        )
    } else {
        PointsV35TopUpRequest(
            type = PointsV35TopUpType.Enterprise,
            taskId = taskId.trim(),
            enterpriseId = account.enterpriseId.trim(),
        )
    }
}

/**
 * The enterprise flag is checked before the team flag, so a non-enterprise account gets the
 * personal title whatever its team flag says.
 */
fun PointsV35AccountContext.balanceTitle(): String = when {
    !isEnterprise -> "可用积分"
    isCozeTeam -> "团队可用积分"
    else -> "企业可用积分"
}

/**
 * Plan sources share one group and top-up sources another. Any source not listed falls back to a
 * generic label.
 */
fun PointsV35BalanceSource.groupLabel(): String = when (this) {
    PointsV35BalanceSource.PersonalPlan,
    PointsV35BalanceSource.EnterprisePlan,
    PointsV35BalanceSource.CozeTeamPlan,
    -> "套餐积分"
    PointsV35BalanceSource.ResourcePointCharge,
    PointsV35BalanceSource.EnterpriseTopUpPoint,
    -> "增购积分"
    PointsV35BalanceSource.Activity -> "活动积分"
    PointsV35BalanceSource.RuntimeRefund -> "退款积分"
    else -> "积分"
}

/**
 * Plan, TopUp, Gift and Refund use the same strings as groupLabel, so filter chips and list rows
 * show matching text.
 */
fun PointsV35AcquisitionType.defaultLabel(): String = when (this) {
    PointsV35AcquisitionType.All -> "全部"
    PointsV35AcquisitionType.Plan -> "套餐积分"
    PointsV35AcquisitionType.TopUp -> "增购积分"
    PointsV35AcquisitionType.Gift -> "活动积分"
    PointsV35AcquisitionType.Refund -> "退款积分"
    PointsV35AcquisitionType.SystemGrant -> "系统补发"
}

/**
 * Delegates to the filter type's own label function.
 */
fun PointsV35AcquisitionStatusFilter.defaultLabel(): String = label()

fun PointsV35AcquisitionStatus.label(): String = when (this) {
    PointsV35AcquisitionStatus.Frozen -> "冻结中"
    PointsV35AcquisitionStatus.PendingUse -> "待使用"
    PointsV35AcquisitionStatus.Expiring -> "即将过期"
    PointsV35AcquisitionStatus.Used -> "已用完"
    PointsV35AcquisitionStatus.Expired -> "已过期"
}

/**
 * This is a one-to-one mapping with an exhaustive when, so a new status fails to compile until it
 * gets a filter case.
 */
fun PointsV35AcquisitionStatus.toFilter(): PointsV35AcquisitionStatusFilter = when (this) {
    PointsV35AcquisitionStatus.Frozen -> PointsV35AcquisitionStatusFilter.Frozen
    PointsV35AcquisitionStatus.PendingUse -> PointsV35AcquisitionStatusFilter.PendingUse
    PointsV35AcquisitionStatus.Expiring -> PointsV35AcquisitionStatusFilter.Expiring
    PointsV35AcquisitionStatus.Used -> PointsV35AcquisitionStatusFilter.Used
    PointsV35AcquisitionStatus.Expired -> PointsV35AcquisitionStatusFilter.Expired
}

/**
 * The fallback chain is showName, then title, then the source group label. Whitespace-only values
 * count as blank.
 */
fun PointsV35AcquisitionItem.displayTitle(): String =
    showName.ifBlank { title }.ifBlank { source.groupLabel() }

fun PointsV35AcquisitionItem.methodLabel(): String = source.groupLabel()

/**
 * Thousands separators are stripped, unparseable values count as 0, and the result is clamped at
 * 0. For example, total "1,200.5" and remaining "200" give 1000.5, formatted with trailing zeros
 * trimmed.
 */
fun PointsV35AcquisitionItem.usedAmount(): String = formatDisplayBalance(
    kotlin.math.max(
        (total.replace(",", "").toDoubleOrNull() ?: 0.0) -
            (remaining.replace(",", "").toDoubleOrNull() ?: 0.0),
        0.0,
    ),
    trimTrailingZeros = true,
)

fun PointsV35AcquisitionItem.expiringLabel(nowEpochSeconds: Long): String {
    if (status != PointsV35AcquisitionStatus.Expiring) return status.label()
    // Without an expiry time, only the status label can be shown.
    val expiredAt = expiredAtEpochSeconds ?: return status.label()
    // Remaining seconds are rounded up to whole days, with a floor of 1. For example, 90000
    // seconds gives 1.04, which becomes 2 days, and a time already past still shows 1 day.
    val days = kotlin.math.max(1, ceil((expiredAt - nowEpochSeconds) / SECONDS_PER_DAY).toInt())
    return "${days}天内过期"
}

/**
 * Deleted entities keep their name with a suffix when one exists. A live entity with a blank name
 * shows "--".
 */
fun PointsV35EntityUsageItem.displayName(): String = when {
    isDeleted && name.isNotBlank() -> "$name(已删除)"
    isDeleted -> "已删除"
    name.isNotBlank() -> name
    else -> "--"
}

/**
 * Detail opens only in personal scope, for a non-blank id with a known entity type and one of
 * three detail types.
 */
fun PointsV35EntityUsageItem.canOpenDetail(scope: PointsV35UsageScope): Boolean {
    if (scope != PointsV35UsageScope.Personal) return false
    if (entityId.isBlank() || entityType == PointsV35EntityType.Unknown) return false
    return detailType in setOf(
        PointsV35UsageDetailType.RequestDetail,
        PointsV35UsageDetailType.ResourceDistribution,
        PointsV35UsageDetailType.DailyReport,
    )
}

/**
 * Video never gets a tag. Other categories get the trimmed metadata label, or null when it is
 * absent or blank.
 */
fun PointsV35UsageCategory.usageTagLabel(metadataLabel: String?): String? {
    if (this == PointsV35UsageCategory.Video) return null
    return metadataLabel?.trim()?.ifBlank { null }
}

fun PointsV35UsageCategory.label(): String = when (this) {
    PointsV35UsageCategory.All -> "全部"
    PointsV35UsageCategory.Agent -> "Agent 项目"
    PointsV35UsageCategory.Coding -> "编程项目"
    PointsV35UsageCategory.Video -> "视频项目"
    PointsV35UsageCategory.CloudDevice -> "云设备"
    PointsV35UsageCategory.Skill -> "技能"
    PointsV35UsageCategory.Meeting -> "会议"
    PointsV35UsageCategory.AgentWithVideo -> "Agent 与视频"
    PointsV35UsageCategory.Other,
    PointsV35UsageCategory.Unknown,
    -> "其他"
}

/**
 * Entity types not listed get a label only when the category is Other, and an empty string
 * otherwise.
 */
fun PointsV35EntityUsageItem.tagLabel(): String = when (entityType) {
    PointsV35EntityType.BotConsume -> "智能体"
    PointsV35EntityType.WorkflowConsume -> "工作流"
    PointsV35EntityType.EvaluateConsume -> "评估器"
    PointsV35EntityType.ProjectConsume -> "应用"
    PointsV35EntityType.FornaxConsume -> "扣子罗盘"
    PointsV35EntityType.IntelligentVoiceConsume -> "智能语音"
    PointsV35EntityType.LongTermMemoryConsume -> "长期记忆"
    PointsV35EntityType.PluginConsume -> "插件"
    PointsV35EntityType.CozeSpaceAssetRepo -> "资产库"
    PointsV35EntityType.CloudComputer -> "云电脑"
    PointsV35EntityType.CloudPhone -> "云手机"
    PointsV35EntityType.VibeProjectConsume -> "AI 编程"
    PointsV35EntityType.CozeSpaceTaskChat -> "历史任务"
    PointsV35EntityType.CozeMeeting -> "会议"
    else -> if (category == PointsV35UsageCategory.Other) "其他" else ""
}

fun PointsV35ResourceType.label(): String = when (this) {
    PointsV35ResourceType.Model -> "模型"
    PointsV35ResourceType.Plugin -> "插件"
    PointsV35ResourceType.Voice -> "语音"
    PointsV35ResourceType.Rtc -> "RTC"
    PointsV35ResourceType.Asr -> "ASR"
    // Both TTS variants share one label.
    PointsV35ResourceType.Tts,
    PointsV35ResourceType.TtsSmall,
    -> "TTS"
    PointsV35ResourceType.PromptPilot -> "提示词优化"
    PointsV35ResourceType.LongTermMemory -> "长期记忆"
    PointsV35ResourceType.IntegrationLlmModel -> "集成模型"
    PointsV35ResourceType.IntegrationImageModel -> "图片模型"
    PointsV35ResourceType.IntegrationVideoModel -> "视频模型"
    PointsV35ResourceType.IntegrationAudioModel -> "音频模型"
    PointsV35ResourceType.IntegrationWebSearch -> "联网搜索"
    PointsV35ResourceType.IntegrationContentProcessing -> "内容处理"
    PointsV35ResourceType.IntegrationEmbedding -> "向量模型"
    PointsV35ResourceType.ServiceHosting -> "服务托管"
    PointsV35ResourceType.TraceReportStorage -> "Trace 存储"
    PointsV35ResourceType.ClawProjectHosting -> "云电脑托管"
    PointsV35ResourceType.Other -> "其他"
}

/**
 * Returns null exactly when canOpenDetail is false. The name goes through displayName, so the
 * deleted suffix carries over. Category is passed only when categoryProvided is set, and an
 * Unknown bizType becomes null.
 */
fun PointsV35EntityUsageItem.toDetailLaunchParams(
    scope: PointsV35UsageScope,
    timestamps: UsageTimestampRange,
    range: UsageTimeRange,
): PointsV35UsageDetailLaunchParams? {
    if (!canOpenDetail(scope)) return null
    return PointsV35UsageDetailLaunchParams(
        entityId = entityId,
        entityType = entityType,
        entityName = displayName(),
        scope = scope,
        startTimestampSeconds = timestamps.start,
        endTimestampSeconds = timestamps.end,
        timeRange = range.toPointsV35TimeRange(),
        detailType = detailType,
        category = category.takeIf { categoryProvided },
        bizType = bizType.takeUnless { it == PointsV35BizType.Unknown },
    )
}

/**
 * A null or All selection uses the summary total. Otherwise the matching categoryTotals entries
 * are summed, so duplicate entries add up and no match gives 0.0. A null summary gives 0.0 either
 * way.
 */
fun pointsV35DisplayedUsageTotal(
    selected: PointsV35UsageCategory?,
    summary: PointsV35UsageSummary?,
): Double = if (selected == null || selected == PointsV35UsageCategory.All) {
    summary?.total ?: 0.0
} else {
    summary?.categoryTotals.orEmpty().sumOf { total ->
        if (total.category == selected) total.total else 0.0
    }
}

/**
 * Commas are stripped and whitespace trimmed only for the zero check; the formatter still gets the
 * raw string. Null, unparseable or zero input such as "0.00" shows "-".
 */
fun pointsV35UsageDetailTotalDisplayValue(totalUsage: String?): String {
    val numericValue = totalUsage
        ?.replace(",", "")
        ?.trim()
        ?.toDoubleOrNull()

    if (numericValue == null || numericValue == 0.0) return "-"
    return formatCommerceBalanceForDisplay(totalUsage)
}

/**
 * The when is exhaustive, so a new UsageTimeRange must be mapped here before the code compiles.
 */
fun UsageTimeRange.toPointsV35TimeRange(): PointsV35TimeRange = when (this) {
    UsageTimeRange.Last3Days -> PointsV35TimeRange.Last3Days
    UsageTimeRange.Last7Days -> PointsV35TimeRange.Last7Days
    UsageTimeRange.LastMonth -> PointsV35TimeRange.LastMonth
    UsageTimeRange.Custom -> PointsV35TimeRange.Custom
}

/**
 * A Double, so the division in expiringLabel yields fractional days for ceil to round up.
 */
private const val SECONDS_PER_DAY = 24.0 * 60.0 * 60.0
