package com.elroren.feature.home

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.ProjectInvite
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val conversationRepository: ConversationRepository,
    private val conversationListRepository: ConversationListRepository
) : KlayViewModel() {
    private val mutableUiState = MutableStateFlow(HomeUiState())
    private val mutableUiEffects = MutableSharedFlow<HomeUiEffect>(extraBufferCapacity = 1)
    private var currentScope: HomeScope? = null
    private var scopeEpoch: Long = 0L
    private val removedProjectIdsByScope = mutableMapOf<HomeScope, Set<String>>()

    fun refreshProjectInvites() {
        // Skips while a refresh is in flight. The flag is reset in finally even when the refresh
        // throws.
        if (mutableUiState.value.projectInvitesLoading) return
        val loadingScopeEpoch = scopeEpoch
        mutableUiState.update { it.copy(projectInvitesLoading = true) }
        viewModelScope.launch {
            try {
                conversationListRepository.refreshProjectInvites()
            } finally {
                // Only clear the loading flag if the scope has not changed meanwhile
                if (loadingScopeEpoch == scopeEpoch) {
                    mutableUiState.update { it.copy(projectInvitesLoading = false) }
                }
            }
        }
    }

    fun rejectInvite(invite: ProjectInvite) {
        val key = invite.deduplicationKey()
        // Only one operation per invite key at a time; repeated taps while one is in flight are
        // ignored.
        if (mutableUiState.value.operatingInviteOperations.containsKey(key)) return
        mutableUiState.update { current ->
            current.copy(
                operatingInviteOperations = current.operatingInviteOperations +
                    (key to ProjectInviteOperation.Reject)
            )
        }
        viewModelScope.launch {
            val response = runCatching {
                conversationListRepository.rejectProjectInvite(invite)
            }
            if (response.isSuccess) {
                mutableUiEffects.emit(HomeUiEffect.Success("已拒绝"))
            } else {
                mutableUiEffects.emit(
                    HomeUiEffect.Error(response.exceptionOrNull()?.message ?: "拒绝失败，请稍后重试")
                )
            }
            // The key is cleared after success or failure, so the invite can be acted on again.
            mutableUiState.update { current ->
                current.copy(operatingInviteOperations = current.operatingInviteOperations - key)
            }
        }
    }

    fun removeProject(projectId: String): Conversation? {
        // A blank id changes nothing and returns the current first conversation.
        if (projectId.isBlank()) return mutableUiState.value.conversations.firstOrNull()
        val scope = currentScope ?: return null
        // Removed ids are kept per scope so that later refreshed lists for the same scope can be
        // filtered again.
        removedProjectIdsByScope[scope] = removedProjectIdsByScope[scope].orEmpty() + projectId
        mutableUiState.update { state ->
            state.copy(
                conversations = state.conversations.filterNot { it.sessionId == projectId },
                homeConversationSnapshot = filterRemovedHomeConversationSnapshot(
                    state.homeConversationSnapshot,
                    scope
                ),
                projectInvites = state.projectInvites.filterNot { it.projectId == projectId },
            )
        }
        // The epoch is captured before launching so that a scope switch during the refresh can be
        // detected.
        val loadingScopeEpoch = scopeEpoch
        viewModelScope.launch {
            runCatching {
                conversationListRepository.refresh(true)
                // Returning from launch here ends the coroutine and skips onSuccess, so a list
                // refreshed after the scope changed is never filtered or applied.
                if (!isCurrentScope(scope, loadingScopeEpoch)) return@launch
                filterRemovedConversations(conversationRepository.getCachedHomeConversations(), scope)
            }.onSuccess { conversations ->
                if (isCurrentScope(scope, loadingScopeEpoch)) {
                    mutableUiState.update { state ->
                        state.copy(
                            conversations = preserveStableConversations(
                                state.conversations,
                                conversations
                            )
                        )
                    }
                }
            }
        }
        // This reflects the local removal only, because the refresh above has not finished yet.
        return mutableUiState.value.conversations.firstOrNull()
    }

}
