/*
 * Pairs an account id with a session generation; two instances are equal only when both fields
 * match.
 */
package com.elroren.feature.settings

data class InsiteNotificationDetailCacheOwner(
    val accountId: String,
    val sessionGeneration: Long,
)
