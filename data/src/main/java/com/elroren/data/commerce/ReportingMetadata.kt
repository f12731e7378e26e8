/*
 * Pairs a campaign ID and scene with a placement form that may be null.
 */
package com.elroren.data.commerce

import com.elroren.api.campaign.ServicePlacementForm

internal data class ReportingMetadata(
    val campaignId: String,
    val scene: String,
    val form: ServicePlacementForm?
)
