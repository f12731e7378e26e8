/*
 * As a data class, two keys are equal only when both IDs match.
 */
package com.elroren.data.commerce

internal data class ReportingMetadataKey(
    val campaignId: String,
    val placementId: String
)
