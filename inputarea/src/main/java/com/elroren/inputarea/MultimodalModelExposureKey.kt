/*
 * Identifies one model within one capability, so the tracker can deduplicate exposures per pair.
 */
package com.elroren.inputarea

internal data class MultimodalModelExposureKey(
    val capabilityId: String,
    val modelId: String,
)
