package com.elroren.feature.settings

/**
 * Pairs the failed operation with its error for a reporter.
 */
internal data class PointsV35TechnicalFailure(
    val operation: PointsV35TechnicalOperation,
    val error: Throwable,
)
