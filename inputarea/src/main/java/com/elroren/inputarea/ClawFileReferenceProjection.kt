/*
 * Immutable data class holding a file's id and name, with an optional URI and URL that default to
 * null.
 */
package com.elroren.inputarea

data class ClawFileReferenceProjection(
    val id: String,
    val name: String,
    val fileUri: String? = null,
    val fileUrl: String? = null,
)
