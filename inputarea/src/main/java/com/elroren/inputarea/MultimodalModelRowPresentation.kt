/*
 * Display flags for one model row: whether it is selected and whether it shows an access icon.
 */
package com.elroren.inputarea

data class MultimodalModelRowPresentation(
    val selected: Boolean,
    val showAccessIcon: Boolean,
)
