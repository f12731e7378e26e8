/*
 * Value key for campaign caching; scene order affects equality, because List compares by position.
 */
package com.elroren.data.commerce

internal data class CampaignCacheKey(
    val userId: String,
    val accountId: String,
    val isOrganization: Boolean,
    val scenes: List<String>,
    val capLevel: Int,
)
