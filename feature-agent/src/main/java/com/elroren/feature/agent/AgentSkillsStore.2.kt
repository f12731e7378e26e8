package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkillSyncStatus

internal val AgentSkillSyncStatus.pageKey: String
    get() = if (this == AgentSkillSyncStatus.Synced) {
        "page-synced"
    } else {
        "page-unsynced"
    }

/**
 * Null on success; on failure the exception message, or fallback when that message is null.
 */
internal fun <T> Result<T>.errorMessage(fallback: String): String? = exceptionOrNull()
    ?.message
    ?: fallback.takeUnless { isSuccess }

internal fun operationFailure(operation: AgentSkillOperation): String = when (operation) {
    AgentSkillOperation.Delete -> "删除失败"
    else -> "升级失败，请重试"
}
