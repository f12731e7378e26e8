package com.elroren.feature.home

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.ProjectInvite
import com.elroren.domain.file.DriveCreationBinding
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val conversationListRepository: ConversationListRepository,
    private val homeConversationRepository: HomeConversationRepository? = null,
) : KlayViewModel() {
    private val mutableUiState = MutableStateFlow(HomeUiState())
    private val mutableUiEffects = MutableSharedFlow<HomeUiEffect>()
    private var currentScope: HomeScope? = null
    private var scopeEpoch = 0L
    private val removedProjectIdsByScope = mutableMapOf<HomeScope, Set<String>>()

    suspend fun acceptProjectInvite(invite: ProjectInvite) {
        // Scope and epoch are captured before the first suspension so that a result arriving after
        // a scope switch can be recognised and dropped.
        val targetScope = currentScope
        val targetEpoch = scopeEpoch
        conversationListRepository.acceptProjectInvite(invite)
        if (!isCurrentScope(targetScope, targetEpoch)) {
            // Thrown as cancellation rather than returned, so a stale invite result ends the call
            // without being reported as an error.
            throw CancellationException("会话 scope 已切换，忽略旧邀请结果")
        }
        targetScope?.let { scope ->
            val current = removedProjectIdsByScope[scope].orEmpty()
            // An accepted project must no longer be hidden in the scope it was accepted in.
            removedProjectIdsByScope[scope] = current - invite.projectId
        }
        val workspaceId = invite.workspaceId
        // With no workspace id, either the repository's current snapshot is applied or a local
        // entry is built. Either way, no forced refresh happens on this path.
        if (workspaceId.isNullOrBlank()) {
            val repository = homeConversationRepository
            if (repository != null) {
                // first() reads one snapshot without subscribing. The scope is checked again
                // because this suspends.
                val snapshot = repository.observeHomeConversationSnapshot().first()
                if (!isCurrentScope(targetScope, targetEpoch)) {
                    throw CancellationException("会话 scope 已切换，忽略旧邀请结果")
                }
                if (targetScope != null) {
                    applyHomeConversationSnapshot(snapshot, targetScope, targetEpoch)
                }
                mutableUiState.update { state ->
                    state.copy(
                        projectInvites = state.projectInvites.filterNot {
                            it.deduplicationKey() == invite.deduplicationKey()
                        },
                    )
                }
                return
            }
            mutableUiState.update { state ->
                val fallbackTimestamp = (state.conversations.maxOfOrNull { it.timestampMillis }
                    ?.coerceAtMost(Long.MAX_VALUE - 1L)
                    ?: 0L) + 1L
                val acceptedProject = Conversation(
                    sessionId = invite.projectId,
                    type = ConversationType.Project,
                    projectKind = invite.projectKind,
                    isAssistantSession = true,
                    name = invite.projectName,
                    subtitle = "${invite.inviterName} 邀请你加入了项目",
                    avatarUrl = invite.inviterAvatarUrl,
                    timestampMillis = normalizeInviteTimestamp(
                        invite.inviteTimeMillis,
                        fallbackTimestamp,
                    ),
                )
                // Any existing entry for the project is replaced rather than duplicated. Ties on
                // timestamp fall back to sessionId so the order stays deterministic.
                state.copy(
                    conversations = state.conversations
                        .filterNot { it.sessionId == invite.projectId }
                        .plus(acceptedProject)
                        .sortedWith(
                            compareByDescending<Conversation> { it.timestampMillis }
                                .thenByDescending { it.sessionId },
                        ),
                    projectInvites = state.projectInvites.filterNot { it.projectId == invite.projectId },
                )
            }
            return
        }
        // Only cancellation is rethrown. Other refresh failures become null, so the invite is
        // still removed below.
        val refreshedSnapshot = homeConversationRepository
            ?.refreshHomeConversationSnapshot(force = true)
            ?.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
            }
            ?.getOrNull()
        if (refreshedSnapshot != null && targetScope != null) {
            applyHomeConversationSnapshot(refreshedSnapshot, targetScope, targetEpoch)
        }
        // The refresh suspends, so the scope may have changed while it ran.
        if (!isCurrentScope(targetScope, targetEpoch)) {
            throw CancellationException("会话 scope 已切换，忽略旧邀请结果")
        }
        mutableUiState.update { state ->
            state.copy(
                projectInvites = state.projectInvites.filterNot {
                    it.deduplicationKey() == invite.deduplicationKey()
                },
            )
        }
    }

    /**
     * Clears the error only if it is still the one shown, so a newer error raised in the meantime
     * survives.
     */
    fun consumeTransientError(id: Long) {
        mutableUiState.update { state ->
            if (state.transientError?.id == id) state.copy(transientError = null) else state
        }
    }
    
    fun createProject(
        projectName: String,
        driveBinding: DriveCreationBinding?,
        workspaceId: String?,
        create: suspend (
            String,
            List<String>,
            DriveCreationBinding?,
            String?,
        ) -> Result<com.elroren.domain.device.CreatedProject>,
    ) {
        val state = mutableUiState.value
        // A blank workspace id is treated as no workspace.
        val workspaceIdTrimmed = workspaceId?.trim()?.takeIf { it.isNotEmpty() }
        val workspaceCreateOperationKey = workspaceIdTrimmed?.let { workspaceIdValue ->
            HomeConversationOperationKey.workspace(
                workspaceId = workspaceIdValue,
                operation = HomeConversationOperation.CreateChild,
            )
        }
        // Blocks a second submit while one is in flight. Without a workspace, only projectCreating
        // guards.
        if (state.projectCreating || workspaceCreateOperationKey in state.operatingEntryKeys) return
        val name = projectName.trim()
        val agentIds = implicitProjectClawIds(state.projectAgents)
        val validationError = when {
            name.isBlank() -> if (workspaceIdTrimmed == null) {
                "请输入项目名称"
            } else {
                "请输入对话名称"
            }
            agentIds.isEmpty() -> state.projectAgentsError ?: "暂无可用 Agent"
            else -> null
        }
        if (validationError != null) {
            mutableUiState.update { it.copy(projectCreateError = validationError) }
            // emit suspends and this function does not, so the effect is sent from a coroutine.
            viewModelScope.launch { mutableUiEffects.emit(HomeUiEffect.Error(validationError)) }
            return
        }

        // Marked busy synchronously, before launching, so an immediate second call is rejected at
        // the guard above.
        mutableUiState.update { snapshot ->
            snapshot.copy(
                projectCreating = true,
                projectCreateError = null,
                operatingEntryKeys = workspaceCreateOperationKey?.let { operationKey ->
                    snapshot.operatingEntryKeys + operationKey
                } ?: snapshot.operatingEntryKeys,
            )
        }
        viewModelScope.launch {
            try {
                create(
                    name,
                    agentIds,
                    driveBinding,
                    workspaceIdTrimmed,
                ).onFailure { throwable ->
                    val message = ErrorMessages.userMessage(
                        throwable = throwable,
                        fallback = "创建项目失败",
                    )
                    mutableUiState.update { snapshot ->
                        snapshot.copy(projectCreateError = message)
                    }
                    mutableUiEffects.emit(HomeUiEffect.Error(message))
                }
            } finally {
                // Runs on success, failure and cancellation alike, so the busy flag and key are
                // never left set.
                mutableUiState.update { snapshot ->
                    snapshot.copy(
                        projectCreating = false,
                        operatingEntryKeys = workspaceCreateOperationKey?.let { operationKey ->
                            snapshot.operatingEntryKeys - operationKey
                        } ?: snapshot.operatingEntryKeys,
                    )
                }
            }
        }
    }

    /**
     * Creates a child inside a workspace. The child never attaches a drive binding; it only needs
     * the session sub type, bot ids, and containing workspace id.
     */
    fun createWorkspaceChild(
        workspaceId: String,
        sessionSubType: com.elroren.domain.conversation.ConversationSessionSubType?,
        create: suspend (
            String,
            com.elroren.domain.conversation.ConversationSessionSubType?,
            List<String>,
        ) -> Result<String>,
    ) {
        val state = mutableUiState.value
        val workspaceIdTrimmed = workspaceId.trim()
        // A blank id is ignored silently, with no error shown.
        if (workspaceIdTrimmed.isEmpty()) return
        val operationKey = HomeConversationOperationKey.workspace(
            workspaceId = workspaceIdTrimmed,
            operation = HomeConversationOperation.CreateChild,
        )
        if (state.projectCreating || operationKey in state.operatingEntryKeys) return
        // Not validated here, so an empty list is passed through to create.
        val implicitBotIds = implicitProjectClawIds(state.projectAgents)
        mutableUiState.update { snapshot ->
            snapshot.copy(
                projectCreating = true,
                projectCreateError = null,
                operatingEntryKeys = snapshot.operatingEntryKeys + operationKey,
            )
        }
        viewModelScope.launch {
            try {
                create(
                    workspaceIdTrimmed,
                    sessionSubType,
                    implicitBotIds,
                ).onFailure { throwable ->
                    val message = ErrorMessages.userMessage(
                        throwable = throwable,
                        fallback = "创建对话失败",
                    )
                    mutableUiState.update { snapshot -> snapshot.copy(projectCreateError = message) }
                    mutableUiEffects.emit(HomeUiEffect.Error(message))
                }
            } finally {
                mutableUiState.update { snapshot ->
                    snapshot.copy(
                        projectCreating = false,
                        operatingEntryKeys = snapshot.operatingEntryKeys - operationKey,
                    )
                }
            }
        }
    }

}
