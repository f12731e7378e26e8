/*
 * Bundles one settings change; autoFallback and modelOption are nullable, while the other fields
 * are required.
 */
package com.elroren.inputarea

data class ModelSelectSettingsChangePayload(
    val model: String,
    val ratio: String,
    val enableAuto: Boolean,
    val autoFallback: Boolean?,
    val config: ModelSelectConfig,
    val modelOption: ModelSelectOption?
)
