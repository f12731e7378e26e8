/*
 * Outcome of a check: popup permission, wait limits and the related exposure.
 */
package com.elroren.domain.rating

data class RatingPromptEligibility(
    val allowPopup: Boolean,
    val maxWaitMillis: Long,
    val checkFrozenMillis: Long? = null,
    val exposure: RatingPromptExposure,
)
