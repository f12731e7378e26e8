/*
 * Holds the checkpoint preview visibility and enablement, plus the deploy label and enablement.
 */
package com.elroren.feature.coding

data class BuilderCheckpointActionPresentation(
    val showPreview: Boolean,
    val previewEnabled: Boolean,
    val deployLabel: String,
    val deployEnabled: Boolean,
)
