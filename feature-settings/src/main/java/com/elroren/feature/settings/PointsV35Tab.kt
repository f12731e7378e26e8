/*
 * Tabs of the points screen, each with a route value and a display label.
 */
package com.elroren.feature.settings

enum class PointsV35Tab(
    val routeValue: String,
    val label: String,
) {
    Usage("usage", "消耗明细"),
    Acquisition("acquisition", "获取明细"),
    ;

    companion object {
        /**
         * An unknown or null route gives Usage, so "foo" gives Usage.
         */
        fun fromRoute(value: String?): PointsV35Tab =
            entries.firstOrNull { it.routeValue == value } ?: Usage
    }
}
