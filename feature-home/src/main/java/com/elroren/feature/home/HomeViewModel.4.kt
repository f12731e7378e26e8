package com.elroren.feature.home

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.HomeConversationRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class HomeViewModel : KlayViewModel() {
    private val mutableUiState = MutableStateFlow(HomeUiState())
    /**
     * One buffer slot lets an emit return without suspending while a collector is still handling
     * the previous effect.
     */
    private val mutableUiEffects = MutableSharedFlow<HomeUiEffect>(extraBufferCapacity = 1)

    private var currentScope: HomeScope? = null
    private var scopeEpoch: Long = 0L
    private val conversationRepository: ConversationRepository = injected()
    private val conversationListRepository: ConversationListRepository = injected()
    /**
     * When this is null, loadMore takes the legacy paging path through conversationListRepository.
     */
    private val homeConversationRepository: HomeConversationRepository? = instanceOrNull()

    fun hide(conversation: Conversation) {
        // A session already in operatingConversationIds has an archive running, so a repeated tap
        // starts no second request.
        if (mutableUiState.value.operatingConversationIds.contains(conversation.sessionId)) {
            return
        }
        mutableUiState.update {
            it.copy(operatingConversationIds = it.operatingConversationIds + conversation.sessionId)
        }
        val scope = currentScope
        val epoch = scopeEpoch
        // The scope and epoch are captured before launching, so a result that arrives after the
        // scope changed is dropped instead of touching the new state.
        viewModelScope.launch {
            try {
                executeHomeConversationAction(
                    descriptor = homeConversationAction(action = "archive", openedFrom = "legacy_conversation"),
                    sessionId = conversation.sessionId,
                ) {
                    conversationRepository.archiveConversation(conversation)
                        .getOrThrow()
                }.onSuccess {
                    if (isCurrentScope(scope, epoch)) {
                        mutableUiEffects.emit(HomeUiEffect.Success("操作成功"))
                    }
                }.onFailure { error ->
                    if (isCurrentScope(scope, epoch)) {
                        mutableUiEffects.emit(HomeUiEffect.Error(error.message ?: "操作失败"))
                    }
                }
            } finally {
                // This runs on failure and on cancellation too, so the session cannot stay locked
                // in operatingConversationIds while its scope is still current.
                if (isCurrentScope(scope, epoch)) {
                    mutableUiState.update {
                        it.copy(operatingConversationIds = it.operatingConversationIds - conversation.sessionId)
                    }
                }
            }
        }
    }

    fun loadMore() {
        // With no scope set there is nothing to page, so the call does nothing.
        val scope = currentScope ?: return
        val epoch = scopeEpoch
        // Only one list load runs at a time; a refresh or first load in progress also blocks
        // paging.
        if (mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) {
            return
        }

        mutableUiState.update {
            it.copy(isLoadingMore = true, errorMessage = null, errorCode = null, errorDetail = null)
        }
        viewModelScope.launch {
            val homeRepository = homeConversationRepository
            if (homeRepository == null) {
                // Legacy list: load the next page, then rebuild the list from the cached conversations.
                runCatching {
                    conversationListRepository.loadMore()
                    // A stale scope ends the coroutine before the cache is read, so that scope's
                    // conversations never reach the state.
                    if (!isCurrentScope(scope, epoch)) {
                        return@launch
                    }
                    filterRemovedConversations(conversationRepository.getCachedHomeConversations(), scope)
                }
                    .also { result ->
                        result.onSuccess { conversations ->
                            if (isCurrentScope(scope, epoch)) {
                                mutableUiState.update { previous ->
                                    previous.copy(
                                        conversations = preserveStableConversations(previous.conversations, conversations),
                                        isLoadingMore = false,
                                        errorMessage = null,
                                        errorCode = null,
                                        errorDetail = null,
                                    )
                                }
                            }
                        }
                        result.exceptionOrNull()?.let { error ->
                            if (isCurrentScope(scope, epoch)) {
                                updateFailure(error)
                            }
                        }
                    }
            } else {
                // A null section means nothing is left to page, so only the loading flag is
                // cleared.
                val section = nextLoadMoreSection(mutableUiState.value.homeConversationSnapshot)
                    ?: run {
                        mutableUiState.update { it.copy(isLoadingMore = false) }
                        return@launch
                    }
                // On success only the flags are reset here; the list itself is not rebuilt in this
                // branch.
                homeRepository.loadMoreHomeConversations(section)
                    .onSuccess {
                        if (isCurrentScope(scope, epoch)) {
                            mutableUiState.update {
                                it.copy(isLoadingMore = false, errorMessage = null, errorCode = null, errorDetail = null)
                            }
                        }
                    }
                    .onFailure { error ->
                        if (isCurrentScope(scope, epoch)) {
                            updateFailure(error)
                        }
                    }
            }
        }
    }

    fun loadProjectAgents() {
        if (mutableUiState.value.projectAgentsLoading) {
            return
        }
        // The old list is cleared up front, so agents from an earlier load are not shown while
        // this one runs or after it fails.
        mutableUiState.update { it.copy(projectAgentsLoading = true, projectAgentsError = null, projectAgents = emptyList()) }
        viewModelScope.launch {
            conversationRepository.listSkillAgents(limit = 100)
                .onSuccess { agents ->
                    mutableUiState.update { it.copy(projectAgentsLoading = false, projectAgents = agents) }
                }
                .onFailure { error ->
                    mutableUiState.update {
                        it.copy(
                            projectAgentsLoading = false,
                            projectAgentsError = error.message ?: "Agent 列表加载失败",
                            projectAgents = emptyList(),
                        )
                    }
                }
        }
    }
}
