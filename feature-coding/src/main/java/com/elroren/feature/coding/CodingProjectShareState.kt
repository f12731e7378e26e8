/*
 * Pure transition functions that move an immutable share UI state through its project-config loads
 * and optimistic edits. Each load or update carries a request id, and its completion is applied
 * only while that id is still current, so responses that come back late are dropped. An update
 * shows its result at once, keeps the prior config, and restores that config if it fails, along
 * with a retry value. Loads are refused while an update is pending. Helpers build expiry text, and
 * a hand-written calendar shows times in UTC+8.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectShareSettings
import com.elroren.domain.coding.CodingProjectType

fun initialCodingProjectShareUiState(
    access: CodingProjectShareAccess,
    preferredTab: CodingProjectShareTab = CodingProjectShareTab.Project,
): CodingProjectShareUiState {
    val tabs = access.availableTabs
    // Falls back to the first available tab, or to null when access grants no tabs.
    val activeTab = if (preferredTab in tabs) preferredTab else tabs.firstOrNull()
    return CodingProjectShareUiState(access = access, activeTab = activeTab)
}

fun CodingProjectShareUiState.withAccess(
    access: CodingProjectShareAccess,
): CodingProjectShareUiState {
    val tabs = access.availableTabs
    // If edit rights are lost during an update, the optimistic config is replaced by the prior one
    // and no error is shown.
    val preservePendingUpdate = pendingUpdate != null && !access.canEditProjectShare
    // Keeps the current tab while it is still allowed; otherwise it falls back to the first tab.
    val activeTab = (activeTab ?: tabs.firstOrNull()).takeIf { it in tabs } ?: tabs.firstOrNull()
    return copy(
        access = access,
        activeTab = activeTab,
        projectConfig = if (preservePendingUpdate) pendingUpdate?.previousConfig else projectConfig,
        pendingUpdate = pendingUpdate.takeIf { access.canEditProjectShare },
        updateError = updateError.takeIf { access.canEditProjectShare && !preservePendingUpdate },
        retryUpdate = retryUpdate.takeIf { access.canEditProjectShare },
    )
}

fun CodingProjectShareUiState.selectTab(
    tab: CodingProjectShareTab,
): CodingProjectShareUiState = if (tab in availableTabs) copy(activeTab = tab) else this

fun CodingProjectShareUiState.beginProjectShareLoad(
    requestId: Long,
): CodingProjectShareUiState =
    if (CodingProjectShareTab.Project in availableTabs && pendingUpdate == null) {
        copy(
            projectConfigLoading = true,
            projectConfigLoadRequestId = requestId,
            projectConfigLoadError = null,
        )
    } else {
        this
    }

fun CodingProjectShareUiState.invalidateProjectShareLoad(): CodingProjectShareUiState =
    if (projectConfigLoading || projectConfigLoadRequestId != null) {
        copy(projectConfigLoading = false, projectConfigLoadRequestId = null)
    } else {
        this
    }

fun CodingProjectShareUiState.completeProjectShareLoad(
    requestId: Long,
    config: CodingProjectShareConfig,
): CodingProjectShareUiState =
    if (projectConfigLoadRequestId == requestId && pendingUpdate == null) {
        copy(
            projectConfig = config,
            projectConfigLoading = false,
            projectConfigLoadRequestId = null,
            projectConfigLoadError = null,
        )
    } else {
        this
    }

fun CodingProjectShareUiState.failProjectShareLoad(
    requestId: Long,
    message: String,
): CodingProjectShareUiState =
    if (projectConfigLoadRequestId == requestId && pendingUpdate == null) {
        copy(
            projectConfigLoading = false,
            projectConfigLoadRequestId = null,
            projectConfigLoadError = message,
        )
    } else {
        this
    }

fun CodingProjectShareUiState.beginProjectShareUpdate(
    requestId: Long,
    update: CodingProjectShareUpdate,
    nowMillis: Long,
): CodingProjectShareUiState {
    // Only one update can be in flight at a time.
    if (!canEditProjectShare || pendingUpdate != null) return this
    // The optimistic result needs a loaded config to build on.
    val previous = projectConfig ?: return this
    val optimistic = update.applyTo(previous, nowMillis)
    return copy(
        projectConfig = optimistic,
        projectConfigLoading = false,
        projectConfigLoadRequestId = null,
        pendingUpdate = CodingProjectSharePendingUpdate(
            requestId,
            previous,
            optimistic,
            update,
        ),
        updateError = null,
        retryUpdate = null,
    )
}

fun CodingProjectShareUiState.completeProjectShareUpdate(
    requestId: Long,
    config: CodingProjectShareConfig,
): CodingProjectShareUiState {
    // Results for a superseded or cleared update are ignored.
    if (pendingUpdate?.requestId != requestId) return this
    return copy(
        projectConfig = config,
        pendingUpdate = null,
        updateError = null,
        retryUpdate = null,
    )
}

fun CodingProjectShareUiState.failProjectShareUpdate(
    requestId: Long,
    message: String,
): CodingProjectShareUiState {
    // Rolls back to the config from before the update and keeps the update so it can be retried.
    val pending = pendingUpdate?.takeIf { it.requestId == requestId } ?: return this
    return copy(
        projectConfig = pending.previousConfig,
        pendingUpdate = null,
        updateError = message,
        retryUpdate = pending.update,
    )
}

fun codingProjectShareUrl(projectId: String): String =
    "https://projects.example/p/$projectId/preview?link_share=true"

fun codingProjectShareExpiryText(
    config: CodingProjectShareConfig,
    nowMillis: Long,
): String = when (config.expiry) {
    CodingProjectShareExpiry.Permanent -> "链接长期有效"
    else -> {
        // An explicit server timestamp wins. Otherwise the expiry is estimated from now, so now=0
        // with a one-day duration gives 86_400_000.
        val expireAt = config.expiredAtMillis ?: config.expiry?.let { nowMillis + it.durationMillis }
        if (expireAt == null) {
            "有效期由服务端配置"
        } else {
            "链接将于 ${formatCodingProjectShareTime(expireAt)} 过期"
        }
    }
}

fun CodingProjectShareSettings.toUiConfig(): CodingProjectShareConfig =
    CodingProjectShareConfig(
        isPublic,
        validity,
        expiredAtMillis,
    )

/**
 * Only Web, Mobile and MiniApp qualify. A null type gives false.
 */
internal fun CodingProjectType?.supportsArtifactShare(): Boolean =
    this == CodingProjectType.Web || this == CodingProjectType.Mobile ||
        this == CodingProjectType.MiniApp

// Formats the time as yyyy-MM-dd HH:mm in UTC+8.
private fun formatCodingProjectShareTime(epochMillis: Long): String {
    // For example, epochMillis 0 gives 0 + 480 minutes, which is day 0 with minuteOfDay 480,
    // printed as 1970-01-01 08:00.
    val beijingMinutes = floorDiv(epochMillis, PROJECT_SHARE_MILLIS_PER_MINUTE) + PROJECT_SHARE_UTC8_OFFSET_MINUTES
    val beijingDays = floorDiv(beijingMinutes, PROJECT_SHARE_MINUTES_PER_DAY)
    val minuteOfDay = beijingMinutes - beijingDays * PROJECT_SHARE_MINUTES_PER_DAY
    val date = beijingDays.toCodingProjectShareDate()
    val hour = (minuteOfDay / 60L).toInt()
    val minute = (minuteOfDay % 60L).toInt()
    return "${date.year}-${date.month.twoDigits()}-${date.day.twoDigits()} " +
        "${hour.twoDigits()}:${minute.twoDigits()}"
}

private fun Long.toCodingProjectShareDate(): CodingDate {
    // Subtracts whole years from 1970 forward until the remaining days fit in one year. The cost
    // grows with the year.
    var remainingDays = this
    var year = 1970
    while (true) {
        val daysInYear = if (isLeapYear(year)) 366L else 365L
        if (remainingDays < daysInYear) break
        remainingDays -= daysInYear
        year += 1
    }
    val monthLengths = if (isLeapYear(year)) PROJECT_SHARE_LEAP_MONTH_LENGTHS else PROJECT_SHARE_MONTH_LENGTHS
    var month = 1
    // Subtracts month lengths until the day falls inside a month; remainingDays is zero-based,
    // hence the +1.
    for (daysInMonth in monthLengths) {
        if (remainingDays < daysInMonth) {
            return CodingDate(
                year,
                month,
                remainingDays.toInt() + 1,
            )
        }
        remainingDays -= daysInMonth
        month += 1
    }
    return CodingDate(year, 12, 31)
}

private fun isLeapYear(year: Int): Boolean =
    year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)

private fun floorDiv(value: Long, divisor: Long): Long {
    val quotient = value / divisor
    // Rounds toward negative infinity. For example, -1 / 60000 gives quotient 0 with a nonzero
    // remainder and opposite signs, so the result is -1.
    return if (value % divisor != 0L && value xor divisor < 0L) quotient - 1L else quotient
}

private const val PROJECT_SHARE_MILLIS_PER_MINUTE = 60_000L
private const val PROJECT_SHARE_MINUTES_PER_DAY = 1_440L
private const val PROJECT_SHARE_UTC8_OFFSET_MINUTES = 480L
private val PROJECT_SHARE_MONTH_LENGTHS = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
private val PROJECT_SHARE_LEAP_MONTH_LENGTHS = intArrayOf(31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
