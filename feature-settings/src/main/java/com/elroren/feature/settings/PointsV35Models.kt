/*
 * Stateless helpers that turn account flags, route strings and option lists into choices for the
 * points screens: which tab and usage scope are allowed, the permission flags, the scope toggle
 * label, an acquisition status filter and a usage category. Each one falls back to a default when
 * its input is not allowed or not recognised.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageCategoryOption
import com.elroren.domain.commerce.PointsV35UsageScope

/**
 * Each time range maps one-to-one by name. The when has no else branch, so a new
 * PointsV35TimeRange case stops compilation here until it is mapped.
 */
fun PointsV35TimeRange.toUsageTimeRange(): UsageTimeRange = when (this) {
    PointsV35TimeRange.Last3Days -> UsageTimeRange.Last3Days
    PointsV35TimeRange.Last7Days -> UsageTimeRange.Last7Days
    PointsV35TimeRange.LastMonth -> UsageTimeRange.LastMonth
    PointsV35TimeRange.Custom -> UsageTimeRange.Custom
}

/**
 * The arguments are positional. The first two flags follow root-user status, the third needs an
 * enterprise admin, and the fourth also needs the Enterprise scope.
 */
fun pointsV35Permissions(
    account: PointsV35AccountContext,
    scope: PointsV35UsageScope,
): PointsV35Permissions = PointsV35Permissions(
    account.isRootUser,
    account.isRootUser,
    account.isEnterprise && account.isAdmin,
    account.isEnterprise && account.isAdmin && scope == PointsV35UsageScope.Enterprise,
)

/**
 * A non-root user who asks for Acquisition is sent to Usage instead. Every other tab passes
 * through unchanged.
 */
fun PointsV35AccountContext.coerceTab(tab: PointsV35Tab): PointsV35Tab =
    if (tab == PointsV35Tab.Acquisition && !isRootUser) PointsV35Tab.Usage else tab

/**
 * Only enterprise admins keep the requested scope; every other account is forced to Personal.
 */
fun PointsV35AccountContext.coerceUsageScope(scope: PointsV35UsageScope): PointsV35UsageScope =
    if (isEnterprise && isAdmin) scope else PointsV35UsageScope.Personal

/**
 * The Enterprise scope check comes before isCozeTeam, so a team account in Enterprise scope still
 * gets the first label.
 */
fun PointsV35AccountContext.scopeToggleLabel(scope: PointsV35UsageScope): String = when {
    scope == PointsV35UsageScope.Enterprise -> "切换个人消耗"
    isCozeTeam -> "切换团队消耗"
    else -> "切换企业消耗"
}

/**
 * A null or unknown route value falls back to All.
 */
fun acquisitionStatusFromRoute(value: String?): PointsV35AcquisitionStatusFilter = when (value) {
    "frozen" -> PointsV35AcquisitionStatusFilter.Frozen
    "expiring" -> PointsV35AcquisitionStatusFilter.Expiring
    "used" -> PointsV35AcquisitionStatusFilter.Used
    "expired" -> PointsV35AcquisitionStatusFilter.Expired
    "pending_use" -> PointsV35AcquisitionStatusFilter.PendingUse
    else -> PointsV35AcquisitionStatusFilter.All
}

fun resolvePointsV35UsageCategory(
    selected: PointsV35UsageCategory?,
    options: List<PointsV35UsageCategoryOption>,
): PointsV35UsageCategory? {
    // With no options, no category can be chosen, so the result is null.
    if (options.isEmpty()) return null
    val selectedValue = selected ?: PointsV35UsageCategory.All
    // This returns the original selected value, not selectedValue, so a null that matches an All
    // option stays null.
    if (options.any { it.category == selectedValue }) return selected
    // Examples: a missing Y with options [X, All] gives X, and a missing Y with options [All, X]
    // gives null. Here null stands for All.
    return options.first().category.takeIf { it != PointsV35UsageCategory.All }
}
