package com.elroren.feature.home

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val accountRepository: HomeAccountRepository,
    private val conversationRepository: ConversationRepository,
    conversationListRepository: ConversationListRepository,
    private val homeConversationRepository: HomeConversationRepository? = conversationListRepository as? HomeConversationRepository,
    appUpdateEvents: Flow<Any?> = emptyFlow(),
    initialUserId: String = "",
    initialOrganizationId: String = "",
    private val autoRefresh: Boolean = true,
    private val recoverySignal: HomeRecoverySignal,
    private val rewardSession: HomeRewardSession? = null,
    initialAuthEpoch: Long = 0L,
    initialAccountGeneration: Long = 0L,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val onUnhandledError: (Throwable) -> Unit = {},
    private val actionAuthorityContract: ActionExecutionContract? = null,
) : KlayViewModel() {
    private val mutableUiState = MutableStateFlow(HomeUiState())
    // With a collector attached, up to 8 effects can wait for it before emit suspends; with no
    // collector, effects are dropped.
    private val mutableUiEffects = MutableSharedFlow<HomeUiEffect>(extraBufferCapacity = 8)

    private var commerceRefreshJob: Job? = null

    internal var currentScope: HomeScope? = null

    internal var scopeEpoch = initialAuthEpoch

    private var accountGeneration = initialAccountGeneration

    // -1 means no commerce revision has been applied yet; it is reset whenever the account scope
    // stops being ready or its generation changes.
    private var appliedCommerceRevision = -1L

    private var accountScopeReady = false

    fun togglePin(conversation: Conversation) {
        // Temporary code projects are rejected before the in-flight marker is set, so nothing has
        // to be released.
        if (isTemporaryCodeProject(conversation)) {
            viewModelScope.launch {
                mutableUiEffects.emit(HomeUiEffect.Error("\u65b0\u5efa\u4e2d\u7684\u7f16\u7a0b\u9879\u76ee\u4e0d\u652f\u6301\u7f6e\u9876"))
            }
            return
        }
        // A repeated tap on the same session is ignored while its pin request is still running.
        if (mutableUiState.value.operatingConversationIds.contains(conversation.sessionId)) {
            return
        }
        mutableUiState.update { it.copy(operatingConversationIds = it.operatingConversationIds + conversation.sessionId) }
        // Scope and epoch are captured before launching so that a result arriving after a scope
        // switch emits nothing and leaves the new scope's state untouched.
        val expectedScope = currentScope
        val expectedEpoch = scopeEpoch
        viewModelScope.launch {
            try {
                executeHomeConversationAction(
                    homeConversationAction("pin", "legacy_conversation"),
                    conversation.sessionId,
                ) {
                    conversationRepository.togglePin(conversation)
                }.onSuccess {
                    if (isCurrentScope(expectedScope, expectedEpoch)) {
                        mutableUiEffects.emit(
                            HomeUiEffect.Success(
                                if (conversation.isPinned) "\u5df2\u53d6\u6d88\u7f6e\u9876" else "\u5df2\u7f6e\u9876",
                            ),
                        )
                    }
                }.onFailure { error ->
                    if (isCurrentScope(expectedScope, expectedEpoch)) {
                        mutableUiEffects.emit(
                            HomeUiEffect.Error(
                                error.message
                                    ?: if (conversation.isPinned) "\u53d6\u6d88\u7f6e\u9876\u5931\u8d25" else "\u7f6e\u9876\u5931\u8d25",
                            ),
                        )
                    }
                }
            } finally {
                // Release the in-flight marker only if the scope it was set in is still active.
                if (isCurrentScope(expectedScope, expectedEpoch)) {
                    mutableUiState.update { it.copy(operatingConversationIds = it.operatingConversationIds - conversation.sessionId) }
                }
            }
        }
    }

    fun toggleWorkspaceExpanded(workspace: WorkspaceSummary) {
        val id = workspace.id
        val expand = !mutableUiState.value.expandedWorkspaceIds.contains(id)
        mutableUiState.update { state ->
            state.copy(
                expandedWorkspaceIds = if (expand) state.expandedWorkspaceIds + id else state.expandedWorkspaceIds - id,
                // Collapsing a workspace also drops its "show all" flag.
                showAllWorkspaceIds = if (expand) state.showAllWorkspaceIds else state.showAllWorkspaceIds - id,
            )
        }
    }

    fun toggleWorkspaceShowAll(workspaceId: String) {
        mutableUiState.update { state ->
            state.copy(
                showAllWorkspaceIds = if (state.showAllWorkspaceIds.contains(workspaceId)) {
                    state.showAllWorkspaceIds - workspaceId
                } else {
                    state.showAllWorkspaceIds + workspaceId
                },
            )
        }
    }

    fun updateAccountScopeReadiness(
        ready: Boolean,
        userId: String,
        organizationId: String,
        generation: Long,
    ) {
        // This must be read before accountScopeReady is overwritten below, or a false-to-true
        // transition would never be seen.
        val readyTransition = ready && !accountScopeReady
        // This must be compared before accountGeneration is overwritten on the next line.
        val generationChanged = generation != accountGeneration
        accountGeneration = generation
        accountScopeReady = ready
        if (!ready || generationChanged) {
            // Cancelling the old refresh and clearing the snapshot keeps commerce data from a
            // previous generation or unready scope from being shown.
            commerceRefreshJob?.cancel()
            commerceRefreshJob = null
            appliedCommerceRevision = -1L
            mutableUiState.update { it.copy(commerceSubscriptionSnapshot = null, commerceEntitlement = null) }
            recordCommerceTransition("scope_changed")
        }
        if (ready) {
            // This is evaluated before updateScope, so it compares against the scope held before
            // this call.
            val sameScope = currentScope == HomeScope(userId, organizationId)
            updateScope(userId, organizationId)
            // Same-scope readiness still needs an explicit account revalidation.
            if (sameScope && (generationChanged || readyTransition)) {
                applyCommerceSnapshot(accountRepository.commerceSnapshot?.value)
                loadAccountScopedCommerce()
            }
        }
    }
}
