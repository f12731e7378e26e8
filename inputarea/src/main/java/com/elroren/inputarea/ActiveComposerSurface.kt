/*
 * Describes a composer surface by renderer id, focus state and draft-submit blocking.
 */
package com.elroren.inputarea

data class ActiveComposerSurface(
    val rendererId: String,
    val blocksDraftSubmit: Boolean,
    val focused: Boolean,
)
