/*
 * Pairs the operation that failed with its error, to be handed to a reporter.
 */
package com.elroren.feature.settings

data class PointsV35TechnicalFailure(
    val operation: PointsV35TechnicalOperation,
    val error: Throwable,
)
