/*
 * Carries a model, its capability id and a trigger label; the exposure tracker reads the
 * capability id and the model.
 */
package com.elroren.inputarea

data class MultimodalModelSelectModelClickContext(
    val capabilityId: String,
    val model: MultimodalModelSelectOption,
    val triggerLabel: String,
)
