/*
 * Immutable snapshot of a workspace: its pin state, millisecond timestamps, optional drive volume
 * and path, creator, and conversations. Every field except id and name has a default, so callers
 * can pass only these two.
 */
package com.elroren.domain.conversation

data class WorkspaceSummary(
    val id: String,
    val name: String,
    val sessionSubType: ConversationSessionSubType? = null,
    val description: String? = null,
    val isPinned: Boolean = false,
    val pinTimeMillis: Long = 0L,
    val createdAtMillis: Long = 0L,
    val updatedAtMillis: Long = 0L,
    val conversationCount: Int = 0,
    val conversations: List<ConversationSummary> = emptyList(),
    val driveVolumeId: String? = null,
    val drivePrefixPath: String? = null,
    val driveVolumeName: String? = null,
    val creatorId: String? = null
)
