/*
 * Holds one history entry with its sender details; both millisecond timestamps may be null.
 */
package com.elroren.domain.device

data class ProjectInstructionHistoryItem(
    val id: String,
    val title: String,
    val description: String,
    val senderName: String,
    val senderAvatarUrl: String,
    val createdAtMillis: Long?,
    val updatedAtMillis: Long?
)
