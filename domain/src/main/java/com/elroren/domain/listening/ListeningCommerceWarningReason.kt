/*
 * Names three limits that can run low: free quota, meeting, offline.
 */
package com.elroren.domain.listening

enum class ListeningCommerceWarningReason {
    FreeQuotaLow,
    MeetingLimitLow,
    OfflineLimitLow,
}
