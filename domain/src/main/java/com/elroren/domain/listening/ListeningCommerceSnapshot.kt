/*
 * Holds one account's commerce state as an immutable value: role, billing, plan, quota and limit
 * figures in seconds, points, block reason and actions. Absent figures default to null and lists
 * to empty, so missing stays distinct from zero.
 */
package com.elroren.domain.listening

/**
 * Generated equality covers every field, receivedAtMillis included, so same-version snapshots
 * received at different times compare unequal.
 */
data class ListeningCommerceSnapshot(
    val accountKey: String,
    val accountType: ListeningCommerceAccountType,
    val role: ListeningCommerceAccountRole,
    val billingMode: ListeningBillingMode,
    val campaign: ListeningCommerceCampaign,
    val planCode: String,
    val planDisplayName: String,
    val userLevel: Int? = null,
    val webUpgradeLevels: List<Int> = emptyList(),
    val version: String,
    val receivedAtMillis: Long,
    val freeQuotaRemainingSeconds: Long? = null,
    val freeQuotaTotalSeconds: Long? = null,
    val currentMeetingRemainingSeconds: Long? = null,
    val singleMeetingLimitSeconds: Long? = null,
    val offlineLimitSeconds: Long? = null,
    val pointsBalance: String? = null,
    val voiceprintEnrollLimit: Int? = null,
    val blockedReason: ListeningCommerceBlockedReason? = null,
    val recommendedActions: List<ListeningCommerceAction> = emptyList(),
    val meetingLimitBehavior: ListeningMeetingLimitBehavior,
)
