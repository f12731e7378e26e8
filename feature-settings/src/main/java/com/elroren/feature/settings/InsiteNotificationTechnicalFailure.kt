/*
 * Pairs a failed technical operation with the error it raised.
 */
package com.elroren.feature.settings

data class InsiteNotificationTechnicalFailure(
    val operation: InsiteNotificationTechnicalOperation,
    val error: Throwable,
)
