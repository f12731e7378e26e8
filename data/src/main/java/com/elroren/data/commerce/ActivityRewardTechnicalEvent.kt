/*
 * Pairs a technical stage with an optional error code and throwable.
 */
package com.elroren.data.commerce

data class ActivityRewardTechnicalEvent(
    val stage: ActivityRewardTechnicalStage,
    val errorCode: String? = null,
    val error: Throwable? = null,
)
