package com.elroren.feature.home

import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.device.AgentRefreshRequest
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeViewModel(
    private val accountRepository: HomeAccountRepository,
    private val conversationRepository: ConversationRepository,
    internal val conversationListRepository: ConversationListRepository,
    internal val homeConversationRepository: HomeConversationRepository?,
    private val agentRefreshRequests: Flow<AgentRefreshRequest>,
    private val initialUserId: String,
    private val initialOrganizationId: String,
    private val initialAccountScopeReady: Boolean,
    private val appRecoverySignal: HomeRecoverySignal,
    private var rewardSession: HomeRewardSession?,
    initialAccountGeneration: Long,
    private val repositoryGeneration: Long,
    private val transitionObserver: TransitionObserver,
    private val commerceFailureReporter: (Throwable) -> Unit = {},
    private val actionExecution: ActionExecutionContract?,
) : KlayViewModel() {
    private var accountGeneration: Long = initialAccountGeneration
    // Read once at construction, so the first state shows cached data before any fetch.
    private val cachedUserInfo = accountRepository.getCachedUserInfo()
    private val cachedWebsite = accountRepository.getCachedAgentWorldConfig()?.website
    internal val mutableUiState = MutableStateFlow(
        HomeUiState(
            null,
            userInfo = cachedUserInfo,
            isWebsiteResolved = cachedWebsite?.isNullOrBlank() == false,
        ),
    )
    
    val uiState: StateFlow<HomeUiState> = mutableUiState.asStateFlow()
    
    internal val mutableUiEffects = MutableSharedFlow<HomeUiEffect>()
    
    val uiEffects: SharedFlow<HomeUiEffect> = mutableUiEffects.asSharedFlow()

    private var accountScopeReady = initialAccountScopeReady
    // Both recovery fields start from the signal's value at construction, so they agree until one
    // of them is updated.
    internal var lastHandledRecoveryWave = appRecoverySignal.state.value.recoveryWave
    internal var lastObservedRecoveryState: HomeRecoveryState = appRecoverySignal.state.value
    
    // Removed ids are kept per scope, so a removal in one scope does not hide the same id in
    // another.
    private val removedProjectIdsByScope = mutableMapOf<HomeScope, MutableSet<String>>()
    
    private val removedAgentIdsByScope = mutableMapOf<HomeScope, MutableSet<String>>()
    
    private val pageActive = MutableStateFlow(false)
    
    private var lastCommerceState: String = "unknown"
    // Starts at -1, below any non-negative revision.
    private var appliedCommerceRevision: Long = -1L
}
