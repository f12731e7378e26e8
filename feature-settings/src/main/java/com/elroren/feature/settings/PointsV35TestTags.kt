/*
 * Holds the test tags for the points screen and its parts, such as tabs, balance, acquisition and
 * usage lists, load-more controls, and the loading, empty and error views. Every fixed tag starts
 * with "points-v35-". The two functions build tags for repeated items by adding a caller-supplied
 * key to a shared prefix.
 */
package com.elroren.feature.settings

internal object PointsV35TestTags {
    const val Root = "points-v35-root"
    const val BackIcon = "points-v35-back-icon"
    const val MainTabs = "points-v35-main-tabs"
    const val Balance = "points-v35-balance"
    const val EnterpriseDimensions = "points-v35-enterprise-dimensions"
    const val AcquisitionPanel = "points-v35-acquisition-panel"
    const val UsageScope = "points-v35-usage-scope"
    const val UsageFilters = "points-v35-usage-filters"
    const val MainList = "points-v35-main-list"
    const val AcquisitionDetailRow = "points-v35-acquisition-detail-row"
    const val LoadMore = "points-v35-load-more"
    const val AcquisitionFilters = "points-v35-acquisition-filters"
    const val AcquisitionList = "points-v35-acquisition-list"
    const val AcquisitionLoadMore = "points-v35-acquisition-load-more"
    const val DetailSection = "points-v35-detail-section"
    const val EntityIconFallback = "points-v35-entity-icon-fallback"
    const val Loading = "points-v35-loading"
    const val Empty = "points-v35-empty"
    const val Error = "points-v35-error"

    /**
     * Gives a unique tag per acquisition item, e.g. key "a1" yields "points-v35-acquisition-a1".
     */
    fun acquisition(key: String): String = "points-v35-acquisition-$key"

    /**
     * Same pattern for frozen-restore items; duplicate keys produce duplicate tags.
     */
    fun frozenRestore(key: String): String = "points-v35-frozen-restore-$key"
}
