/*
 * Immutable value pairing an id string with a title string.
 */
package com.elroren.ui.gallery

internal data class DisplayRow(
    val id: String,
    val title: String
)
