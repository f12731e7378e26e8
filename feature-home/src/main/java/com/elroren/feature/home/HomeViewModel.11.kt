package com.elroren.feature.home

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.WorkspaceSummary
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val conversationListRepository: ConversationListRepository,
    private val homeConversationRepository: HomeConversationRepository?,
) : KlayViewModel() {
    private var activeNetworkRefreshEpoch: Long? = null
    private var activeScopeEpoch: Long = 0L
    private var currentScope: HomeScope? = null
    private var pendingRecoveryEpoch: Long? = null
    private var pendingRecoveryReplace: Boolean = false
    private var scopeEpoch: Long = 0L
    private val mutableUiState = MutableStateFlow(HomeUiState())

    fun archiveWorkspace(workspace: WorkspaceSummary) {
        // Without a home repository these actions do nothing.
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Archive),
            successMessage = "归档成功",
            failureMessage = "归档项目失败",
            descriptor = homeConversationAction("archive", "workspace"),
        ) { repository.archiveWorkspace(workspace) }
    }

    fun renameWorkspace(workspace: WorkspaceSummary, name: String) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Rename),
            successMessage = "项目名称已更新",
            failureMessage = "项目重命名失败",
            descriptor = homeConversationAction("rename", "workspace"),
        ) { repository.renameWorkspace(workspace, name) }
    }

    fun deleteWorkspace(workspace: WorkspaceSummary) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Delete),
            successMessage = "项目已删除",
            failureMessage = "删除项目失败",
            descriptor = homeConversationAction("delete", "workspace"),
        ) { repository.deleteWorkspace(workspace) }
    }

    fun leaveWorkspace(workspace: WorkspaceSummary) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.workspace(workspace.id, HomeConversationOperation.Leave),
            successMessage = "退出项目成功",
            failureMessage = "退出项目失败",
            descriptor = homeConversationAction("leave", "workspace"),
        ) { repository.leaveWorkspace(workspace) }
    }

    fun toggleWorkspaceChildPin(conversation: Conversation) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.conversation(conversation.sessionId, HomeConversationOperation.Pin),
            successMessage = if (conversation.isPinned) "已取消置顶" else "已置顶",
            failureMessage = if (conversation.isPinned) "取消置顶失败" else "置顶失败",
            descriptor = homeConversationAction("pin", "workspace_child"),
        ) { repository.toggleWorkspaceChildPin(conversation) }
    }

    fun archiveWorkspaceChild(conversation: Conversation) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.conversation(conversation.sessionId, HomeConversationOperation.Archive),
            successMessage = "归档成功",
            failureMessage = "归档对话失败",
            descriptor = homeConversationAction("archive", "workspace_child"),
        ) { repository.archiveWorkspaceChild(conversation) }
    }

    fun renameWorkspaceChild(conversation: Conversation, name: String) {
        val repository = homeConversationRepository ?: return
        launchHomeConversationOperation(
            key = HomeConversationOperationKey.conversation(conversation.sessionId, HomeConversationOperation.Rename),
            successMessage = "对话名称已更新",
            failureMessage = "对话重命名失败",
            descriptor = homeConversationAction("rename", "workspace_child"),
        ) { repository.renameWorkspaceChild(conversation, name) }
    }

    // Keeps previous avatar URLs and instances where the refreshed entries are equivalent.
    private fun preserveStableConversations(previous: List<Conversation>, refreshed: List<Conversation>): List<Conversation> {
        // With no previous entries there is nothing to preserve.
        if (previous.isEmpty()) return refreshed
        val previousBySession = previous.associateBy { it.sessionId }
        return refreshed.map { conversation ->
            val previousConversation = previousBySession[conversation.sessionId]
            val previousAvatarUrl = previousConversation?.avatarUrl.orEmpty()
            // A refreshed avatar URL gives way to the previous one in three cases: it is blank, it
            // lacks a revision fragment the previous URL had, or both point to the same resource
            // and differ only in query.
            val avatarWithOptimisticRevision = when {
                previousAvatarUrl.isNotBlank() && conversation.avatarUrl.isBlank() ->
                    conversation.copy(avatarUrl = previousAvatarUrl)
                hasAgentAvatarRevision(previousAvatarUrl) && !hasAgentAvatarRevision(conversation.avatarUrl) ->
                    conversation.copy(avatarUrl = previousAvatarUrl)
                sameAvatarResource(previousAvatarUrl, conversation.avatarUrl) ->
                    conversation.copy(avatarUrl = previousAvatarUrl)
                else -> conversation
            }
            // Reuse the previous instance when the adjusted entry is equal to it, so consumers
            // comparing by identity or equality see no change.
            previousConversation?.takeIf { it == avatarWithOptimisticRevision } ?: avatarWithOptimisticRevision
        }
    }

    private fun sameAvatarResource(previousUrl: String, refreshedUrl: String): Boolean {
        // URLs carrying a revision fragment are never matched by path, so a changed revision is
        // never treated as the same resource.
        if (previousUrl.isBlank() || refreshedUrl.isBlank() || hasAgentAvatarRevision(previousUrl) || hasAgentAvatarRevision(refreshedUrl)) {
            return false
        }
        // For example, "a.png?x=1" and "a.png?x=2" match, but "a.png" and "b.png" do not.
        return previousUrl.substringBefore('?') == refreshedUrl.substringBefore('?')
    }

    private fun hasAgentAvatarRevision(url: String): Boolean {
        // Without '#' the fragment is empty and the check is false;
        // "a.png#k=1&coze-avatar-revision=3" returns true.
        val fragment = url.substringAfter('#', missingDelimiterValue = "")
        return fragment.split('&').any { it.startsWith("coze-avatar-revision=") }
    }

    /**
     * Refreshes right away when no refresh is running for the current scope;
     * otherwise queues a replacing recovery for when the running work ends.
     */
    fun refreshOnForegroundOrNetworkAvailable() {
        val epoch = scopeEpoch
        // Ignored until the current scope epoch has been activated.
        if (activeScopeEpoch != epoch) return
        // Any running refresh or loading state defers this call instead of starting a second one.
        if (activeNetworkRefreshEpoch == epoch || mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) {
            queuePendingRecovery(epoch, replace = true)
            return
        }
        refresh()
    }

    private fun refreshAfterNavigationReturn() {
        // Commerce data loads even when no scope is set.
        loadAccountScopedCommerce()
        val scope = currentScope ?: return
        val epoch = scopeEpoch
        if (activeNetworkRefreshEpoch == epoch || mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) {
            queuePendingRecovery(epoch, replace = false)
            return
        }
        activeNetworkRefreshEpoch = epoch
        viewModelScope.launch {
            try {
                runCatching {
                    if (homeConversationRepository != null) {
                        homeConversationRepository.refreshHomeConversationSnapshot(false).getOrThrow()
                    } else {
                        conversationListRepository.refresh(false)
                    }
                }.onFailure { error ->
                    if (isCurrentScope(scope, epoch)) updateFailure(error, showError = false)
                }
            } finally {
                // Clear the marker only if it still holds this run's epoch, so a newer refresh's
                // marker is kept.
                if (activeNetworkRefreshEpoch == epoch) activeNetworkRefreshEpoch = null
                drainPendingRecovery(scope, epoch)
            }
        }
    }

    private fun drainPendingRecovery(expectedScope: HomeScope, expectedEpoch: Long) {
        // Drain only for the queued epoch, while that scope is still current and no network
        // refresh or loading state is active.
        if (pendingRecoveryEpoch != expectedEpoch || !isCurrentScope(expectedScope, expectedEpoch)) return
        if (activeNetworkRefreshEpoch == expectedEpoch) return
        if (mutableUiState.value.isLoading || mutableUiState.value.isRefreshing || mutableUiState.value.isLoadingMore) return
        val replace = pendingRecoveryReplace
        // Clear the queue before running, so a busy check inside the refresh can queue again
        // rather than the old request firing twice.
        pendingRecoveryEpoch = null
        pendingRecoveryReplace = false
        if (replace) refresh() else refreshAfterNavigationReturn()
    }

    /**
     * The epoch is overwritten by the latest request, but the replace flag only turns on until
     * drained, so one replacing request wins over any number of non-replacing ones.
     */
    private fun queuePendingRecovery(expectedEpoch: Long, replace: Boolean) { pendingRecoveryEpoch = expectedEpoch; pendingRecoveryReplace = pendingRecoveryReplace || replace }
}
