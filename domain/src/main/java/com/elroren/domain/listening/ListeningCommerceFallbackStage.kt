/*
 * Lists the four stages a fallback record can name.
 */
package com.elroren.domain.listening

enum class ListeningCommerceFallbackStage {
    CommerceSettings,
    PointsBalance,
    CampaignRequest,
    CampaignResponse
}
