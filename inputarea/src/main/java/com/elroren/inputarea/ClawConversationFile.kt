/*
 * Immutable file reference; every field is nullable except isReference, which defaults to false.
 */
package com.elroren.inputarea

data class ClawConversationFile(
    val fileName: String?,
    val fileUri: String?,
    val fileUrl: String?,
    val thumbUrl: String? = null,
    val isReference: Boolean = false
)
