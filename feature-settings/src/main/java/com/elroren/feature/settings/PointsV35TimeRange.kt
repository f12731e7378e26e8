/*
 * Lists the selectable time windows, including a caller-defined custom one.
 */
package com.elroren.feature.settings

enum class PointsV35TimeRange {
    Last3Days,
    Last7Days,
    LastMonth,
    Custom,
}
