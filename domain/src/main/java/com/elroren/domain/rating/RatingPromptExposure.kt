/*
 * Identifies a prompt exposure; only userId is required, other fields optional.
 */
package com.elroren.domain.rating

data class RatingPromptExposure(
    val userId: String,
    val appVersion: String? = null,
    val deviceId: String? = null,
    val popupActionId: String? = null,
)
