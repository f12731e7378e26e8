package com.elroren.feature.home

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.device.AgentRefreshRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class HomeViewModel(
    private val accountRepository: HomeAccountRepository,
    internal val conversationListRepository: ConversationListRepository,
    internal val homeConversationRepository: HomeConversationRepository?,
    private val agentRefreshRequests: Flow<AgentRefreshRequest>,
    private val initialUserId: String,
    private val initialOrganizationId: String,
    private val appRecoverySignal: HomeRecoverySignal,
    private var rewardSession: HomeRewardSession?,
) : KlayViewModel() {
    internal var currentScope: HomeScope? = null
    internal var scopeEpoch: Long = 0L
    internal val mutableUiState: MutableStateFlow<HomeUiState> = MutableStateFlow(HomeUiState())
    private var accountScopeReady: Boolean = false
    private val pageActive: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun onCreated() {
        super.onCreated()
        recordCommerceTransition("created")
        viewModelScope.launch {
            // A null snapshot flow means no commerce updates are collected for this instance.
            val commerceSnapshot = accountRepository.commerceSnapshot ?: return@launch
            commerceSnapshot.collect { snapshot -> applyCommerceSnapshot(snapshot) }
        }
        bindRewardSession(rewardSession)
        if (accountScopeReady) {
            updateScope(initialUserId, initialOrganizationId)
        }
        viewModelScope.launch {
            // Only whether the count is positive is kept.
            accountRepository.unreadNoticeCount.collect { count ->
                mutableUiState.update { it.copy(hasUnreadNotices = count > 0) }
            }
        }
        viewModelScope.launch {
            // Results that arrive after the scope has changed are dropped.
            val epoch = scopeEpoch
            accountRepository.getUserInfo().onSuccess { info ->
                if (scopeEpoch == epoch && (initialUserId.isBlank() || initialUserId == info.userId)) {
                    mutableUiState.update { it.copy(userInfo = info) }
                    // Keeps the organization of the current scope and falls back to an empty id
                    // when no scope exists yet.
                    updateScope(info.userId, currentScope?.organizationId ?: "")
                }
            }
        }
        viewModelScope.launch {
            // A failed call or missing config gives an empty website, so the URL is reported as
            // not loaded.
            val website = accountRepository.getAgentWorldConfig().getOrNull()?.website ?: ""
            mutableUiState.update { it.copy(isAgentWorldUrlLoaded = website.isNotBlank()) }
        }
        viewModelScope.launch {
            pollHomeInsiteNotifications(appRecoverySignal.state, pageActive) {
                accountRepository.refreshInsiteNotifications()
            }
        }
        viewModelScope.launch {
            conversationListRepository.observeProjectInvites().collect { invite ->
                setProjectInvitePreview(invite)
            }
        }
        // Exactly one count source is collected: this repository when present, otherwise the
        // summary list below.
        homeConversationRepository?.let { repository ->
            viewModelScope.launch {
                repository.observeConversationCount().collect { count -> setConversationCount(count) }
            }
        }
        // Without a dedicated home repository, the conversation list summaries are used instead.
        if (homeConversationRepository == null) {
            viewModelScope.launch {
                // Latches to true on the first non-empty list and stays true if the list later
                // empties, while the count follows each emission.
                var everNonEmpty = false
                conversationListRepository.observeHomeConversationSummaries().collect { summaries ->
                    if (summaries.isNotEmpty()) {
                        everNonEmpty = true
                    }
                    setConversationCount(summaries.size)
                    setConversationEverNonEmpty(everNonEmpty)
                }
            }
        }
        viewModelScope.launch {
            agentRefreshRequests.collect { request -> handleAgentRefreshRequest(request) }
        }
        viewModelScope.launch {
            appRecoverySignal.state.collect { state -> onAppRecoveryState(state) }
        }
    }
}
