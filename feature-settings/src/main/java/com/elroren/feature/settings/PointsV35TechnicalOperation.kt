/*
 * Fixed log message, operation, API, scene and fallback tags that a technical failure report
 * carries.
 */
package com.elroren.feature.settings

enum class PointsV35TechnicalOperation(
    val message: String,
    val operation: String,
    val api: String,
    val scene: String,
    val fallback: String,
) {
    /**
     * Failure of the usage summary load, tagged with the "zero_total" fallback.
     */
    UsageSummaryFallback(
        message = "[Points] PublicGetCreditUsageSummary failed",
        operation = "load_usage_summary",
        api = "PublicGetCreditUsageSummary",
        scene = "usage_detail",
        fallback = "zero_total",
    ),
}
