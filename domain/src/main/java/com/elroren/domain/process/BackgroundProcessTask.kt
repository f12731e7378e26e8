/*
 * Describes one background process as an immutable value with defaults for optional fields.
 */
package com.elroren.domain.process

/**
 * canTerminate defaults to canOperate, and termination to Generic(clawId, id). copy() does not
 * recompute them, so changing either value keeps the old ones.
 */
data class BackgroundProcessTask(
    val id: String,
    val sessionId: String = "",
    val clawId: String,
    val title: String,
    val agentName: String,
    val avatarUrl: String,
    val kind: BackgroundProcessKind,
    val detailKind: BackgroundProcessDetailKind?,
    val detailId: String,
    val status: BackgroundProcessStatus,
    val statusText: String,
    val costTimeMillis: Long,
    val canOperate: Boolean,
    val canTerminate: Boolean = canOperate,
    val description: String = "",
    val createdAtMillis: Long = 0L,
    val finishedAtMillis: Long = 0L,
    val hasOutput: Boolean = false,
    val termination: BackgroundProcessTermination = BackgroundProcessTermination.Generic(clawId, id),
)
