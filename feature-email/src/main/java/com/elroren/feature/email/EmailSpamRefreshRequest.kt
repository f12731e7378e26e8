/*
 * Pairs a claw id with a generation number for one refresh.
 */
package com.elroren.feature.email

internal data class EmailSpamRefreshRequest(
    val clawId: String?,
    val generation: Long,
)
