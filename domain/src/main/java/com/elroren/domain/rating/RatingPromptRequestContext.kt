/*
 * Caller identity passed to check; only userId is required.
 */
package com.elroren.domain.rating

data class RatingPromptRequestContext(
    val userId: String,
    val appVersion: String? = null,
    val deviceId: String? = null,
)
