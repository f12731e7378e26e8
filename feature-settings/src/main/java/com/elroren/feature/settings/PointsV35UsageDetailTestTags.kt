/*
 * Holds one constant string per element of the points usage detail screen, so tests and the screen
 * can refer to an element by the same tag. Every value shares the same prefix and differs only in
 * its suffix, so each tag stays unique. Being const val members of an object, each value is a
 * compile-time constant reachable without an instance.
 */
package com.elroren.feature.settings

object PointsV35UsageDetailTestTags {
    const val Root = "points-v35-usage-detail-root"
    const val Header = "points-v35-usage-detail-header"
    const val BackButton = "points-v35-usage-detail-back-button"
    const val Body = "points-v35-usage-detail-body"
    const val Card = "points-v35-usage-detail-card"
    /**
     * Loading and LoadingMore are separate groups, each with its own spinner tag, so the two
     * loading elements can be told apart.
     */
    const val Loading = "points-v35-usage-detail-loading"
    const val LoadingSpinner = "points-v35-usage-detail-loading-spinner"
    const val Error = "points-v35-usage-detail-error"
    const val Retry = "points-v35-usage-detail-retry"
    const val Empty = "points-v35-usage-detail-empty"
    const val EmptyIcon = "points-v35-usage-detail-empty-icon"
    const val EmptyIconContainer = "points-v35-usage-detail-empty-icon-container"
    const val EmptyHistoryIcon = "points-v35-usage-detail-empty-history-icon"
    const val TotalLabel = "points-v35-usage-detail-total-label"
    const val TotalAmount = "points-v35-usage-detail-total-amount"
    /**
     * MainList's string ends in -list, not -main-list, so searching by the string will not match
     * the constant's name.
     */
    const val MainList = "points-v35-usage-detail-list"
    const val LoadingMore = "points-v35-usage-detail-loading-more"
    const val LoadingMoreSpinner = "points-v35-usage-detail-loading-more-spinner"
    const val Daily = "points-v35-usage-detail-daily"
    const val DailyDivider = "points-v35-usage-detail-daily-divider"
    const val DailyAmount = "points-v35-usage-detail-daily-amount"
    /**
     * The Request, Resource and ResourceChild groups each give a row, its divider or parts, and
     * its amount their own tags, so a single part of a row can be picked.
     */
    const val Request = "points-v35-usage-detail-request"
    const val RequestCopy = "points-v35-usage-detail-request-copy"
    const val RequestDescription = "points-v35-usage-detail-request-description"
    const val RequestDivider = "points-v35-usage-detail-request-divider"
    const val RequestAmount = "points-v35-usage-detail-request-amount"
    const val Resource = "points-v35-usage-detail-resource"
    const val ResourceDivider = "points-v35-usage-detail-resource-divider"
    const val ResourceAmount = "points-v35-usage-detail-resource-amount"
    const val ResourceChild = "points-v35-usage-detail-resource-child"
    const val ResourceChildAvatar = "points-v35-usage-detail-resource-child-avatar"
    const val ResourceChildAmount = "points-v35-usage-detail-resource-child-amount"
}
