package com.elroren.data.commerce

import com.elroren.api.BamValue
import com.elroren.api.trade.BenefitMetaOption
import com.elroren.api.trade.BillBillItemType
import com.elroren.api.trade.BillBillOwner
import com.elroren.api.trade.BillCreditBalanceDetailData
import com.elroren.api.trade.BillCreditBalanceItem
import com.elroren.api.trade.BillEntityCreditDetailType
import com.elroren.api.trade.BillEntityCreditSummaryItem
import com.elroren.api.trade.BillEntityResourceUsageSummary
import com.elroren.api.trade.BillEntityStatus
import com.elroren.api.trade.BillUserBenefitSourceType
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.CommonCozeBizType
import com.elroren.api.trade.CommonCreditBalanceDisplayStatus
import com.elroren.api.trade.CommonCreditBalanceType
import com.elroren.api.trade.CommonCreditCategory
import com.elroren.api.trade.CommonCreditChangeType
import com.elroren.api.trade.CommonEntityBenefitStatus
import com.elroren.api.trade.CommonUserLevel
import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AccountType
import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35AcquisitionMeta
import com.elroren.domain.commerce.PointsV35AcquisitionStatus
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35AcquisitionStatusOption
import com.elroren.domain.commerce.PointsV35AcquisitionType
import com.elroren.domain.commerce.PointsV35AcquisitionTypeOption
import com.elroren.domain.commerce.PointsV35AdminUsagePageParams
import com.elroren.domain.commerce.PointsV35Balance
import com.elroren.domain.commerce.PointsV35BalanceItem
import com.elroren.domain.commerce.PointsV35BalanceSource
import com.elroren.domain.commerce.PointsV35BizType
import com.elroren.domain.commerce.PointsV35EntityStatus
import com.elroren.domain.commerce.PointsV35EntityType
import com.elroren.domain.commerce.PointsV35EntityUsageItem
import com.elroren.domain.commerce.PointsV35EntityUsagePageParams
import com.elroren.domain.commerce.PointsV35RequestDetailTimeRangeMeta
import com.elroren.domain.commerce.PointsV35ResourceType
import com.elroren.domain.commerce.PointsV35ResourceUsageItem
import com.elroren.domain.commerce.PointsV35ResourceUsageSubItem
import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageCategoryOption
import com.elroren.domain.commerce.PointsV35UsageDetailParams
import com.elroren.domain.commerce.PointsV35UsageDetailType
import com.elroren.domain.commerce.PointsV35UsageMeta
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.domain.commerce.PointsV35UsageSummaryParams
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.QueryPolicy
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private const val MAX_PAGE_SIZE = 100
private const val MIN_PAGE_SIZE = 1
private val EMPTY_REQUEST_DESCRIPTION = "暂无可展示内容"

internal val PointsBalanceQueryNamespace = DataQueryNamespace<PointsV35Balance>(
    "commerce.points_v35_balance",
)
internal val PointsBalanceQueryPolicy = QueryPolicy(
    Duration.ZERO,
    30.toDuration(DurationUnit.MINUTES),
    null,
)

/**
 * The key is positional, so changing the order or the number of elements splits existing cache
 * entries. Absent benefit-account fields become "".
 */
internal fun PointsV35AccountContext.balanceCacheIdentity(): List<String> =
    listOf(
        userId.trim(),
        accountType.name,
        organizationId.trim(),
        enterpriseId.trim(),
        isEnterprise.toString(),
        benefitAccount?.accountType?.name.orEmpty(),
        benefitAccount?.accountId?.trim().orEmpty(),
        benefitAccount?.enterpriseId?.trim().orEmpty(),
    )

internal fun PointsV35AccountContext.balanceIdentity(): PointsBalanceIdentity {
    val account = benefitAccount
    val accountType = account?.accountType ?: accountType
    // A benefit account id that is present but blank is not replaced by the user or organization
    // id. It trims to "".
    val accountId = (account?.accountId ?: when (accountType) {
        PointsV35AccountType.Personal -> userId
        PointsV35AccountType.Organization -> organizationId
    }).trim()
    // An organization may have a blank id, which is then sent as null. A personal account must
    // have one.
    if (accountId.isEmpty() && accountType != PointsV35AccountType.Organization) {
        throw IllegalArgumentException("Points account id is blank")
    }
    return PointsBalanceIdentity(
        accountId = accountId.takeIf(String::isNotEmpty),
        accountType = accountType.toApi(),
        enterpriseId = account?.enterpriseId?.normalized() ?: enterpriseId.normalized(),
    )
}

internal fun PointsV35AccountContext.usageIdentity(
    scope: PointsV35UsageScope,
): PointsUsageIdentity {
    // Enterprise usage scope is refused for a non-enterprise context, before any id is checked.
    if (scope == PointsV35UsageScope.Enterprise && !isEnterprise) {
        throw IllegalArgumentException("Enterprise points usage requires an enterprise account")
    }
    // The usage account comes only from the context's own account type. Unlike balanceIdentity,
    // any benefit account is ignored here.
    val usageAccountId = when (accountType) {
        PointsV35AccountType.Personal -> userId
        PointsV35AccountType.Organization -> organizationId
    }.trim()
    if (usageAccountId.isEmpty()) {
        throw IllegalArgumentException("Points usage account id is blank")
    }
    val normalizedUserId = userId.trim()
    // Only enterprise scope may have a blank user id, because no user id is sent for that scope.
    if (scope != PointsV35UsageScope.Enterprise && normalizedUserId.isEmpty()) {
        throw IllegalArgumentException("Points usage user id is blank")
    }
    return PointsUsageIdentity(
        accountId = usageAccountId,
        accountType = accountType.toApi(),
        enterpriseId = enterpriseId.normalized(),
        ownerType = if (scope == PointsV35UsageScope.Enterprise) {
            BillBillOwner.VolcAccount
        } else {
            BillBillOwner.CozeUser
        },
        userId = normalizedUserId.takeUnless { scope == PointsV35UsageScope.Enterprise },
    )
}

/**
 * Cancellation is rethrown rather than wrapped, so coroutine cancellation still propagates. Every
 * other throwable becomes Result.failure.
 */
private suspend fun <T> pointsV35Result(
    block: suspend () -> T,
): Result<T> = try {
    Result.success(block())
} catch (cancellation: CancellationException) {
    throw cancellation
} catch (throwable: Throwable) {
    Result.failure(throwable)
}

/**
 * A start equal to the end is accepted, which gives a zero-length range.
 */
private fun PointsV35UsageSummaryParams.requireValidRange() {
    require(startTimestampSeconds >= 0L) { "Points usage start timestamp is negative" }
    require(endTimestampSeconds >= startTimestampSeconds) { "Points usage range is invalid" }
}

private fun PointsV35EntityUsagePageParams.requireValidRange() {
    require(startTimestampSeconds >= 0L) { "Points usage start timestamp is negative" }
    require(endTimestampSeconds >= startTimestampSeconds) { "Points usage range is invalid" }
}

private fun PointsV35AdminUsagePageParams.requireValidRange() {
    require(startTimestampSeconds >= 0L) { "Points usage start timestamp is negative" }
    require(endTimestampSeconds >= startTimestampSeconds) { "Points usage range is invalid" }
}

private fun PointsV35UsageDetailParams.requireValidRange() {
    require(startTimestampSeconds >= 0L) { "Points usage start timestamp is negative" }
    require(endTimestampSeconds >= startTimestampSeconds) { "Points usage range is invalid" }
}

/**
 * Sizes are clamped to the range 1..100, so 0 gives 1.0 and 250 gives 100.0.
 */
internal fun Int.normalizedPageSize(): Double =
    coerceIn(MIN_PAGE_SIZE, MAX_PAGE_SIZE).toDouble()

internal fun String?.normalized(): String? =
    this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * Only null or blank values become "0". Non-blank values are returned untrimmed.
 */
internal fun String?.orZero(): String =
    this?.takeIf { it.isNotBlank() } ?: "0"

internal fun String?.normalizedDate(): String {
    // A null value gives "". The index checks run only after the length is known to be at least
    // 10, so they cannot go out of bounds.
    val value = this?.trim().orEmpty()
    // Keeps only the "yyyy-MM-dd" prefix when the value starts with a date.
    return if (value.length >= 10 &&
        value[4] == '-' &&
        value[7] == '-' &&
        value.take(4).all(Char::isDigit) &&
        value.substring(5, 7).all(Char::isDigit) &&
        value.substring(8, 10).all(Char::isDigit)
    ) {
        value.take(10)
    } else {
        // Anything without a leading date is returned trimmed but otherwise unchanged.
        value
    }
}

internal fun mapBalanceItem(item: BillCreditBalanceItem): PointsV35BalanceItem =
    PointsV35BalanceItem(
        source = item.source.toDomain(),
        totalAmount = item.total.orZero(),
        remainingAmount = item.remaining.orZero(),
        startedAt = item.startedAt?.toLongOrNull(),
        expiredAt = item.expiredAt?.toLongOrNull(),
        sourceTitle = item.title.orEmpty(),
        activityName = item.showName.orEmpty(),
    )

internal fun mapEntityUsageItem(item: BillEntityCreditSummaryItem): PointsV35EntityUsageItem =
    PointsV35EntityUsageItem(
        entityId = item.entityInfo?.entityId.orEmpty(),
        entityType = item.entityInfo?.entityType.toDomain(),
        entityName = item.entityInfo?.name.orEmpty(),
        entityIconUrl = item.entityInfo?.iconUrl.orEmpty(),
        entityStatus = item.entityInfo?.status.toDomain(),
        bizType = item.bizType.toDomain(),
        usageCategory = item.category.toDomain(),
        hasUsageCategory = item.category != null,
        consumedPoints = item.changeAmountStr.orZero(),
        returnedPoints = item.refundAmountStr.orZero(),
        lastUsageAt = item.lastUpdatedAt?.toLongOrNull(),
        detailType = item.detailType.toDomain(),
    )

internal fun mapAcquisitionItem(item: BillCreditBalanceItem, nowEpochSeconds: Long): PointsV35AcquisitionItem {
    val domainSource = item.source.toDomain()
    val startedAtSeconds = item.startedAt?.toLongOrNull()
    val expiredAtSeconds = item.expiredAt?.toLongOrNull()
    val stableId = item.id.normalized()
    return PointsV35AcquisitionItem(
        key = stableId ?: acquisitionFallbackKey(
            source = domainSource,
            startedAt = item.startedAt,
            expiredAt = item.expiredAt,
            total = item.total,
            title = item.title,
        ),
        source = domainSource,
        type = domainSource.toAcquisitionType(),
        status = when {
            // Branch order sets precedence: Frozen wins over everything, and a server Expiring
            // flag wins over a passed expiry time. An expiry time equal to now already counts as
            // Expired, and a missing or unparseable remaining amount counts as 0, so it reads as
            // Used.
            item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusFrozen ->
                PointsV35AcquisitionStatus.Frozen
            item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusExpiring ->
                PointsV35AcquisitionStatus.Expiring
            item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusExpired ||
                item.status == CommonEntityBenefitStatus.Expired ||
                expiredAtSeconds != null && expiredAtSeconds <= nowEpochSeconds ->
                PointsV35AcquisitionStatus.Expired
            item.displayStatus == CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusUsedUp ||
                (item.remaining?.toDoubleOrNull() ?: 0.0) <= 0.0 ->
                PointsV35AcquisitionStatus.Used
            else -> PointsV35AcquisitionStatus.PendingUse
        },
        title = item.title.orEmpty(),
        activityName = item.showName.orEmpty(),
        totalAmount = item.total.orZero(),
        remainingAmount = item.remaining.orZero(),
        startedAt = startedAtSeconds,
        expiredAt = expiredAtSeconds,
        stableId = stableId,
        minAvailableUserLevel = item.minAvailableUserLevel.toDomainLevel(),
    )
}

/**
 * Raw strings are used and missing ones become "". For example, Activity, "100", "200", "50" and a
 * null title give "Activity:100:200:50:".
 */
private fun acquisitionFallbackKey(
    source: PointsV35BalanceSource,
    startedAt: String?,
    expiredAt: String?,
    total: String?,
    title: String?,
): String =
    listOf(source.name, startedAt.orEmpty(), expiredAt.orEmpty(), total.orEmpty(), title.orEmpty())
        .joinToString(":")

private fun CommonUserLevel?.toDomainLevel(): Int? =
    (this?.wireValue as? BamValue.NumberValue)?.value?.toInt()

internal fun mapResourceUsageItem(item: BillEntityResourceUsageSummary): PointsV35ResourceUsageItem =
    PointsV35ResourceUsageItem(
        resourceType = item.itemType.toDomain(),
        totalPoints = item.total ?: 0.0,
        ratio = item.ratio ?: 0.0,
        subItems = item.entityConsumeDetail.orEmpty().map { detail ->
            PointsV35ResourceUsageSubItem(
                resourceId = detail.resourceId.orEmpty(),
                name = detail.name.orEmpty(),
                iconUrl = detail.iconUrl.orEmpty(),
                consumedPoints = detail.changeAmountStr.orZero().removePrefix("-"),
            )
        },
    )

internal fun BillCreditBalanceDetailData?.frozenActivityItems(): List<BillCreditBalanceItem> {
    if (this == null) return emptyList()
    // The wire value is turned into the same string form as the map keys, so a whole-number code
    // 3.0 is looked up as "3", not "3.0".
    val activityKey = BillUserBenefitSourceType.UserBenefitSourceTypeActivity.wireValue.toPointsV35MapKey()
    val activityItems = when (val value = creditBalanceDetailMap?.get(activityKey)) {
        is BamValue.ArrayValue -> value.values.mapNotNull { element ->
            (element as? BamValue.ObjectValue)?.let { BillCreditBalanceItem.fromJson(it) }
        }
        is BamValue.ObjectValue -> listOfNotNull(BillCreditBalanceItem.fromJson(value))
        else -> emptyList()
    }
    // Top-level items come first, then the activity entries. Any item with no source, including
    // top-level ones, is labelled Activity.
    return (items.orEmpty() + activityItems).map { item ->
        if (item.source == null) {
            item.copy(source = BillUserBenefitSourceType.UserBenefitSourceTypeActivity)
        } else {
            item
        }
    }
}

private fun BamValue.toPointsV35MapKey(): String = when (val value = this) {
    is BamValue.StringValue -> value.value
    is BamValue.NumberValue -> {
        // Whole numbers lose the ".0", so 3.0 gives "3", while 2.5 stays "2.5".
        if (value.value % 1.0 == 0.0) value.value.toInt().toString() else value.value.toString()
    }
    is BamValue.Int64NumberValue -> value.value
    else -> value.toString()
}

internal fun BillCreditBalanceDetailData?.acquisitionItems(): List<BillCreditBalanceItem> {
    if (this == null) return emptyList()
    // Each map key is read as a benefit source. An item keeps its own source when it has one, and
    // takes the key's source only when its own is null. An unrecognised key leaves the source
    // null, which maps to Unknown.
    val detailItems = creditBalanceDetailMap.orEmpty().entries
        .flatMap { (key, value) ->
            val source = key.toPointsV35BenefitSource()
            value.toPointsV35CreditBalanceItems().map { item ->
                if (item.source == null && source != null) item.copy(source = source) else item
            }
        }
    // Top-level items come first, so when items are later deduplicated, a top-level item beats a
    // map entry with the same key.
    return items.orEmpty() + detailItems
}

/**
 * Array elements that are not objects are skipped. Values that are neither arrays nor objects give
 * no items.
 */
private fun BamValue.toPointsV35CreditBalanceItems(): List<BillCreditBalanceItem> = when (val value = this) {
    is BamValue.ArrayValue -> value.values.mapNotNull { element ->
        (element as? BamValue.ObjectValue)?.let { BillCreditBalanceItem.fromJson(it) }
    }
    is BamValue.ObjectValue -> listOfNotNull(BillCreditBalanceItem.fromJson(value))
    else -> emptyList()
}

private fun String.toPointsV35BenefitSource(): BillUserBenefitSourceType? =
    toDoubleOrNull()
        ?.let { BillUserBenefitSourceType.fromJson(BamValue.NumberValue(it)) }
        ?: BillUserBenefitSourceType.fromJson(BamValue.StringValue(this))

internal fun deduplicateAcquisitionItems(items: List<PointsV35AcquisitionItem>): List<PointsV35AcquisitionItem> =
    items.fold(LinkedHashMap<String, PointsV35AcquisitionItem>()) { result, item ->
        val stableId = item.id.normalized()
        // The "id:" and "fallback:" prefixes keep a stable id from matching a fallback key that
        // happens to hold the same text.
        val key = stableId?.let { "id:$it" } ?: "fallback:${item.key}"
        // The first occurrence wins, and LinkedHashMap keeps the order in which items first
        // appear.
        if (key !in result) {
            result[key] = item
        }
        result
    }.values.toList()

// Orders by status priority; items of equal priority keep their original order.
internal fun stableSortAcquisitionItems(items: List<PointsV35AcquisitionItem>): List<PointsV35AcquisitionItem> =
    items.withIndex()
        .sortedWith(
            compareBy<IndexedValue<PointsV35AcquisitionItem>>(
                { it.value.status.priority },
                { it.index },
            ),
        )
        .map { (_, item) -> item }

/**
 * Lower values sort first, so Frozen items lead and Expired items trail.
 */
private val PointsV35AcquisitionStatus.priority: Int
    get() = when (this) {
        PointsV35AcquisitionStatus.Frozen -> 0
        PointsV35AcquisitionStatus.PendingUse -> 1
        PointsV35AcquisitionStatus.Expiring -> 2
        PointsV35AcquisitionStatus.Used -> 3
        PointsV35AcquisitionStatus.Expired -> 4
    }

internal fun PointsV35AcquisitionStatusFilter.accepts(status: PointsV35AcquisitionStatus): Boolean =
    when (this) {
        PointsV35AcquisitionStatusFilter.All -> true
        PointsV35AcquisitionStatusFilter.Frozen -> status == PointsV35AcquisitionStatus.Frozen
        PointsV35AcquisitionStatusFilter.PendingUse -> status == PointsV35AcquisitionStatus.PendingUse
        PointsV35AcquisitionStatusFilter.Expiring -> status == PointsV35AcquisitionStatus.Expiring
        PointsV35AcquisitionStatusFilter.Used -> status == PointsV35AcquisitionStatus.Used
        PointsV35AcquisitionStatusFilter.Expired -> status == PointsV35AcquisitionStatus.Expired
    }

internal fun defaultUsageMeta(isFallback: Boolean): PointsV35UsageMeta =
    PointsV35UsageMeta(
        usageCategories = emptyList(),
        isFallback = isFallback,
    )

internal fun defaultAcquisitionMeta(isFallback: Boolean): PointsV35AcquisitionMeta =
    PointsV35AcquisitionMeta(
        typeOptions = listOf(
            defaultAcquisitionTypeOption(PointsV35AcquisitionType.All),
            defaultAcquisitionTypeOption(PointsV35AcquisitionType.Plan),
            defaultAcquisitionTypeOption(PointsV35AcquisitionType.TopUp),
            defaultAcquisitionTypeOption(PointsV35AcquisitionType.Gift),
        ),
        statusOptions = listOf(
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.All, "全部"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.Frozen, "冻结中"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.PendingUse, "待使用"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.Expiring, "即将过期"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.Used, "已用完"),
            PointsV35AcquisitionStatusOption(PointsV35AcquisitionStatusFilter.Expired, "已过期"),
        ),
        isFallback = isFallback,
    )

private fun defaultAcquisitionTypeOption(type: PointsV35AcquisitionType): PointsV35AcquisitionTypeOption =
    PointsV35AcquisitionTypeOption(
        type = type,
        label = when (type) {
            PointsV35AcquisitionType.All -> "全部"
            PointsV35AcquisitionType.Plan -> "套餐积分"
            PointsV35AcquisitionType.TopUp -> "增购积分"
            PointsV35AcquisitionType.Gift -> "活动积分"
            PointsV35AcquisitionType.Refund -> "退款积分"
            PointsV35AcquisitionType.SystemGrant -> "系统补发"
        },
    )

internal fun mapUsageMeta(
    categoryOptions: List<BenefitMetaOption>,
    categoryFilterValues: List<Double>,
    minTimestamp: String?,
    maxTimestamp: String?,
    maxRangeDays: Double?,
): PointsV35UsageMeta {
    val seenCategories = LinkedHashSet<PointsV35UsageCategory>()
    // Only the first option of each category may supply its label.
    val labelsByCategory = buildMap<PointsV35UsageCategory, String> {
        for (option in categoryOptions) {
            val category = option.value?.toUsageCategory() ?: continue
            // A later option for a category already seen is skipped, even when the first one had a
            // blank name and so gave no label.
            if (!seenCategories.add(category)) continue
            val label = option.name?.trim()?.takeIf(String::isNotBlank) ?: continue
            put(category, label)
        }
    }
    val usageCategories = categoryFilterValues.mapNotNull { value ->
        value.toUsageCategory()
    }.distinct().filterNot { item ->
        item == PointsV35UsageCategory.Video
    }.mapNotNull { category ->
        val metaOption = categoryOptions.lastOrNull { option ->
            option.value?.toUsageCategory() == category
        }
        // A category is dropped unless both this matching option and the first label lookup give a
        // usable value.
        if (metaOption == null || metaOption.value == null || metaOption.name == null) {
            return@mapNotNull null
        }
        val label = labelsByCategory[category]?.takeIf(String::isNotBlank) ?: return@mapNotNull null
        PointsV35UsageCategoryOption(
            category = category,
            label = label,
        )
    }
    val earliest = minTimestamp?.toLongOrNull()
    val latest = maxTimestamp?.toLongOrNull()
    return PointsV35UsageMeta(
        usageCategories = usageCategories,
        timeRange = if (earliest == null || latest == null || earliest > latest) {
            null
        } else {
            PointsV35RequestDetailTimeRangeMeta(
                minTimestampSeconds = earliest,
                maxTimestampSeconds = latest,
                availableHistoryRangeDays = maxRangeDays
                    ?.takeIf(Double::isFinite)
                    ?.toInt()
                    ?.takeIf { it > 0 },
            )
        },
        labelsByCategory = labelsByCategory,
    )
}

private fun BenefitMetaOption?.toTypeOption(
    type: PointsV35AcquisitionType,
    fallback: PointsV35AcquisitionTypeOption,
): PointsV35AcquisitionTypeOption =
    PointsV35AcquisitionTypeOption(
        type = type,
        label = if (this == null) fallback.label else name?.trim()?.takeIf(String::isNotEmpty) ?: "-",
        description = this?.description.orEmpty(),
        iconUrl = this?.iconUrl.orEmpty(),
        styleKey = this?.styleKey.orEmpty(),
    )

private fun BenefitMetaOption?.toStatusOption(
    status: PointsV35AcquisitionStatusFilter,
    fallback: PointsV35AcquisitionStatusOption,
): PointsV35AcquisitionStatusOption =
    PointsV35AcquisitionStatusOption(
        status = status,
        label = if (this == null) fallback.label else name?.trim()?.takeIf(String::isNotEmpty) ?: "-",
        description = this?.description.orEmpty(),
        iconUrl = this?.iconUrl.orEmpty(),
        styleKey = this?.styleKey.orEmpty(),
    )

internal fun mapAcquisitionMeta(
    typeOptions: List<BenefitMetaOption>,
    typeFilterValues: List<Double>,
    statusOptions: List<BenefitMetaOption>,
    statusFilterValues: List<Double>,
): PointsV35AcquisitionMeta {
    val fallback = defaultAcquisitionMeta(isFallback = false)
    // Explicit filter values take precedence over the values of the listed options. Values that
    // are not recognised are dropped, and if nothing remains the default set is used.
    val resolvedType = typeFilterValues.ifEmpty {
        typeOptions.mapNotNull { option -> option.value }
    }.mapNotNull { value ->
        value.toAcquisitionType()
    }.ifEmpty {
        // With no usable server type values, the default list of four types is used.
        fallback.typeOptions.map { option -> option.type }
    }.distinct().map { type ->
        val metaOption =
            typeOptions.firstOrNull { option -> option.value?.toAcquisitionType() == type }
        metaOption.toTypeOption(
            type = type,
            fallback = defaultAcquisitionTypeOption(type),
        )
    }
    val resolvedStatus = statusFilterValues.ifEmpty {
        statusOptions.mapNotNull { option -> option.value }
    }.mapNotNull { value ->
        value.toStatusFilter()
    }.ifEmpty {
        fallback.statusOptions.map { option -> option.status }
    }.distinct().map { status ->
        val metaOption = status.metaValue()?.let { value ->
            statusOptions.firstOrNull { option -> option.value?.toInt() == value }
        }
        metaOption.toStatusOption(
            status = status,
            fallback = fallback.statusOptions.first { option -> option.status == status },
        )
    }
    return PointsV35AcquisitionMeta(
        typeOptions = resolvedType,
        statusOptions = resolvedStatus,
        isFallback = false,
    )
}

private fun PointsV35UsageCategory.toApi(): CommonCreditCategory = when (this) {
    PointsV35UsageCategory.Unknown -> CommonCreditCategory.Unknown
    PointsV35UsageCategory.Agent -> CommonCreditCategory.Agent
    // The private toApi mappers must stay one-to-one with the API enums, because adding an enum
    // constant makes these when expressions non-exhaustive.
    PointsV35UsageCategory.Coding -> CommonCreditCategory.Coding
    PointsV35UsageCategory.Video -> CommonCreditCategory.Video
    PointsV35UsageCategory.CloudDevice -> CommonCreditCategory.CloudDevice
    PointsV35UsageCategory.Skill -> CommonCreditCategory.Skill
    PointsV35UsageCategory.Meeting -> CommonCreditCategory.Meeting
    PointsV35UsageCategory.AgentWithVideo -> CommonCreditCategory.AgentWithVideo
    PointsV35UsageCategory.Other -> CommonCreditCategory.Other
    PointsV35UsageCategory.All -> CommonCreditCategory.All
}

private fun PointsV35AcquisitionType.toApi(): CommonCreditBalanceType = when (this) {
    PointsV35AcquisitionType.All -> CommonCreditBalanceType.CreditBalanceTypeAll
    PointsV35AcquisitionType.Plan -> CommonCreditBalanceType.CreditBalanceTypePlan
    PointsV35AcquisitionType.TopUp -> CommonCreditBalanceType.CreditBalanceTypeTopUp
    PointsV35AcquisitionType.Gift -> CommonCreditBalanceType.CreditBalanceTypeGift
    PointsV35AcquisitionType.Refund -> CommonCreditBalanceType.CreditBalanceTypeRefund
    PointsV35AcquisitionType.SystemGrant -> CommonCreditBalanceType.CreditBalanceTypeSystemGrant
}

private fun PointsV35AcquisitionStatusFilter.toApi(): CommonCreditBalanceDisplayStatus = when (this) {
    PointsV35AcquisitionStatusFilter.All -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusAll
    PointsV35AcquisitionStatusFilter.Frozen -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusFrozen
    PointsV35AcquisitionStatusFilter.PendingUse -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusAvailable
    PointsV35AcquisitionStatusFilter.Expiring -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusExpiring
    PointsV35AcquisitionStatusFilter.Used -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusUsedUp
    PointsV35AcquisitionStatusFilter.Expired -> CommonCreditBalanceDisplayStatus.CreditBalanceDisplayStatusExpired
}

private fun CommonCreditCategory?.toDomain(): PointsV35UsageCategory = when (this) {
    CommonCreditCategory.Agent -> PointsV35UsageCategory.Agent
    CommonCreditCategory.Coding -> PointsV35UsageCategory.Coding
    CommonCreditCategory.Video -> PointsV35UsageCategory.Video
    CommonCreditCategory.CloudDevice -> PointsV35UsageCategory.CloudDevice
    CommonCreditCategory.Skill -> PointsV35UsageCategory.Skill
    CommonCreditCategory.Meeting -> PointsV35UsageCategory.Meeting
    CommonCreditCategory.AgentWithVideo -> PointsV35UsageCategory.AgentWithVideo
    CommonCreditCategory.Other -> PointsV35UsageCategory.Other
    CommonCreditCategory.All -> PointsV35UsageCategory.All
    CommonCreditCategory.Unknown, null -> PointsV35UsageCategory.Unknown
}

/**
 * The code is truncated before matching, so 1.9 maps to Agent. Codes not listed here give null and
 * are dropped by callers.
 */
private fun Double.toUsageCategory(): PointsV35UsageCategory? = when (toInt()) {
    0 -> PointsV35UsageCategory.Unknown
    1 -> PointsV35UsageCategory.Agent
    2 -> PointsV35UsageCategory.Coding
    3 -> PointsV35UsageCategory.Video
    4 -> PointsV35UsageCategory.CloudDevice
    5 -> PointsV35UsageCategory.Skill
    6 -> PointsV35UsageCategory.Meeting
    7 -> PointsV35UsageCategory.AgentWithVideo
    99 -> PointsV35UsageCategory.Other
    999 -> PointsV35UsageCategory.All
    else -> null
}

private fun PointsV35EntityType.toApi(): CommonCreditChangeType = when (this) {
    PointsV35EntityType.TopUp -> CommonCreditChangeType.TopUp
    PointsV35EntityType.Bonus -> CommonCreditChangeType.Bonus
    PointsV35EntityType.BotConsume -> CommonCreditChangeType.BotConsume
    PointsV35EntityType.WorkflowConsume -> CommonCreditChangeType.WorkflowConsume
    PointsV35EntityType.EvaluateConsume -> CommonCreditChangeType.EvaluateConsume
    PointsV35EntityType.ProjectConsume -> CommonCreditChangeType.ProjectConsume
    PointsV35EntityType.FornaxConsume -> CommonCreditChangeType.FornaxConsume
    PointsV35EntityType.IntelligentVoiceConsume -> CommonCreditChangeType.IntelligentVoiceConsume
    PointsV35EntityType.LongTermMemoryConsume -> CommonCreditChangeType.LongTermMemoryConsume
    PointsV35EntityType.PluginConsume -> CommonCreditChangeType.PluginConsume
    PointsV35EntityType.Expired -> CommonCreditChangeType.Expired
    PointsV35EntityType.VibeProjectConsume -> CommonCreditChangeType.VibeProjectConsume
    PointsV35EntityType.CozeSpaceTaskChat -> CommonCreditChangeType.CozeSpaceTaskChat
    PointsV35EntityType.CozeSpaceTaskPlan -> CommonCreditChangeType.CozeSpaceTaskPlan
    PointsV35EntityType.CozeSpaceSessionKey -> CommonCreditChangeType.CozeSpaceSessionKey
    PointsV35EntityType.CozeSpaceAssetRepo -> CommonCreditChangeType.CozeSpaceAssetRepo
    PointsV35EntityType.CozeSpaceDevice -> CommonCreditChangeType.CozeSpaceDevice
    PointsV35EntityType.CloudComputer -> CommonCreditChangeType.CloudComputer
    PointsV35EntityType.CloudPhone -> CommonCreditChangeType.CloudPhone
    PointsV35EntityType.CozeSpaceSessionV3 -> CommonCreditChangeType.CozeSpaceSessionV3
    PointsV35EntityType.CozeMeeting -> CommonCreditChangeType.CozeMeeting
    PointsV35EntityType.ManagedAgentConsume -> CommonCreditChangeType.ManagedAgentConsume
    PointsV35EntityType.WorkflowNodeOrgRepo -> CommonCreditChangeType.WorkflowNodeOrgRepo
    // Unknown has no API counterpart and throws IllegalStateException, so callers must filter it
    // out first.
    PointsV35EntityType.Unknown -> error("Points entity type is unknown")
}

private fun PointsV35BizType.toApi(): CommonCozeBizType = when (this) {
    PointsV35BizType.Unknown -> CommonCozeBizType.Unknown
    PointsV35BizType.CozeSpace -> CommonCozeBizType.CozeSpace
    PointsV35BizType.CozeCoding -> CommonCozeBizType.CozeCoding
}

private fun PointsV35AccountType.toApi(): CommonCozeAccountType = when (this) {
    PointsV35AccountType.Personal -> CommonCozeAccountType.Personal
    PointsV35AccountType.Organization -> CommonCozeAccountType.Organization
}

private fun CommonCreditChangeType?.toDomain(): PointsV35EntityType = when (this) {
    null -> PointsV35EntityType.Unknown
    CommonCreditChangeType.TopUp -> PointsV35EntityType.TopUp
    CommonCreditChangeType.Bonus -> PointsV35EntityType.Bonus
    CommonCreditChangeType.BotConsume -> PointsV35EntityType.BotConsume
    CommonCreditChangeType.WorkflowConsume -> PointsV35EntityType.WorkflowConsume
    CommonCreditChangeType.EvaluateConsume -> PointsV35EntityType.EvaluateConsume
    CommonCreditChangeType.ProjectConsume -> PointsV35EntityType.ProjectConsume
    CommonCreditChangeType.FornaxConsume -> PointsV35EntityType.FornaxConsume
    CommonCreditChangeType.IntelligentVoiceConsume -> PointsV35EntityType.IntelligentVoiceConsume
    CommonCreditChangeType.LongTermMemoryConsume -> PointsV35EntityType.LongTermMemoryConsume
    CommonCreditChangeType.PluginConsume -> PointsV35EntityType.PluginConsume
    CommonCreditChangeType.Expired -> PointsV35EntityType.Expired
    CommonCreditChangeType.VibeProjectConsume -> PointsV35EntityType.VibeProjectConsume
    CommonCreditChangeType.CozeSpaceTaskChat -> PointsV35EntityType.CozeSpaceTaskChat
    CommonCreditChangeType.CozeSpaceTaskPlan -> PointsV35EntityType.CozeSpaceTaskPlan
    CommonCreditChangeType.CozeSpaceSessionKey -> PointsV35EntityType.CozeSpaceSessionKey
    CommonCreditChangeType.CozeSpaceAssetRepo -> PointsV35EntityType.CozeSpaceAssetRepo
    CommonCreditChangeType.CozeSpaceDevice -> PointsV35EntityType.CozeSpaceDevice
    CommonCreditChangeType.CloudComputer -> PointsV35EntityType.CloudComputer
    CommonCreditChangeType.CloudPhone -> PointsV35EntityType.CloudPhone
    CommonCreditChangeType.CozeSpaceSessionV3 -> PointsV35EntityType.CozeSpaceSessionV3
    CommonCreditChangeType.CozeMeeting -> PointsV35EntityType.CozeMeeting
    CommonCreditChangeType.ManagedAgentConsume -> PointsV35EntityType.ManagedAgentConsume
    CommonCreditChangeType.WorkflowNodeOrgRepo -> PointsV35EntityType.WorkflowNodeOrgRepo
}

private fun CommonCozeBizType?.toDomain(): PointsV35BizType = when (this) {
    null -> PointsV35BizType.Unknown
    CommonCozeBizType.Unknown -> PointsV35BizType.Unknown
    CommonCozeBizType.CozeSpace -> PointsV35BizType.CozeSpace
    CommonCozeBizType.CozeCoding -> PointsV35BizType.CozeCoding
}

private fun BillEntityStatus?.toDomain(): PointsV35EntityStatus = when (this) {
    null -> PointsV35EntityStatus.Unknown
    BillEntityStatus.ACTIVE -> PointsV35EntityStatus.Active
    BillEntityStatus.INACTIVE -> PointsV35EntityStatus.Inactive
}

private fun BillEntityCreditDetailType?.toDomain(): PointsV35UsageDetailType = when (this) {
    null -> PointsV35UsageDetailType.None
    BillEntityCreditDetailType.None -> PointsV35UsageDetailType.None
    BillEntityCreditDetailType.RequestDetail -> PointsV35UsageDetailType.RequestDetail
    BillEntityCreditDetailType.ResourceDistribution -> PointsV35UsageDetailType.ResourceDistribution
    BillEntityCreditDetailType.DailyReport -> PointsV35UsageDetailType.DailyReport
}

private fun BillBillItemType?.toDomain(): PointsV35ResourceType = when (this) {
    BillBillItemType.Model -> PointsV35ResourceType.Model
    BillBillItemType.Plugin -> PointsV35ResourceType.Plugin
    BillBillItemType.Voice -> PointsV35ResourceType.Voice
    BillBillItemType.RTC -> PointsV35ResourceType.Rtc
    BillBillItemType.ASR -> PointsV35ResourceType.Asr
    BillBillItemType.TTS -> PointsV35ResourceType.Tts
    BillBillItemType.TTSSMALL -> PointsV35ResourceType.TtsSmall
    BillBillItemType.PromptPilot -> PointsV35ResourceType.PromptPilot
    BillBillItemType.LongTermMemory -> PointsV35ResourceType.LongTermMemory
    BillBillItemType.IntegrationLlmModel -> PointsV35ResourceType.IntegrationLlmModel
    BillBillItemType.IntegrationImageModel -> PointsV35ResourceType.IntegrationImageModel
    BillBillItemType.IntegrationVideoModel -> PointsV35ResourceType.IntegrationVideoModel
    BillBillItemType.IntegrationAudioModel -> PointsV35ResourceType.IntegrationAudioModel
    BillBillItemType.IntegrationWebSearch -> PointsV35ResourceType.IntegrationWebSearch
    BillBillItemType.IntegrationContentProcessing -> PointsV35ResourceType.IntegrationContentProcessing
    BillBillItemType.IntegrationEmbedding -> PointsV35ResourceType.IntegrationEmbedding
    BillBillItemType.ServiceHosting -> PointsV35ResourceType.ServiceHosting
    BillBillItemType.TraceReportStorage -> PointsV35ResourceType.TraceReportStorage
    BillBillItemType.ClawProjectHosting -> PointsV35ResourceType.ClawProjectHosting
    // ResourcePoint and a missing item type are both shown as Other.
    BillBillItemType.ResourcePoint, null -> PointsV35ResourceType.Other
}

private fun BillUserBenefitSourceType?.toDomain(): PointsV35BalanceSource = when (this) {
    null -> PointsV35BalanceSource.Unknown
    BillUserBenefitSourceType.UserBenefitSourceTypeUnknown -> PointsV35BalanceSource.Unknown
    BillUserBenefitSourceType.UserBenefitSourceTypeSubscription -> PointsV35BalanceSource.Subscription
    BillUserBenefitSourceType.UserBenefitSourceTypeTriedBot -> PointsV35BalanceSource.TriedBot
    BillUserBenefitSourceType.UserBenefitSourceTypeFulfillOrder -> PointsV35BalanceSource.FulfillOrder
    BillUserBenefitSourceType.UserBenefitSourceTypeRefundSubscriptionOrder -> PointsV35BalanceSource.RefundSubscriptionOrder
    BillUserBenefitSourceType.UserBenefitSourceTypePlugin -> PointsV35BalanceSource.Plugin
    BillUserBenefitSourceType.UserBenefitSourceTypeModel -> PointsV35BalanceSource.Model
    BillUserBenefitSourceType.UserBenefitSourceTypeWorkflow -> PointsV35BalanceSource.Workflow
    BillUserBenefitSourceType.UserBenefitSourceTypeEvaluate -> PointsV35BalanceSource.Evaluate
    BillUserBenefitSourceType.UserBenefitSourceTypeProject -> PointsV35BalanceSource.Project
    BillUserBenefitSourceType.UserBenefitSourceTypePersonalPlan -> PointsV35BalanceSource.PersonalPlan
    BillUserBenefitSourceType.UserBenefitSourceTypeResourcePointCharge -> PointsV35BalanceSource.ResourcePointCharge
    BillUserBenefitSourceType.UserBenefitSourceTypeSkillSubscription -> PointsV35BalanceSource.SkillSubscription
    BillUserBenefitSourceType.UserBenefitSourceTypeActivity -> PointsV35BalanceSource.Activity
    BillUserBenefitSourceType.UserBenefitSourceTypeEnterprisePlan -> PointsV35BalanceSource.EnterprisePlan
    BillUserBenefitSourceType.UserBenefitSourceTypeEnterpriseTopUpPoint -> PointsV35BalanceSource.EnterpriseTopUpPoint
    BillUserBenefitSourceType.UserBenefitSourceTypeRuntimeRefund -> PointsV35BalanceSource.RuntimeRefund
    BillUserBenefitSourceType.UserBenefitSourceTypeCozeTeamSeatExtension -> PointsV35BalanceSource.CozeTeamSeatExtension
    BillUserBenefitSourceType.UserBenefitSourceTypeCozeTeamPlan -> PointsV35BalanceSource.CozeTeamPlan
    BillUserBenefitSourceType.UserBenefitSourceTypeVoice -> PointsV35BalanceSource.Voice
    BillUserBenefitSourceType.UserBenefitSourceTypeSystem -> PointsV35BalanceSource.System
}

/**
 * Sources not listed here have no acquisition type and give null.
 */
private fun PointsV35BalanceSource.toAcquisitionType(): PointsV35AcquisitionType? = when (this) {
    PointsV35BalanceSource.PersonalPlan,
    PointsV35BalanceSource.Subscription,
    PointsV35BalanceSource.EnterprisePlan,
    PointsV35BalanceSource.CozeTeamPlan -> PointsV35AcquisitionType.Plan
    PointsV35BalanceSource.EnterpriseTopUpPoint,
    PointsV35BalanceSource.ResourcePointCharge -> PointsV35AcquisitionType.TopUp
    PointsV35BalanceSource.Activity -> PointsV35AcquisitionType.Gift
    PointsV35BalanceSource.RuntimeRefund,
    PointsV35BalanceSource.RefundSubscriptionOrder -> PointsV35AcquisitionType.Refund
    PointsV35BalanceSource.System -> PointsV35AcquisitionType.SystemGrant
    else -> null
}

/**
 * All is code 6, not 0. Any code without a mapping gives null.
 */
private fun Double.toAcquisitionType(): PointsV35AcquisitionType? = when (toInt()) {
    1 -> PointsV35AcquisitionType.Plan
    2 -> PointsV35AcquisitionType.TopUp
    3 -> PointsV35AcquisitionType.Gift
    4 -> PointsV35AcquisitionType.Refund
    5 -> PointsV35AcquisitionType.SystemGrant
    6 -> PointsV35AcquisitionType.All
    else -> null
}

/**
 * These codes must stay the exact inverse of metaValue, or options stop matching their server
 * entries.
 */
private fun Double.toStatusFilter(): PointsV35AcquisitionStatusFilter? = when (toInt()) {
    1 -> PointsV35AcquisitionStatusFilter.PendingUse
    2 -> PointsV35AcquisitionStatusFilter.Expiring
    3 -> PointsV35AcquisitionStatusFilter.Used
    4 -> PointsV35AcquisitionStatusFilter.Expired
    5 -> PointsV35AcquisitionStatusFilter.All
    6 -> PointsV35AcquisitionStatusFilter.Frozen
    else -> null
}

/**
 * These codes must agree with toStatusFilter, so that for example 6 round-trips to Frozen.
 */
private fun PointsV35AcquisitionStatusFilter.metaValue(): Int? = when (this) {
    PointsV35AcquisitionStatusFilter.All -> 5
    PointsV35AcquisitionStatusFilter.Frozen -> 6
    PointsV35AcquisitionStatusFilter.PendingUse -> 1
    PointsV35AcquisitionStatusFilter.Expiring -> 2
    PointsV35AcquisitionStatusFilter.Used -> 3
    PointsV35AcquisitionStatusFilter.Expired -> 4
}
