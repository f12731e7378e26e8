/*
 * Builds the agent profile screen inside a Box by wiring an actor and a store owner to
 * repositories, cached query data, app recovery state and a stream of query snapshots, all of
 * which reach the store through dispatch. Each recomposition reads the store state back and maps
 * it into display data, a policy and loading flags for the content, the overlays and the avatar
 * crop dialog. Multimodal model config and the in-flight selection flag live in local remembered
 * states keyed on agent, session and account generation. Callbacks used inside coroutines or
 * long-lived lambdas are read through rememberUpdatedState, so they see the latest values without
 * restarting work.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.inputarea.MultimodalModelSelectChange
import com.elroren.inputarea.MultimodalModelSelectConfig
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds every dependency and callback as private constructor values; the composable body keeps its
 * own state in remember slots, not in instance fields.
 */
internal class AgentProfileScreenBoxContent(
    private val appRecoveryState: StateFlow<AgentProfileRecoveryState>,
    private val agentId: String,
    private val accountGenerationProvider: () -> Long,
    private val sessionId: String,
    private val accountGeneration: Long,
    private val technicalReporter: AgentTechnicalReporter,
    private val autoReconnect: Boolean,
    private val conversationGenerationState: () -> AgentProfileConversationGenerationState,
    private val deviceRepository: DeviceRepository,
    private val conversationListRepository: ConversationListRepository,
    private val authRepository: AuthRepository,
    private val appSettingsRepository: AppSettingsRepository,
    private val initialConversation: ConversationSummary?,
    private val queryActivation: DataQueryActivationSignal?,
    private val projectId: String,
    private val isEnterpriseAccount: Boolean,
    private val onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    private val loadMultimodalModelConfig: (suspend () -> Result<MultimodalModelSelectConfig>)?,
    private val selectMultimodalModel: (suspend (MultimodalModelSelectChange) -> Result<Unit>)?,
    private val currentUserLevel: Int?,
    private val onTrackMultimodalModelAccess: ((AgentMultimodalModelAccessTracking) -> Unit)?,
    private val onDiagnosticLog: ((String) -> Unit)?,
    private val productTrackingReporter: AgentProfileProductTrackingReporter,
    private val agentSubscriptionReporter: AgentSubscriptionReporter,
    private val trackingFromSource: String,
    private val onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    private val onDeleted: () -> Unit,
    private val icons: AgentProfileIcons,
    private val avatarContent: @Composable (String, String, Modifier) -> Unit,
    private val onBack: () -> Unit,
    private val onOpenName: (String, String) -> Unit,
    private val onOpenDescription: (String, String) -> Unit,
    private val onOpenSkills: (String, String, Boolean, Boolean) -> Unit,
    private val onOpenPlugins: (String) -> Unit,
    private val onOpenMcp: (String) -> Unit,
    private val onOpenAuthorizedFolders: (String) -> Unit,
    private val onOpenChannels: (String) -> Unit,
    private val onOpenProjects: (String) -> Unit,
    private val onOpenPoints: () -> Unit,
    private val onOpenSubscription: () -> Unit,
    private val reportUiCapability: AgentProfileReportUiCapability,
    private val onPickAvatar: suspend () -> AgentAvatarFile?,
    private val avatarTechnicalReporter: AvatarTechnicalReporter,
) {
    @Composable
    fun BoxScope.invoke() {
        // The scope is tied to this composition and is cancelled when it leaves; it drives the
        // store owner, model selection launches and avatar picking.
        val scope = rememberCoroutineScope()
        // Collection pauses while the lifecycle is below its active state, so recovery changes
        // arriving in the background are seen on return.
        val recoveryState = appRecoveryState.collectAsStateWithLifecycle()
        val overlayState = rememberAgentProfileOverlayState(agentId)
        val avatarEditState = rememberAgentAvatarEditState(agentId)
        // The selection guard compares this provider's latest result against the accountGeneration
        // fixed for this composition, so a selection is dropped once the account has switched.
        val accountGenerationState = rememberUpdatedState(accountGenerationProvider)
        // The coordinator is rebuilt whenever agent, session, account generation or reporter
        // change, so no coordinator state carries over from another account or session.
        val multimodalModelCoordinator =
            remember(agentId, sessionId, accountGeneration, technicalReporter) {
                AgentProfileMultimodalModelCoordinator(
                    technicalReporter = technicalReporter,
                    agentId = agentId,
                )
            }
        // The config falls back to its default whenever agent, session or account generation
        // changes, until the loader effect fills it again.
        val multimodalModelConfig = remember(agentId, sessionId, accountGeneration) {
            mutableStateOf(MultimodalModelSelectConfig())
        }
        val multimodalModelSelecting = remember(agentId, sessionId, accountGeneration) {
            mutableStateOf(false)
        }
        // Handed to AutoReconnectEffect as its triggered flag; it resets to false when the agent
        // or the autoReconnect setting changes.
        val multimodalModelLoadRequested = remember(agentId, autoReconnect) {
            mutableStateOf(false)
        }
        // The actor gets a lambda that reads through this ref, so it always calls the newest
        // provider without being recreated.
        val conversationGenerationStateRef = rememberUpdatedState(conversationGenerationState)
        // The actor is not keyed on agentId, and it only sees appRecoveryState.value as it was at
        // creation; later recovery values reach the store through the Recover intent further down.
        val actor = remember(
            deviceRepository,
            conversationListRepository,
            authRepository,
            appSettingsRepository,
            appRecoveryState,
            initialConversation,
            technicalReporter,
        ) {
            DefaultAgentProfileActor(
                deviceRepository,
                conversationListRepository,
                authRepository,
                appSettingsRepository,
                appRecoveryState.value,
                { conversationGenerationStateRef.value() },
                initialConversation,
                technicalReporter,
            )
        }
        // Both queries may be null, which is why every read of them below uses safe calls.
        val profileQuery = remember(deviceRepository, agentId) {
            deviceRepository.getAgentProfileQuery(agentId)
        }
        val modelConfigQuery = remember(deviceRepository, agentId) {
            deviceRepository.getAgentModelConfigQuery(agentId)
        }
        val initialLoadData = remember(
            agentId,
            initialConversation,
            authRepository,
            deviceRepository,
        ) {
            // The cached query profile wins, with its pin reconciled against the route
            // conversation. If there is none, a preview is built from initialConversation. If
            // neither exists, initialLoadData is null and the store starts without route data.
            val cachedProfile = profileQuery?.current()?.data
                ?.let { profile ->
                    profile.reconcileConversationPin(
                        conversations = listOfNotNull(initialConversation),
                    )
                }
                ?: initialConversation?.toAgentProfilePreview(agentId)
            // The user id comes from cached auth info and falls back to orEmpty when none is
            // cached; the model config is whatever the model query already holds.
            cachedProfile?.let { profile ->
                AgentProfileLoadData(
                    profile = profile,
                    currentUserId = authRepository.cachedUserInfo?.userId.orEmpty(),
                    modelConfig = modelConfigQuery?.current()?.data,
                    modelError = null,
                    becameDeleted = false,
                )
            }
        }
        // A new owner is made when agent, actor, scope or initial data change; initialLoadData is
        // a fresh object whenever its own keys change, so it also recreates the owner.
        val owner = remember(agentId, actor, scope, initialLoadData) {
            createAgentProfileStoreOwner(
                scope = scope,
                agentId = agentId,
                actor = actor,
                routeInitialData = initialLoadData,
            )
        }
        // Disposes the replaced owner when the key changes, and the last one when the screen
        // leaves composition, so stores are not leaked.
        DisposableEffect(owner) {
            onDispose {
                owner.dispose()
            }
        }
        val store = owner.store
        // Query states without data are ignored. Stale data is published directly as an Updated
        // refresh, while fresh data goes through actor.observeProfile, and isFresh is the inverse
        // of isStale.
        AgentDataQueryEffect(
            query = profileQuery,
            signal = queryActivation,
        ) { state ->
            val cachedProfile = state.data
            if (cachedProfile != null) {
                val profile = cachedProfile.reconcileConversationPin(
                    conversations = listOfNotNull(initialConversation),
                )
                val published = if (state.isStale) {
                    AgentProfileRecoveryRefresh.Updated(
                        profile = profile,
                        becameDeleted = false,
                    )
                } else {
                    actor.observeProfile(profile)
                }
                store.dispatch(
                    AgentProfileStoreIntent.QuerySnapshot(
                        refresh = published,
                        isFresh = !state.isStale,
                        isFetching = state.isFetching,
                    ),
                )
            }
        }
        // The holder itself is kept as well as the delegated value, because AutoReconnectEffect
        // reads store state through it.
        val storeStateHolder = store.state.collectAsState()
        val storeState by storeStateHolder
        val loading = storeState.loading
        val refreshing = storeState.refreshing
        val errorMessage = storeState.errorMessage
        val loadError = storeState.loadError
        val storeProfile = storeState.profile
        val currentUserId = storeState.currentUserId
        val colors = agentProfileColors()
        // The route projectId overrides the profile's own before mapping; rawSettings stays null
        // until the store has a profile, which keeps the skeleton visible while loading.
        val rawSettings = storeProfile
            ?.copy(projectId = projectId)
            ?.toProfileData(
                currentUserId = currentUserId,
                colors = colors,
                isEnterpriseAccount = isEnterpriseAccount,
            )
        val pinState = storeState.pinned
        val modelConfig = storeState.modelConfig
        val modelLoading = storeState.modelLoading
        val modelSetting = storeState.modelSetting
        // The avatar counts as updating while either the store's upload runs or the picker is
        // still open.
        val avatarUpdating = storeState.avatarUpdating || avatarEditState.pickerBusy
        val reconnecting = storeState.reconnecting
        val shouldShowSkeleton = shouldShowAgentPageLoadingSkeleton(
            loading = loading,
            contentReady = rawSettings != null,
        )
        // The policy is recomputed on every recomposition from the current profile, route project,
        // freshness and user.
        val policy = currentAgentProfilePolicy(
            profile = storeProfile,
            routeProjectId = projectId,
            profileFresh = storeState.profileFresh,
            currentUserId = currentUserId,
        )
        // These states let coroutines and lambdas created in an earlier recomposition call the
        // newest callbacks and values without being restarted.
        val currentUpgradeDialog = rememberUpdatedState(onOpenUpgradeDialog)
        val currentLoadMultimodalModelConfig = rememberUpdatedState(loadMultimodalModelConfig)
        val currentSelectMultimodalModel = rememberUpdatedState(selectMultimodalModel)
        val currentUserLevelState = rememberUpdatedState(currentUserLevel)
        val accessTracking = rememberUpdatedState(onTrackMultimodalModelAccess)
        val diagnosticSink = rememberUpdatedState(onDiagnosticLog)
        val productTrackingReporterState = rememberUpdatedState(productTrackingReporter)

        fun closeManagementSurfaces() {
            overlayState.closeManagementSurfaces()
        }

        // Reports with the storeProfile captured in this recomposition and the newest reporter
        // from its updated state.
        fun trackProfileAction(action: AgentProfileProductTrackingAction) {
            reportAgentProfileAction(
                profile = storeProfile,
                sessionId = sessionId,
                routeProjectId = projectId,
                fromSource = trackingFromSource,
                reporter = productTrackingReporterState.value,
                action = action,
            )
        }

        // Null tracking and diagnostic callbacks are replaced with no-op lambdas, so the handlers
        // never need null checks.
        val modelTrackingHandlers = rememberAgentProfileModelTrackingHandlers(
            agentId = agentId,
            expectedGeneration = accountGeneration,
            accountGenerationProvider = accountGenerationProvider,
            agentSubscriptionReporter = agentSubscriptionReporter,
            onTrackMultimodalModelAccess = onTrackMultimodalModelAccess ?: {},
            onOpenUpgradeDialog = onOpenUpgradeDialog,
            onDiagnosticLog = onDiagnosticLog ?: {},
            onProductTracking = ::trackProfileAction,
        )
        val profileId = storeProfile?.id
        val profileShowModelSettings = rawSettings?.showModelSettings
        // This is null when there is no config and false when the model list is empty. For
        // example, a config arriving with three models turns the key from null to true and reruns
        // the entry tracking below.
        val modelConfigAvailable = modelConfig?.models?.isNotEmpty()
        // Entry tracking reruns only when profile id, the show-model flag or model availability
        // change, not on every state update.
        LaunchedEffect(profileId, profileShowModelSettings, modelConfigAvailable) {
            modelSelectEntryTracking(
                profile = rawSettings,
                config = modelConfig,
                agentDetail = storeProfile,
                sessionId = sessionId,
                projectId = projectId,
                trackingFromSource = trackingFromSource,
                currentProductTrackingReporter = productTrackingReporterState,
            )
        }
        // The key is whether a loader exists rather than its identity; the loader itself is read
        // through its updated state, so swapping the lambda does not reload.
        LaunchedEffect(
            agentId,
            sessionId,
            accountGeneration,
            loadMultimodalModelConfig != null,
        ) {
            loadMultimodalModelConfig(
                currentLoadMultimodalModelConfig = currentLoadMultimodalModelConfig,
                multimodalCoordinator = multimodalModelCoordinator,
                multimodalConfig = multimodalModelConfig,
                currentUserLevelState = currentUserLevelState,
                accountGeneration = accountGeneration,
                currentAccountGenerationProvider = accountGenerationState,
                currentOnDiagnosticLog = diagnosticSink,
                onShowFeedback = onShowFeedback,
            )
        }
        // Reapplies access rules to the current config on every level change, and also on first
        // composition.
        LaunchedEffect(currentUserLevel) {
            multimodalModelConfig.value = multimodalModelConfig.value.withAgentMultimodalModelAccess(currentUserLevel)
        }
        // The top bar diagnostic is active only once loading is done, data is present and the
        // policy yields at least one action sheet item.
        AgentProfileTopBarDiagnosticEffect(
            onDiagnosticLog ?: {},
            !loading && rawSettings != null && agentProfileActionSheetItems(policy).isNotEmpty(),
        )
        // Store effects such as feedback, deletion, overlay and upgrade requests are collected for
        // the store's lifetime; the collection restarts if the store or either callback changes.
        LaunchedEffect(store, onShowFeedback, onDeleted) {
            store.effects.collect(
                StoreEffectCollector(
                    onShowFeedback = onShowFeedback,
                    onDeleted = onDeleted,
                    overlays = overlayState,
                    currentOnOpenUpgradeDialog = currentUpgradeDialog,
                    avatarEdit = avatarEditState,
                ),
            )
        }
        AutoReconnectEffect(
            autoReconnect = autoReconnect,
            loading = loading,
            refreshing = refreshing,
            agentDetail = storeProfile,
            currentUserId = currentUserId,
            store = store,
            storeStateDelegate = storeStateHolder,
            autoReconnectTriggeredDelegate = multimodalModelLoadRequested,
        )
        // Reading the value here recomposes the screen on each recovery change, and using it as a
        // key relaunches the effect, which dispatches the newest value.
        val currentRecoveryState = recoveryState.value
        LaunchedEffect(store, currentRecoveryState) {
            store.dispatch(AgentProfileStoreIntent.Recover(recoveryState.value))
        }
        // The policy is passed as a lambda returning the value computed in this recomposition.
        AgentProfileContent(
            icons = icons,
            data = rawSettings,
            loading = loading,
            initialLoading = shouldShowSkeleton,
            loadError = loadError,
            storeState = storeState,
            avatarUpdating = avatarUpdating,
            reconnecting = reconnecting,
            currentPolicy = { policy },
            conversationGenerationState = conversationGenerationState,
            avatarContent = avatarContent,
            overlays = overlayState,
            store = store,
            onBack = onBack,
            onOpenName = onOpenName,
            onOpenDescription = onOpenDescription,
            onOpenSkills = onOpenSkills,
            onOpenPlugins = onOpenPlugins,
            onOpenMcp = onOpenMcp,
            onOpenAuthorizedFolders = onOpenAuthorizedFolders,
            onOpenChannels = onOpenChannels,
            onOpenProjects = onOpenProjects,
            onOpenPoints = onOpenPoints,
            onOpenSubscription = onOpenSubscription,
            onShowFeedback = onShowFeedback,
            onTrackProfileAction = ::trackProfileAction,
        )
        // The report request is rebuilt each recomposition from the current display data and
        // overlay state.
        AgentProfileOverlays(
            state = overlayState,
            data = rawSettings,
            policy = policy,
            storeState = storeState,
            icons = icons,
            avatarContent = avatarContent,
            reportRequest = agentProfileReportRequest(rawSettings, sessionId, overlayState, onShowFeedback),
            reportUiCapability = reportUiCapability,
            onShowFeedback = onShowFeedback,
            onEditAvatar = {
                avatarEditState.requestPick(
                    scope = scope,
                    pickAvatar = onPickAvatar,
                    onFailure = { message ->
                        onShowFeedback(AgentFeedbackKind.Error, message)
                    },
                    technicalReporter = avatarTechnicalReporter,
                )
            },
            onProductTracking = ::trackProfileAction,
            modelCapabilities = multimodalModelConfig.value,
            modelSettingAvailable = multimodalModelSelecting.value,
            onModelSelectProtocolEvent = { change ->
                // 未提供选择动作、账户已切换或上一次选择仍在进行时忽略本次选择
                val selectAction = currentSelectMultimodalModel.value
                if (selectAction != null &&
                    accountGenerationState.value() == accountGeneration &&
                    !multimodalModelSelecting.value
                ) {
                    // The selection is tracked before it runs, against the config as it stands
                    // before the change.
                    reportAgentProfileModelSelection(
                        config = multimodalModelConfig.value,
                        change = change,
                        report = ::trackProfileAction,
                    )
                    // Setting the flag synchronously, before the coroutine starts, makes a second
                    // tap in the same frame fail the guard above.
                    multimodalModelSelecting.value = true
                    // The selection runs in the composition scope with the latest loader,
                    // feedback, tracking and upgrade callbacks, and receives the selecting flag as
                    // its saving state.
                    scope.launch {
                        runMultimodalModelSelection(
                            coordinator = multimodalModelCoordinator,
                            change = change,
                            conversationGenerationStateHolder = conversationGenerationStateRef,
                            selectModel = selectAction,
                            currentLoadMultimodalModelConfig = currentLoadMultimodalModelConfig,
                            accountGeneration = accountGeneration,
                            currentAccountGenerationProvider = accountGenerationState,
                            onShowFeedback = onShowFeedback,
                            currentOnDiagnosticLog = diagnosticSink,
                            overlays = overlayState,
                            currentOnTrackMultimodalModelAccess = accessTracking,
                            currentOnOpenUpgradeDialog = currentUpgradeDialog,
                            multimodalConfig = multimodalModelConfig,
                            currentUserLevel = currentUserLevelState,
                            multimodalSaving = multimodalModelSelecting,
                        )
                    }
                }
            },
            modelSelectTrackingHandlers = modelTrackingHandlers,
            dispatch = store::dispatch,
        )
        // The crop dialog uses only the store's upload flag, not the picker-busy flag merged into
        // avatarUpdating above.
        AgentProfileAvatarCropTrackingDialog(
            state = avatarEditState,
            isUpdating = storeState.avatarUpdating,
            dispatch = store::dispatch,
            trackProfileAction = ::trackProfileAction,
            onShowFeedback = onShowFeedback,
            technicalReporter = avatarTechnicalReporter,
        )
    }
}
