/*
 * Reasons listening commerce can be blocked, covering exhausted quotas, reached limits,
 * insufficient points and unavailable accounts or subscriptions.
 */
package com.elroren.domain.listening

enum class ListeningCommerceBlockedReason {
    AccountUnavailable,
    FreeQuotaExhausted,
    MeetingLimitReached,
    OfflineLimitReached,
    PointsInsufficient,
    SubscriptionUnavailable,
    VoiceprintLimitReached
}
