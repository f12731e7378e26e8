/*
 * Lists the three placement events: Exposure, Click and Close.
 */
package com.elroren.domain.commerce

enum class CampaignPlacementAction {
    Exposure,
    Click,
    Close,
}
