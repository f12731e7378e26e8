/*
 * Bundles a model-select change with a config so both travel as one value.
 */
package com.elroren.inputarea

data class MultimodalModelSelectSettingsChangePayload(
    val change: MultimodalModelSelectChange,
    val config: MultimodalModelSelectConfig
)
