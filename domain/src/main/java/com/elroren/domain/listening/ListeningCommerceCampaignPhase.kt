/*
 * Phases of a listening commerce campaign: free, discount or normal.
 */
package com.elroren.domain.listening

enum class ListeningCommerceCampaignPhase {
    Free,
    Discount,
    Normal
}
