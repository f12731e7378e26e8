/*
 * Holds whether a checkpoint's restore action is enabled and the label it shows.
 */
package com.elroren.feature.coding

data class BuilderCheckpointRestorePresentation(
    val enabled: Boolean,
    val label: String,
)
