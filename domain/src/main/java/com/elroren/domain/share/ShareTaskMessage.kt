/*
 * Immutable chat message; steps, files and associatedSkillId fall back to empty values when
 * omitted.
 */
package com.elroren.domain.share

data class ShareTaskMessage(
    val id: String,
    val isUser: Boolean,
    val content: String,
    val steps: List<String> = emptyList(),
    val files: List<ShareTaskFile> = emptyList(),
    val associatedSkillId: String = ""
)
