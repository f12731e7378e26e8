/*
 * Renders an agent's skill list and routes every user action through a store as intents. It builds
 * a config and an actor, seeds an initial state from whatever data the actor already holds, and
 * creates a store owner tied to the composition's coroutine scope. Standard agents use one
 * paginated managed query, while third-party agents use separate synced and unsynced queries. Each
 * query snapshot is dispatched back into the store. The store's collected state drives the derived
 * context and the list. Local mutable states (selection panel, pending operation, reconnect panel,
 * activation prompt) are handed to an effect collector so store effects can open or close them.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import com.elroren.inputarea.InputDraft

/**
 * The category comes from the deploy type's route value plus the framework, and the third-party
 * flag from the framework alone. The screen calls this on every recomposition with the store's
 * live status rather than the initial one, so a status change in the store updates capabilities
 * such as editing and reconnect.
 */
internal fun productionAgentSkillsContext(
    deployType: AgentProfileDeployType,
    framework: String,
    status: AgentProfileStatus,
    readOnly: Boolean,
): AgentSkillsContext = AgentSkillsContext(
    category = classifyAgentSkillsCategory(
        deployType = deployType.routeValue,
        framework = framework,
    ),
    thirdPartyAgent = isThirdPartyAgentFramework(framework),
    status = status,
    readOnly = readOnly,
)

/**
 * A null reporter is accepted and replaced with AgentTechnicalReporter.None when the actor is
 * built. The optional signal is forwarded unchanged to all three query effects.
 */
@Composable
fun AgentSkillsScreen(
    agentId: String,
    projectId: String,
    deployType: AgentProfileDeployType,
    framework: String,
    agentStatus: AgentProfileStatus,
    readOnly: Boolean,
    isOwner: Boolean,
    skillRepository: SkillRepository,
    conversationRepository: ConversationRepository,
    deviceRepository: DeviceRepository,
    icons: AgentSkillsIcons,
    skillUi: AgentSkillUiCapability,
    isEnterpriseAccount: Boolean = false,
    reporter: AgentTechnicalReporter? = AgentTechnicalReporter.None,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    onOpenSkillDetail: (String) -> Unit,
    onOpenSkillTaskUrl: (String, String) -> Unit,
    onOpenSkillConversation: (String, InputDraft) -> Unit,
    signal: DataQueryActivationSignal? = null,
) {
    // The store owner launches its work in this scope, so that work is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    // Wrapping the callbacks lets the effect collector call the newest lambdas without being
    // restarted when the caller passes new ones.
    val currentOnShowFeedback = rememberUpdatedState(newValue = onShowFeedback)
    val currentOnOpenSkillConversation = rememberUpdatedState(newValue = onOpenSkillConversation)
    // A change to any of these keys yields a new config. Because initialStoreState and owner are
    // keyed on config, that change also produces a fresh store.
    val config = remember(
        agentId,
        projectId,
        deployType,
        framework,
        agentStatus,
        readOnly,
        isOwner,
    ) {
        AgentSkillsStoreConfig(
            agentId = agentId,
            projectId = projectId,
            deployType = deployType,
            framework = framework,
            initialStatus = agentStatus,
            readOnly = readOnly,
            isOwner = isOwner,
        )
    }
    // A new actor is built only when one of the repositories or the reporter instance changes.
    val actor = remember(
        skillRepository,
        conversationRepository,
        deviceRepository,
        reporter,
    ) {
        DefaultAgentSkillsActor(
            skillRepository = skillRepository,
            conversationRepository = conversationRepository,
            deviceRepository = deviceRepository,
            technicalReporter = reporter ?: AgentTechnicalReporter.None,
        )
    }
    // This context is built from the initial status and only decides which queries exist. The live
    // context further down uses the store's current status instead.
    val context = config.context
    // Managed skills are queried only for standard agents. For third-party agents this stays null.
    val standardQuery = remember(skillRepository, config, context.isThirdPartyAgent) {
        if (context.isThirdPartyAgent) {
            null
        } else {
            skillRepository.getAgentSkillsInfiniteQuery(
                agentId = config.agentId,
                projectId = config.projectId,
                isOwner = config.isOwner,
            )
        }
    }
    // Third-party agents list synced and unsynced skills through two separate queries keyed by
    // agent id only. Standard agents get null here.
    val syncedQuery = remember(skillRepository, config.agentId, context.isThirdPartyAgent) {
        if (context.isThirdPartyAgent) {
            skillRepository.getThirdPartyAgentSkillsInfiniteQuery(
                agentId = config.agentId,
                syncStatus = AgentSkillSyncStatus.Synced,
            )
        } else {
            null
        }
    }
    val unsyncedQuery = remember(skillRepository, config.agentId, context.isThirdPartyAgent) {
        if (context.isThirdPartyAgent) {
            skillRepository.getThirdPartyAgentSkillsInfiniteQuery(
                agentId = config.agentId,
                syncStatus = AgentSkillSyncStatus.Unsynced,
            )
        } else {
            null
        }
    }
    // If the actor already has data for this config, a Loaded action is reduced onto a blank state
    // so the first frame can show that data. Otherwise this is null and the owner starts without
    // seeded state.
    val initialStoreState = remember(config, actor) {
        actor.current(config = config)?.let { data ->
            AgentSkillsStoreActionReducer.reduce(
                config = config,
                state = AgentSkillsStoreState(currentStatus = config.initialStatus),
                action = AgentSkillsAction.Loaded(data, null),
            ).state
        }
    }
    // The owner is keyed on initialStoreState as well as config, actor and scope, so fresh seed
    // data also replaces the store.
    val owner = remember(config, actor, scope, initialStoreState) {
        createAgentSkillsStoreOwner(
            scope = scope,
            config = config,
            actor = actor,
            initialState = initialStoreState,
        )
    }
    val store = owner.store

    // These small helpers only dispatch intents. They are passed as function references into the
    // list actions, page actions and selection panel below.
    fun loadSkills() {
        store.dispatch(AgentSkillsIntent.Load)
    }

    fun loadMoreManagedSkills() {
        store.dispatch(AgentSkillsIntent.LoadMoreManaged)
    }

    fun loadMoreThirdPartySkills(status: AgentSkillSyncStatus) {
        store.dispatch(AgentSkillsIntent.LoadMoreThirdParty(status))
    }

    // The default false maps to showSuccess = false. Every user-triggered refresh in this screen
    // passes true.
    fun refreshThirdPartyAgentData(
        refresh: Boolean = false,
    ) {
        store.dispatch(AgentSkillsIntent.Refresh(showSuccess = refresh))
    }

    fun reconnectThirdPartyAgent() {
        store.dispatch(AgentSkillsIntent.Reconnect)
    }

    fun checkLocalReconnect() {
        store.dispatch(AgentSkillsIntent.CheckReconnect)
    }

    // Passes true as the third argument, the same as createSkill. openSkillConversation leaves
    // that argument at its default.
    fun useSkill(summary: SkillSummary) {
        store.dispatch(AgentSkillsIntent.OpenConversation(summary.id, summary.toInputAreaDraft(), true))
    }

    fun openSkillConversation(skill: AgentSkill, prompt: String) {
        store.dispatch(AgentSkillsIntent.OpenConversation(skill.id, skill.toInputAreaDraft(prompt)))
    }

    // Uses the fixed id "create-skill" instead of a real skill id, together with a prefilled input
    // draft.
    fun createSkill() {
        store.dispatch(
            AgentSkillsIntent.OpenConversation(
                "create-skill",
                inputDraft("\u521b\u5efa\u6280\u80fd\uff1a"),
                true,
            ),
        )
    }

    fun updateSkillEnabled(skill: AgentSkill, enabled: Boolean) {
        store.dispatch(AgentSkillsIntent.SetEnabled(skill, enabled))
    }

    // A query state without data is ignored. A state with data becomes a snapshot, marked fresh
    // only when the query is not stale.
    AgentDataQueryEffect(
        query = standardQuery,
        signal = signal,
        onState = { queryState ->
            val result = queryState.data ?: return@AgentDataQueryEffect
            store.dispatch(
                AgentSkillsIntent.QuerySnapshot(
                    data = AgentSkillsLoadData.Managed(result.toAgentSkillPage()),
                    isFresh = !queryState.isStale,
                ),
            )
        },
    )
    // A synced page fills only the first slot of ThirdParty and leaves the other two null, so the
    // store can tell which half arrived.
    AgentDataQueryEffect(
        query = syncedQuery,
        signal = signal,
        onState = { queryState ->
            val result = queryState.data ?: return@AgentDataQueryEffect
            store.dispatch(
                AgentSkillsIntent.QuerySnapshot(
                    data = AgentSkillsLoadData.ThirdParty(result.toAgentSkillSyncPage(), null, null),
                    isFresh = !queryState.isStale,
                ),
            )
        },
    )
    // An unsynced page fills only the second slot, mirroring the synced query above.
    AgentDataQueryEffect(
        query = unsyncedQuery,
        signal = signal,
        onState = { queryState ->
            val result = queryState.data ?: return@AgentDataQueryEffect
            store.dispatch(
                AgentSkillsIntent.QuerySnapshot(
                    data = AgentSkillsLoadData.ThirdParty(null, result.toAgentSkillSyncPage(), null),
                    isFresh = !queryState.isStale,
                ),
            )
        },
    )

    // Keyed on owner, so replacing the owner disposes the previous one before the new one is used,
    // and leaving composition disposes the last one.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }

    // Everything below reads this collected state, so every store update recomposes the screen.
    val state by store.state.collectAsState()
    val currentSkillsContext = productionAgentSkillsContext(
        deployType = deployType,
        framework = framework,
        status = state.currentStatus,
        readOnly = readOnly,
    )
    val isThirdPartyAgent = currentSkillsContext.isThirdPartyAgent
    // Decides whether the standard-skill edit action appears in the page actions.
    val canEdit = currentSkillsContext.canEditStandardSkills
    val skills = state.skills
    val syncedSkills = state.syncedSkills
    val enabledMap = state.enabledMap
    val managedPaging = state.managedPaging
    val syncedPaging = state.syncedPaging
    val unsyncedPaging = state.unsyncedPaging
    val loading = state.loading
    val reconnectCommand = state.reconnectCommand
    val managedActionPending = state.managedActionPending

    val skillsListState = rememberLazyListState()
    // Starts equal to canEdit and resets whenever the agent, project or canEdit changes.
    val editMode = remember(agentId, projectId, canEdit) { mutableStateOf(canEdit) }
    // This and the following dialog states reset when the agent, project or deploy type changes,
    // so a panel open for one agent does not carry over to another.
    val selectionOpen = remember(agentId, projectId, deployType) { mutableStateOf(false) }
    val pendingOperation = remember(agentId, projectId, deployType) {
        mutableStateOf<AgentSkillOperationRequest?>(null)
    }
    // Keyed on framework rather than project, because reconnecting concerns the third-party
    // agent's framework.
    val reconnectPanelVisible = remember(deployType, agentId, framework) { mutableStateOf(false) }
    val activationPrompt = remember(agentId, projectId, deployType) {
        mutableStateOf<AgentSkillActivationRequest?>(null)
    }

    // Receives the mutable states themselves, so store effects can show feedback, open
    // conversations and toggle these panels.
    AgentSkillsEffectCollector(
        store = store,
        currentOnShowFeedback = currentOnShowFeedback,
        currentOnOpenSkillConversation = currentOnOpenSkillConversation,
        selectionOpen = selectionOpen,
        reconnectPanelVisible = reconnectPanelVisible,
        activationPrompt = activationPrompt,
        pendingOperation = pendingOperation,
    )

    // Requests the next page once the list scrolls near its end.
    AgentSkillLoadMoreCollector(
        signals = remember(skillsListState, agentId, projectId, isOwner, deployType, framework, managedPaging, syncedPaging, unsyncedPaging) {
        // snapshotFlow re-emits whenever the list's layout info changes. The remember keys include
        // the paging states, so the flow is rebuilt with their latest values.
        snapshotFlow {
            val layoutInfo = skillsListState.layoutInfo
            // Falls back to -1 when no item is visible, for example an empty list.
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // Third-party agents keep loading while either list still has pages. For example,
            // synced exhausted but unsynced able to load gives true.
            val canLoadMore = if (isThirdPartyAgent) {
                syncedPaging.canAutoLoadMore || unsyncedPaging.canAutoLoadMore
            } else {
                managedPaging.canAutoLoadMore
            }
            AgentSkillLoadMoreSignal(
                lastVisibleIndex = lastVisibleIndex,
                totalItemsCount = layoutInfo.totalItemsCount,
                canLoadMore = canLoadMore,
            )
        }
        },
        isThirdPartyAgent = isThirdPartyAgent,
        syncedPaging = syncedPaging,
        store = store,
    )

    // Closes the selection panel for read-only or third-party agents. The pending confirmation is
    // cleared only when no operation is running, so a dialog for an in-flight operation stays
    // open.
    LaunchedEffect(readOnly, isThirdPartyAgent, state.operatingSkillId) {
        if (readOnly || isThirdPartyAgent) {
            selectionOpen.value = false
            if (state.operatingSkillId == null) {
                pendingOperation.value = null
            }
        }
    }

    // The first slot holds the list content and the second slot holds the page actions and every
    // overlay.
    AgentSkillsPage(
        icons = icons,
        onBack = onBack,
        {
            // The actions are positional: load, load more managed, load more third-party, refresh,
            // reconnect, sync one skill, open conversation, request an operation, toggle enabled,
            // feedback, create, and open detail. Detail opens with productId, or with the skill id
            // when productId is blank.
            AgentSkillsListContent(
                state,
                currentSkillsContext,
                readOnly,
                icons,
                skillsListState,
                AgentSkillsListActions(
                    ::loadSkills,
                    ::loadMoreManagedSkills,
                    ::loadMoreThirdPartySkills,
                    { refreshThirdPartyAgentData(refresh = true) },
                    ::reconnectThirdPartyAgent,
                    { skill -> store.dispatch(AgentSkillsIntent.Sync(listOf(skill.id))) },
                    ::openSkillConversation,
                    { skill, operation ->
                        pendingOperation.value = AgentSkillOperationRequest(skill, operation)
                    },
                    ::updateSkillEnabled,
                    onShowFeedback,
                    ::createSkill,
                    { skill -> onOpenSkillDetail(skill.productId.ifBlank { skill.id }) },
                ),
            )
        },
        { pageModifier ->
            if (canEdit) {
                // Opening the selection panel is ignored while a managed action is pending.
                SkillPageActions(
                    pageModifier,
                    {
                        if (!managedActionPending) {
                            selectionOpen.value = true
                        }
                    },
                )
            }
            // Shown only to editable third-party agents. These actions count as busy while loading
            // or while a reconnect is in progress.
            if (!readOnly && isThirdPartyAgent) {
                ThirdPartyAgentSkillPageActions(
                    pageModifier,
                    currentSkillsContext.disconnected,
                    loading || state.reconnectBusy,
                    currentSkillsContext.reconnectMode != AgentSkillsReconnectMode.None,
                    { refreshThirdPartyAgentData(refresh = true) },
                    {
                        if (!managedActionPending) {
                            selectionOpen.value = true
                        }
                    },
                    ::reconnectThirdPartyAgent,
                )
            }
            // Dismissing is ignored while the command is loading or a check is running. A
            // successful dismiss also clears the stored reconnect command.
            if (reconnectPanelVisible.value) {
                AgentReconnectSheet(
                    reconnectCommand,
                    state.reconnectCommandLoading,
                    state.reconnectChecking,
                    {
                        if (!state.reconnectCommandLoading && !state.reconnectChecking) {
                            reconnectPanelVisible.value = false
                            store.dispatch(AgentSkillsIntent.ClearReconnectCommand)
                        }
                    },
                    {
                        // Returns whether copying succeeded. A null command returns false without
                        // any feedback, and a setText exception is caught and reported as an
                        // error.
                        reconnectCommand?.let { command ->
                            runCatching { clipboardManager.setText(AnnotatedString(command)) }.fold(
                                onSuccess = {
                                    onShowFeedback(AgentFeedbackKind.Success, "\u590d\u5236\u6210\u529f")
                                    true
                                },
                                onFailure = {
                                    onShowFeedback(
                                        AgentFeedbackKind.Error,
                                        "\u590d\u5236\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u590d\u5236",
                                    )
                                    false
                                },
                            )
                        } ?: false
                    },
                    {
                        // Copies a fixed string, reporting success or failure the same way as the
                        // command copy, but returns nothing.
                        runCatching {
                            clipboardManager.setText(AnnotatedString("https://www.product.example/space-intro/brand"))
                        }.fold(
                            onSuccess = {
                                onShowFeedback(AgentFeedbackKind.Success, "\u590d\u5236\u6210\u529f")
                            },
                            onFailure = {
                                onShowFeedback(
                                    AgentFeedbackKind.Error,
                                    "\u590d\u5236\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u590d\u5236",
                                )
                            },
                        )
                    },
                    ::checkLocalReconnect,
                )
            }
            // The confirmation shows as busy only while this exact skill is operating. Dismissal
            // is ignored while any operation runs.
            val request = pendingOperation.value
            if (request != null) {
                AgentSkillOperationConfirmation(
                    request,
                    state.operatingSkillId == request.skill.id,
                    {
                        if (state.operatingSkillId == null) {
                            pendingOperation.value = null
                        }
                    },
                    {
                        // Confirming only dispatches the operation. The request itself is cleared
                        // later, through the store's effects or the reset effect above.
                        store.dispatch(AgentSkillsIntent.RunOperation(request.skill, request.operation))
                    },
                )
            }
            // Tells the panel which skills are already attached, using both ids and product ids.
            // For example, skills {id "a", productId ""} and {id "b", productId "p"} give {"a",
            // "b", "p"}. Third-party agents count only synced skills.
            skillUi.SelectionPanel(
                AgentSkillSelectionRequest(
                    selectionOpen.value,
                    agentId,
                    (if (isThirdPartyAgent) syncedSkills else skills)
                        .flatMap { skill -> listOf(skill.id, skill.productId) }
                        .filter { id -> id.isNotBlank() }
                        .toSet(),
                    skillRepository,
                    conversationRepository,
                    isEnterpriseAccount,
                    { selectionOpen.value = false },
                    ::useSkill,
                    ::createSkill,
                    { productId ->
                        selectionOpen.value = false
                        // The selection panel is closed before detail navigation starts.
                        onOpenSkillDetail(productId)
                    },
                    onOpenSkillTaskUrl,
                    ::loadSkills,
                    { kind, message ->
                        onShowFeedback(
                            when (kind) {
                                // Each skill feedback kind maps one-to-one onto the screen's own
                                // feedback kind.
                                AgentSkillFeedbackKind.Text -> AgentFeedbackKind.Text
                                AgentSkillFeedbackKind.Success -> AgentFeedbackKind.Success
                                AgentSkillFeedbackKind.Error -> AgentFeedbackKind.Error
                            },
                            message,
                        )
                    },
                ),
            )
            // The dialog stays visible while a prompt is set, and the effect collector sets or
            // clears that prompt.
            activationPrompt.value?.let { prompt ->
                skillUi.ActivationDialog(prompt)
            }
        },
    )
}
