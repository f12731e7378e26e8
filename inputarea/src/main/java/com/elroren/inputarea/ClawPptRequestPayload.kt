/*
 * Immutable value pairing a title with a page count, compared field by field.
 */
package com.elroren.inputarea

data class ClawPptRequestPayload(
    val title: String,
    val pageCount: Int
)
