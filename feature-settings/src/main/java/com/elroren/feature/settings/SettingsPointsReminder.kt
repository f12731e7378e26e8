/*
 * Works out which points reminder the settings screen shows, loads the data it needs, and records
 * that the user has read it. loadSettingsPointsReminderData gathers stored read signatures, the
 * first expiring credit and the ids of frozen activity credits. resolveSettingsPointsReminder then
 * compares these with the current balance and picks at most one reminder.
 * openSettingsPointsReminder stores that reminder's signature under the account's scope key and
 * opens the points screen. A reminder stays hidden while its current signature equals the stored
 * one. For frozen credits, it stays hidden while no credit id is missing from the stored set.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AccountType
import com.elroren.domain.commerce.PointsV35AcquisitionItem
import com.elroren.domain.commerce.PointsV35AcquisitionPage
import com.elroren.domain.commerce.PointsV35AcquisitionPageParams
import com.elroren.domain.commerce.PointsV35AcquisitionStatus
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35BalanceSource
import com.elroren.domain.commerce.RenewalCreditInfo
import com.elroren.domain.enterprise.EnterpriseState
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonPrimitive

/**
 * Keys read marks per user and per organization, so marks made in one context never hide reminders
 * in another; a blank user gives "", which openSettingsPointsReminder treats as "don't persist".
 */
internal fun settingsPointsReminderScopeKey(
    userId: String,
    organizationId: String,
): String =
    when {
        userId.isBlank() -> ""
        organizationId.isBlank() -> "personal:$userId"
        else -> "organization:$organizationId:$userId"
    }

internal fun settingsPointsReminderAccount(
    userInfo: UserInfo?,
    enterpriseState: EnterpriseState,
    userLevel: Int = 0,
): PointsV35AccountContext? {
    // Without a user id there is no account, so callers get null instead of a context with an
    // empty id.
    val userId = userInfo?.userId.orEmpty()
    if (userId.isBlank()) return null
    return PointsV35AccountContext(
        userId = userId,
        organizationId = enterpriseState.organizationId,
        enterpriseId = enterpriseState.enterpriseId,
        accountType = if (enterpriseState.organizationId.isBlank()) {
            PointsV35AccountType.Personal
        } else {
            PointsV35AccountType.Organization
        },
        isEnterprise = enterpriseState.organizationId.isNotBlank(),
        isCozeTeam = enterpriseState.isCozeTeam,
        isRootUser = userInfo?.isRootUser == true,
        isAdmin = enterpriseState.isAdmin,
        userLevel = userLevel,
    )
}

/**
 * The signature is what gets stored as "read"; a reminder reappears as soon as its signature
 * changes.
 */
internal fun createSettingsPointsReminderSignature(
    type: SettingsPointsReminderType,
    source: PointsV35BalanceSource? = null,
    timestampSeconds: Long? = null,
    nowMillis: Long,
): String =
    when (type) {
        // Only the text before the first space of the formatted time is kept, so an Exhausted read
        // mark holds only while that text stays the same.
        SettingsPointsReminderType.Exhausted ->
            "${type.wireValue}:${formatSettingsUtc8DateTime(nowMillis).substringBefore(' ')}"

        // A different source or expiry time gives a new signature, for example
        // "<wire>:24:1700000000"; a missing timestamp becomes 0.
        SettingsPointsReminderType.Expiring ->
            "${type.wireValue}:${source.pointsReminderSourceValue()}:${timestampSeconds ?: 0L}"

        // Equals the encoding of an empty id set; resolveSettingsPointsReminder builds the real
        // FrozenActivity signature with encodeFrozenActivityCreditIds.
        SettingsPointsReminderType.FrozenActivity -> "${FROZEN_ACTIVITY_IDS_FORMAT_PREFIX}"
    }

/**
 * Returns null for anything but a frozen activity credit, so mapNotNull callers keep only those.
 */
internal fun frozenActivityCreditStableId(item: PointsV35AcquisitionItem): String? {
    if (item.status != PointsV35AcquisitionStatus.Frozen) return null
    if (item.source != PointsV35BalanceSource.Activity) return null
    // When the item has no usable id, its fields are combined into one fallback id, for example
    // credit:[24,"100","200","5",null], so the same credit gives the same id on every load.
    return item.id?.takeIf { it.isNotBlank() } ?: buildString {
        append("credit:[")
        append(
            listOf(
                item.source.pointsReminderSourceValue().toString(),
                item.startedAtEpochSeconds.stableJsonStringValue(),
                item.expiredAtEpochSeconds.stableJsonStringValue(),
                item.total.toStableJsonString(),
                item.minAvailableUserLevel?.toString() ?: "null",
            ).joinToString(","),
        )
        append(']')
    }
}

// Each id is written as "<length>:<id>" after the format prefix.
internal fun encodeFrozenActivityCreditIds(ids: Set<String>): String =
    buildString {
        append(FROZEN_ACTIVITY_IDS_FORMAT_PREFIX)
        ids
            .asSequence()
            .filter { it.isNotBlank() }
            .distinct()
            .sorted()
            .forEach { id ->
                append(id.length)
                append(':')
                append(id)
            }
    }

/**
 * Reverses encodeFrozenActivityCreditIds: "v1:2:ab1:b" reads length 2 at index 3, takes "ab" from
 * 5 to 7, then length 1 and "b", giving {"ab","b"}. Any malformed input makes the whole Result
 * fail; a null signature gives an empty set.
 */
internal fun decodeFrozenActivityCreditIds(signature: String?): Result<Set<String>> =
    runCatching {
        val encoded = signature ?: return@runCatching emptySet()
        require(encoded.startsWith(FROZEN_ACTIVITY_IDS_FORMAT_PREFIX)) {
            "Unsupported frozen activity credit id format"
        }
        val ids = mutableSetOf<String>()
        var index = FROZEN_ACTIVITY_IDS_FORMAT_PREFIX.length
        while (index < encoded.length) {
            val separator = encoded.indexOf(':', startIndex = index)
            // Also catches indexOf returning -1 when no ':' remains.
            require(separator > index) { "Frozen activity credit id length is missing" }
            val length = encoded.substring(index, separator).toIntOrNull()
            require(length != null && length >= 0) { "Frozen activity credit id length is invalid" }
            val start = separator + 1
            val end = start + length
            require(end <= encoded.length) { "Frozen activity credit id is truncated" }
            // Blank ids, including zero-length ones, are dropped to match the encoder.
            encoded.substring(start, end).takeIf { it.isNotBlank() }?.let(ids::add)
            index = end
        }
        ids
    }

internal fun resolveSettingsPointsReminder(
    creditBalance: CreditBalanceSummary?,
    renewalCreditInfo: RenewalCreditInfo?,
    item: PointsV35AcquisitionItem?,
    readSignatures: SettingsPointsReminderReadSignatures = SettingsPointsReminderReadSignatures(),
    nowMillis: Long,
    frozenActivityCreditIds: Set<String> = emptySet(),
): SettingsPointsReminder? {
    // Commas are removed before parsing, so "1,200" is 1200 and not exhausted, while "0" or "-3.5"
    // count as exhausted; unparsable or infinite values give no reminder.
    val exhausted = creditBalance
        ?.totalRemain
        ?.replace(",", "")
        ?.trim()
        ?.toDoubleOrNull()
        ?.takeIf { it.isFinite() }
        ?.takeIf { it <= 0.0 }
        ?.let {
            SettingsPointsReminder(
                type = SettingsPointsReminderType.Exhausted,
                title = "已耗尽",
                signature = createSettingsPointsReminderSignature(
                    type = SettingsPointsReminderType.Exhausted,
                    nowMillis = nowMillis,
                ),
            )
        }

    // Only an item whose status is Expiring and whose expiry passes isValidPointsReminderTimestamp
    // yields a reminder.
    val expiring = item
        ?.takeIf { it.status == PointsV35AcquisitionStatus.Expiring }
        ?.let { item ->
            val expiredAt = item.expiredAtEpochSeconds?.takeIf { isValidPointsReminderTimestamp(it) }
                ?: return@let null
            SettingsPointsReminder(
                type = SettingsPointsReminderType.Expiring,
                title = "有积分即将过期",
                signature = createSettingsPointsReminderSignature(
                    type = SettingsPointsReminderType.Expiring,
                    source = item.source,
                    timestampSeconds = expiredAt,
                    nowMillis = nowMillis,
                ),
            )
        }

    // Exhausted wins over Expiring; a reminder whose signature matches the stored one is skipped
    // and the next one is tried.
    val baseVisibleReminder = listOfNotNull(exhausted, expiring)
        .firstOrNull { readSignatures.get(it.type) != it.signature }
    // If the stored set cannot be decoded, it counts as empty, so every current frozen id is
    // treated as new.
    val readCreditIds = decodeFrozenActivityCreditIds(readSignatures.get(SettingsPointsReminderType.FrozenActivity))
        .getOrDefault(emptySet())
    // Ids that were read but are no longer frozen are kept in the stored set; only unseen ids
    // trigger the reminder.
    val frozenActivityNewIds = frozenActivityCreditIds - readCreditIds
    // Frozen credits take priority, but tagColorSourceType keeps the type of the underlying
    // visible reminder, so settingsPointsLabel still reacts to Exhausted.
    return if (frozenActivityNewIds.isNotEmpty()) {
        SettingsPointsReminder(
            type = SettingsPointsReminderType.FrozenActivity,
            title = "部分积分冻结，去恢复",
            signature = encodeFrozenActivityCreditIds(readCreditIds + frozenActivityNewIds),
            tagColorSourceType = baseVisibleReminder?.type ?: SettingsPointsReminderType.FrozenActivity,
        )
    } else {
        baseVisibleReminder
    }
}

internal fun settingsPointsReminderLaunchParams(
    reminder: SettingsPointsReminder?,
): PointsV35LaunchParams =
    when (reminder?.type) {
        null -> PointsV35LaunchParams()
        SettingsPointsReminderType.Exhausted -> PointsV35LaunchParams(openTopUp = true)
        SettingsPointsReminderType.Expiring -> PointsV35LaunchParams(
            activeTab = PointsV35Tab.Acquisition,
            acquisitionStatus = PointsV35AcquisitionStatusFilter.All,
        )

        SettingsPointsReminderType.FrozenActivity -> PointsV35LaunchParams(
            activeTab = PointsV35Tab.Acquisition,
            acquisitionStatus = PointsV35AcquisitionStatusFilter.Frozen,
        )
    }

internal fun settingsPointsLabel(
    pointsText: String,
    reminder: SettingsPointsReminder?,
): String =
    when (reminder?.tagColorSourceType) {
        // When exhausted, the label drops the points text.
        SettingsPointsReminderType.Exhausted -> "积分"
        else -> "积分$pointsText"
    }

/**
 * Frozen activity reminders apply only to root users of a personal account with no organization.
 */
internal fun isFrozenActivityCreditReminderEligible(account: PointsV35AccountContext): Boolean =
    account.accountType == PointsV35AccountType.Personal &&
        !account.isEnterprise &&
        account.organizationId.isBlank() &&
        account.isRootUser

/**
 * Pages through all acquisition items from page 1 until hasMore is false and keeps the stable ids
 * of frozen activity credits. A failed page fails the whole call, so a partial set is never
 * returned. Cancellation is rethrown so coroutine cancellation still propagates.
 */
internal suspend fun collectFrozenActivityCreditIds(
    account: PointsV35AccountContext,
    loadPage: suspend (
        account: PointsV35AccountContext,
        page: Int,
        pageSize: Int,
    ) -> Result<PointsV35AcquisitionPage>,
): Result<Set<String>> {
    try {
        val ids = mutableSetOf<String>()
        var page = 1
        while (true) {
            val result = settingsPointsReminderCallback {
                loadPage(
                    account,
                    page,
                    FROZEN_ACTIVITY_CREDIT_PAGE_SIZE,
                )
            }
            result.exceptionOrNull()?.let { error -> return Result.failure(error) }
            val pageData = result.getOrThrow()
            pageData.items.mapNotNullTo(ids, ::frozenActivityCreditStableId)
            if (!pageData.hasMore) return Result.success(ids)
            page++
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        return Result.failure(cause)
    }
}

/**
 * Each failing step is reported with its stage name and then degrades to an empty or null value
 * rather than failing the whole load.
 */
internal suspend fun loadSettingsPointsReminderData(
    account: PointsV35AccountContext,
    scopeKey: String,
    loadReadSignature: suspend (
        scopeKey: String,
        type: SettingsPointsReminderType,
    ) -> Result<String?>,
    loadAcquisitionPage: (suspend (
        account: PointsV35AccountContext,
        params: PointsV35AcquisitionPageParams,
    ) -> Result<PointsV35AcquisitionPage>)?,
    loadFrozenActivityPage: (suspend (
        account: PointsV35AccountContext,
        page: Int,
        pageSize: Int,
    ) -> Result<PointsV35AcquisitionPage>)?,
    onFailure: (stage: String, error: Throwable) -> Unit,
): SettingsPointsReminderLoadedData {
    val readLoad = loadSettingsPointsReminderReadSignatures(
        scopeKey = scopeKey,
        load = loadReadSignature,
        onFailure = onFailure,
    )
    // Only one item is requested because resolveSettingsPointsReminder looks at the first expiring
    // item only.
    val expiringItem = if (loadAcquisitionPage == null) {
        null
    } else {
        settingsPointsReminderCallback {
            loadAcquisitionPage(
                account,
                PointsV35AcquisitionPageParams(
                    status = PointsV35AcquisitionStatusFilter.Expiring,
                    page = 1,
                    pageSize = 1,
                ),
            )
        }.onFailure { error ->
            reportSettingsPointsReminderFailure(onFailure, "load_expiring_credit", error)
        }.getOrNull()?.items?.firstOrNull()
    }

    // Frozen ids are loaded only when the FrozenActivity read signature was loaded; without it
    // every frozen id would look unread.
    if (!isFrozenActivityCreditReminderEligible(account) ||
        SettingsPointsReminderType.FrozenActivity !in readLoad.successfulTypes ||
        loadFrozenActivityPage == null
    ) {
        return SettingsPointsReminderLoadedData(
            readSignatures = readLoad.signatures,
            expiringItem = expiringItem,
            frozenActivityCreditIds = emptySet(),
        )
    }

    // The decoded set is not used here; a stored value that cannot be decoded stops the frozen
    // lookup, and the failure is reported.
    val storedFrozenIdsResult = readLoad.signatures
        .get(SettingsPointsReminderType.FrozenActivity)
        .let(::decodeFrozenActivityCreditIds)
    storedFrozenIdsResult.getOrElse { error ->
        reportSettingsPointsReminderFailure(onFailure, "decode_frozen_activity_credit_ids", error)
        return SettingsPointsReminderLoadedData(
            readSignatures = readLoad.signatures,
            expiringItem = expiringItem,
            frozenActivityCreditIds = emptySet(),
        )
    }
    val frozenActivityCreditIds = collectFrozenActivityCreditIds(
        account = account,
        loadPage = loadFrozenActivityPage,
    ).onFailure { error ->
        reportSettingsPointsReminderFailure(onFailure, "load_frozen_activity_credits", error)
    }.getOrElse { return SettingsPointsReminderLoadedData(
        readSignatures = readLoad.signatures,
        expiringItem = expiringItem,
        frozenActivityCreditIds = emptySet(),
    ) }

    return SettingsPointsReminderLoadedData(
        readSignatures = readLoad.signatures,
        expiringItem = expiringItem,
        frozenActivityCreditIds = frozenActivityCreditIds,
    )
}

/**
 * The read mark is stored before onMarkedRead and onOpenPoints. A failed store is reported, but
 * the points screen still opens.
 */
internal suspend fun openSettingsPointsReminder(
    reminder: SettingsPointsReminder?,
    scopeKey: String,
    persistReadSignature: suspend (
        scopeKey: String,
        type: SettingsPointsReminderType,
        signature: String,
    ) -> Result<Unit>,
    onFailure: (stage: String, error: Throwable) -> Unit,
    onMarkedRead: (SettingsPointsReminder) -> Unit = {},
    onOpenPoints: (PointsV35LaunchParams) -> Unit,
) {
    // With no reminder or no scope key, nothing is stored and the points screen opens with default
    // parameters.
    if (reminder == null || scopeKey.isBlank()) {
        onOpenPoints(settingsPointsReminderLaunchParams(reminder))
        return
    }
    settingsPointsReminderCallback {
        persistReadSignature(scopeKey, reminder.type, reminder.signature)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        reportSettingsPointsReminderFailure(onFailure, "persist_read_signature", error)
    }
    onMarkedRead(reminder)
    onOpenPoints(settingsPointsReminderLaunchParams(reminder))
}

/**
 * Loads each type's signature one after another. A successful null result still counts the type as
 * loaded, while a failure leaves it out of successfulTypes.
 */
private suspend fun loadSettingsPointsReminderReadSignatures(
    scopeKey: String,
    load: suspend (
        scopeKey: String,
        type: SettingsPointsReminderType,
    ) -> Result<String?>,
    onFailure: (stage: String, error: Throwable) -> Unit,
): SettingsPointsReminderReadLoad {
    val signatures = mutableMapOf<SettingsPointsReminderType, String>()
    val successfulTypes = mutableSetOf<SettingsPointsReminderType>()
    for (type in SettingsPointsReminderType.entries) {
        val result = settingsPointsReminderCallback {
            load(scopeKey, type)
        }
        if (result.isSuccess) {
            result.getOrNull()?.let { signatures[type] = it }
            successfulTypes += type
        }
        result.onFailure { error ->
            reportSettingsPointsReminderFailure(onFailure, "load_read_signature", error)
        }
    }
    return SettingsPointsReminderReadLoad(
        signatures = SettingsPointsReminderReadSignatures(signatures),
        successfulTypes = successfulTypes,
    )
}

/**
 * Turns exceptions thrown by the block into a failed Result. It rethrows CancellationException,
 * whether thrown or returned inside a Result, so callers never swallow cancellation.
 */
private suspend fun <T> settingsPointsReminderCallback(block: suspend () -> Result<T>): Result<T> =
    try {
        block().also { result ->
            val error = result.exceptionOrNull()
            if (error is CancellationException) throw error
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

/**
 * A throwing reporter must not break the loading or opening flow, so its errors are dropped,
 * except cancellation.
 */
private fun reportSettingsPointsReminderFailure(
    reporter: (stage: String, error: Throwable) -> Unit,
    stage: String,
    error: Throwable,
) {
    try {
        reporter(stage, error)
    } catch (cause: CancellationException) {
        throw cause
    } catch (_: Throwable) {
        // Failures of the reporter itself are ignored.
    }
}

/**
 * These numbers go into Expiring signatures and fallback credit ids, so changing one stops
 * existing read marks from matching; null and Unknown both map to 0.
 */
private fun PointsV35BalanceSource?.pointsReminderSourceValue(): Int =
    when (this) {
        null, PointsV35BalanceSource.Unknown -> 0
        PointsV35BalanceSource.Subscription -> 1
        PointsV35BalanceSource.TriedBot -> 2
        PointsV35BalanceSource.FulfillOrder -> 3
        PointsV35BalanceSource.RefundSubscriptionOrder -> 4
        PointsV35BalanceSource.Plugin -> 10
        PointsV35BalanceSource.Model -> 11
        PointsV35BalanceSource.Workflow -> 12
        PointsV35BalanceSource.Evaluate -> 13
        PointsV35BalanceSource.Project -> 14
        PointsV35BalanceSource.PersonalPlan -> 21
        PointsV35BalanceSource.ResourcePointCharge -> 22
        PointsV35BalanceSource.SkillSubscription -> 23
        PointsV35BalanceSource.Activity -> 24
        PointsV35BalanceSource.EnterprisePlan -> 25
        PointsV35BalanceSource.EnterpriseTopUpPoint -> 26
        PointsV35BalanceSource.RuntimeRefund -> 27
        PointsV35BalanceSource.CozeTeamSeatExtension -> 28
        PointsV35BalanceSource.CozeTeamPlan -> 29
        PointsV35BalanceSource.Voice -> 100
        PointsV35BalanceSource.System -> 255
    }

/**
 * Present values are quoted as JSON strings, for example 100 becomes "100", while null stays the
 * bare word null.
 */
private fun Long?.stableJsonStringValue(): String =
    this?.toString()?.let { JsonPrimitive(it).toString() } ?: "null"

private fun String.toStableJsonString(): String = JsonPrimitive(this).toString()

/**
 * Zero and negative timestamps are rejected, as are values above the maximum constant.
 */
private fun isValidPointsReminderTimestamp(value: Long): Boolean =
    value in 1L..MAX_POINTS_REMINDER_TIMESTAMP_SECONDS

/**
 * Used for every frozen-credit page request.
 */
private const val FROZEN_ACTIVITY_CREDIT_PAGE_SIZE = 100

private const val MAX_POINTS_REMINDER_TIMESTAMP_SECONDS = 253_402_300_799L

/**
 * Starts every encoded id set; decodeFrozenActivityCreditIds rejects any other prefix.
 */
private const val FROZEN_ACTIVITY_IDS_FORMAT_PREFIX = "v1:"
