package com.elroren.inputarea

/**
 * Holds a title, three visibility flags and a create-enabled flag.
 */
data class AssetCreatePresentation(
    val title: String,
    val showImageEditor: Boolean,
    val showType: Boolean,
    val showDescription: Boolean,
    val createEnabled: Boolean,
)
