/*
 * Adds a newly created conversation to a workspace in the cached home snapshot instead of
 * reloading the list. The IDs are trimmed and checked first. Under homeConversationMutationMutex,
 * the code checks the scope, finds the workspace, skips duplicates and publishes the new snapshot.
 * The child takes the workspace's Drive fields.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.conversation.WorkspaceSummary

import kotlinx.coroutines.sync.withLock

/**
 * workspace_id 必须已经在当前首页快照中，才能向该 Workspace 下插入新会话；
 * 会话已存在时不做任何修改。
 */
internal suspend fun CozeConversationRepository.registerCreatedWorkspaceChild(
    workspaceId: String,
    sessionId: String,
    name: String,
) {
    // A blank or whitespace-only ID fails before any locking; the trimmed values are the ones used
    // afterwards.
    val stableWorkspaceId =
        workspaceId
            .trim()
            .takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("Workspace 信息异常")
    val stableSessionId =
        sessionId
            .trim()
            .takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("新对话信息异常")
    // The epoch and scope are read before waiting on the mutex, so the check inside receives the
    // values from when this call began.
    val scopeToken = accountEpoch.value
    val scope = homeConversationScope
    homeConversationMutationMutex.withLock {
        ensureCurrentHomeConversationScope(
            scopeToken = scopeToken,
            expectedScope = scope,
        )
        val snapshot = homeConversationSnapshot.value
        val workspace =
            snapshot.findWorkspace(stableWorkspaceId)
                ?: throw IllegalStateException("未找到对应 Workspace")
        // If the session already exists anywhere in the snapshot, the call returns without
        // publishing, so repeated registrations change nothing.
        if (snapshot.findConversation(SessionId(stableSessionId)) != null) {
            return
        }
        // One timestamp serves both the child's updatedAtMillis and the workspace's bump.
        val nowMillis = currentTimeMillis()
        val child = insertedWorkspaceChild(
            sessionId = stableSessionId,
            name = name,
            updatedAtMillis = nowMillis,
            workspaceId = stableWorkspaceId,
            driveVolumeId = workspace.driveVolumeId,
            drivePrefixPath = workspace.drivePrefixPath,
            driveVolumeName = workspace.driveVolumeName,
        )
        // The child is put first and duplicates by id are dropped. The count becomes the larger of
        // count+1 and loaded size+1, so a count of 3 with 5 loaded becomes 6.
        val updatedSnapshot =
            snapshot.updateWorkspace(stableWorkspaceId) { current ->
                current.addConversation(
                    nowMillis = nowMillis,
                    conversation = child,
                )
            }
        publishHomeConversationSnapshot(updatedSnapshot)
    }
}

/** 构造挂在 Workspace 下、沿用其 Drive 信息的新会话摘要；名称为空时使用默认名称。 */
private fun insertedWorkspaceChild(
    sessionId: String,
    name: String,
    updatedAtMillis: Long,
    workspaceId: String,
    driveVolumeId: String?,
    drivePrefixPath: String?,
    driveVolumeName: String?,
): ConversationSummary {
    // The kind, sessionType and messageHistoryKind are all Project; a name made only of spaces
    // gets the default name.
    return ConversationSummary(
        id = SessionId(sessionId),
        name = name.trim().ifBlank { "未命名对话" },
        kind = ConversationKind.Project,
        sessionType = ConversationSessionType.Project,
        updatedAtMillis = updatedAtMillis,
        messageHistoryKind = ConversationKind.Project,
        driveVolumeId = driveVolumeId,
        drivePrefixPath = drivePrefixPath,
        driveVolumeName = driveVolumeName,
        workspaceId = workspaceId,
    )
}

/** 创建成功的 Workspace 子会话按增量插入处理，不发起全量重列。 */
private fun WorkspaceSummary.addConversation(
    nowMillis: Long,
    conversation: ConversationSummary,
): WorkspaceSummary =
    copy(
        updatedAtMillis = maxOf(updatedAtMillis, nowMillis),
        conversationCount =
            maxOf(
                conversationCount + 1,
                conversations.size + 1,
            ),
        conversations = (listOf(conversation) + conversations).distinctBy { it.id },
    )
