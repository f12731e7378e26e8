/*
 * Only id, name and type must be given; subType falls back to "default", and every other field is
 * null.
 */
package com.elroren.inputarea

data class ClawAtMentionRichTextOptions(
    val avatarUrl: String? = null,
    val fileUri: String? = null,
    val id: String,
    val name: String,
    val orgId: String? = null,
    val subType: String = "default",
    val type: String,
)
