/*
 * Immutable value pairing an id string with a label string.
 */
package com.elroren.ui.gallery

internal data class FixtureOption(
    val id: String,
    val label: String
)
