/*
 * Names the model picked for a capability, using their two ids.
 */
package com.elroren.inputarea

data class MultimodalModelSelectChange(
    val capabilityId: String,
    val modelId: String,
)
