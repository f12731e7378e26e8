/*
 * Lists the kinds of usage detail a query can ask for.
 */
package com.elroren.domain.commerce

enum class PointsV35UsageDetailType {
    None,
    RequestDetail,
    ResourceDistribution,
    DailyReport,
}
