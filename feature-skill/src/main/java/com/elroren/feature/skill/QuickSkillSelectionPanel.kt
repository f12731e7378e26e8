/*
 * Shows a picker for skills to run for one agent, either inline or as a fixed-height panel sized
 * to the screen. The composable first resolves the active agent. Outside a project this is the
 * given agentId. Inside a project it is the selected project agent or, failing that, the first
 * one. It loads that agent's skills once per agent and project, filters them by the search text
 * and lets the helpers below turn the load state into a content state. Tapping a skill goes
 * through the authorization controller. The controller may run onUseSkill, hand back a prompt that
 * is held in state and shown as a dialog, or report a failure. Back requests close a pending
 * prompt before they close the panel.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSource
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

@Composable
fun QuickSkillSelectionPanel(
    visible: Boolean,
    backRequestCount: Int = 0,
    inline: Boolean = false,
    searchText: String = "",
    agentId: String,
    projectId: String = "",
    projectAgents: List<QuickSkillProjectAgent> = emptyList(),
    projectAgentsLoading: Boolean = false,
    showAddSkill: Boolean = false,
    skillRepository: SkillRepository,
    renderSkillImage: @Composable (
        imageUrl: String,
        modifier: Modifier,
        fallback: @Composable () -> Unit,
    ) -> Unit,
    onDismiss: () -> Unit,
    onUseSkill: (SkillSummary, String) -> Unit,
    onAddSkill: () -> Unit,
    onBackRequest: (() -> Unit)? = null,
    onFeedback: (SkillFeedbackKind, String) -> Unit = { _, _ -> },
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    currentAccountGeneration: () -> Long = { 0L },
) {
    // Empty when the project has no agents. It is a key of the selection effect below, so the
    // selection is checked again whenever the first agent changes.
    val defaultAgentId = projectAgents.firstOrNull()?.id ?: ""
    // Keyed on projectId and agentId, so a project switch resets the choice. Inside a project it
    // starts blank until the selection effect picks a default.
    val selectedProjectAgentId = remember(projectId, agentId) {
        mutableStateOf(if (projectId.isBlank()) agentId else "")
    }
    // Not keyed, so it survives agent and project changes. The loading effect skips any fetch
    // while this list is non-empty.
    var sourceOptions by remember { mutableStateOf<List<SkillSourceOption>>(emptyList()) }
    // Recomputed on every recomposition. For example, with a visible project, agents [a, b] and
    // selection "x", it yields "a" because "x" is not listed.
    val activeAgentId = quickSkillActiveAgentId(
        visible = visible,
        agentId = agentId,
        projectId = projectId,
        projectAgents = projectAgents,
        selectedAgentId = selectedProjectAgentId.value,
    )
    // null means not loaded yet, which is different from an empty result. A new agent or project
    // gets a fresh null, and that null is what makes shouldLoadQuickSkills fetch again.
    val skillsState = remember(activeAgentId, projectId) { mutableStateOf<List<SkillSummary>?>(null) }
    val errorTextState = remember(projectId, activeAgentId) { mutableStateOf<String?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Any key change builds a new controller, and the DisposableEffect below dismisses the old
    // one. The keys include visible and the account generation read on this recomposition, so
    // hiding the panel or switching accounts also ends any authorization in progress.
    val continuationController = remember(skillRepository, activeAgentId, visible, transitionObserver, currentAccountGeneration()) {
        SkillAuthorizationContinuationController(
            getAuthorization = skillRepository::getSkillAuthorization,
            setEnvironmentVariables = skillRepository::setSkillEnvironmentVariables,
            transitionObserver = transitionObserver,
            accountGenerationProvider = currentAccountGeneration,
        )
    }
    // Keyed on the controller, so a rebuilt controller starts with no prompt and never shows one
    // that came from its predecessor.
    val pendingAuthorizationPromptState = remember(continuationController) {
        mutableStateOf<SkillAuthorizationPrompt?>(null)
    }
    // Runs when the controller is replaced or the panel leaves composition, so the old controller
    // is invalidated before a new one takes over.
    DisposableEffect(continuationController) {
        onDispose {
            continuationController.invalidate()
        }
    }

    // Keeps the selection valid. Outside a project it mirrors agentId. A hidden project panel
    // clears it. A visible project panel with a blank or stale choice falls back to the first
    // agent, or "" if there are none.
    LaunchedEffect(visible, projectId, defaultAgentId) {
        if (projectId.isBlank()) {
            selectedProjectAgentId.value = agentId
            return@LaunchedEffect
        }
        if (!visible) {
            selectedProjectAgentId.value = ""
            return@LaunchedEffect
        }
        val currentSelection = selectedProjectAgentId.value
        // projectAgents is not a key of this effect. If the list changes but keeps the same first
        // agent, the check does not run again, but quickSkillActiveAgentId still falls back on its
        // own.
        if (currentSelection.isBlank() || projectAgents.none { it.id == currentSelection }) {
            selectedProjectAgentId.value = defaultAgentId
        }
    }

    // Inside a project, hiding the panel makes activeAgentId "". Reopening it therefore creates a
    // fresh null list and fetches again. Outside a project the agent id stays the same, so
    // reopening reuses the cached list.
    LaunchedEffect(visible, activeAgentId, projectId) {
        if (!shouldLoadQuickSkills(visible = visible, activeAgentId = activeAgentId, skills = skillsState.value)) {
            return@LaunchedEffect
        }
        // Clears any earlier error so quickSkillContentState reports Loading rather than Error
        // while this request runs.
        errorTextState.value = null
        val result = if (projectId.isBlank()) {
            skillRepository.getRecentEnabledSkills(activeAgentId)
        } else {
            // The project path fetches the agent's skills for that project and converts each
            // AgentSkill into a SkillSummary. activeAgentId is passed in two argument positions.
            skillRepository.getAgentSkills(activeAgentId, projectId, false, activeAgentId)
                .map { page ->
                    page.skills
                        .map { it.toQuickSkillSummary() }
                }
        }
        // On failure the list stays null, so the content state becomes Error. A fixed message is
        // used when the exception has none.
        result
            .onSuccess { skills ->
                skillsState.value = skills
            }
            .onFailure { error ->
                errorTextState.value = error.message ?: "技能加载失败"
            }
    }

    // Fetched on the first visible showing and kept afterwards. A failure is ignored, so the next
    // time the panel becomes visible it tries again.
    LaunchedEffect(visible) {
        if (!visible || sourceOptions.isNotEmpty()) return@LaunchedEffect
        skillRepository.getSkillSourceOptions()
            .onSuccess { options -> sourceOptions = options }
    }

    // Each increment of the counter stands for one back press. A count of 0, or a hidden panel,
    // does nothing. A pending prompt is dismissed first, so the panel only closes on a press that
    // finds no prompt.
    LaunchedEffect(backRequestCount) {
        if (visible && backRequestCount > 0) {
            val pendingPrompt = pendingAuthorizationPromptState.value
            if (pendingPrompt != null) {
                continuationController.dismiss(pendingPrompt)
                pendingAuthorizationPromptState.value = null
            } else {
                onDismiss()
            }
        }
    }

    // Recomputed only when the list or the search text changes. A search that is blank after
    // trimming shows every loaded skill.
    val visibleSkills = remember(skillsState.value, searchText) {
        val effectiveSearchText = searchText.trim()
        val skills = skillsState.value.orEmpty()
        if (effectiveSearchText.isEmpty()) {
            skills
        } else {
            skills.filter { skill ->
                matchesQuickSkillSearch(
                    name = skill.name,
                    description = skill.description,
                    searchText = effectiveSearchText,
                )
            }
        }
    }

    // Runs the skill once authorization allows it, otherwise shows the prompt or an error.
    fun useSkill(skill: SkillSummary) {
        // UNDISPATCHED runs the coroutine at once, up to its first suspension, so the controller
        // call begins before the tap handler returns.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val result = continuationController.continueAfterAuthorization(
                skillId = skill.id,
                skillName = skill.name,
                skillIcon = skill.iconUrl,
                skillDescription = skill.description,
                isPaid = skill.isPaidForAuthorization(),
                mode = SkillAuthorizationMode.Use,
                cachedAuthorization = skill.authorization,
                authorizationLoaded = skill.hasResolvedAuthorization,
            ) {
                // Runs only when the controller lets the skill continue. It passes the agent id
                // that was active when the skill was tapped.
                onUseSkill(skill, activeAgentId)
            }
            // Continued needs nothing further here because the block above has already called
            // onUseSkill. Ignored also needs no action.
            when (result) {
                SkillAuthorizationContinuationResult.Ignored,
                SkillAuthorizationContinuationResult.Continued,
                -> Unit

                is SkillAuthorizationContinuationResult.ShowPrompt -> {
                    // Setting this state shows the dialog at the end of the composable, but only
                    // while the panel is visible.
                    pendingAuthorizationPromptState.value = result.prompt
                }

                is SkillAuthorizationContinuationResult.Failed -> {
                    // Silent authorization failures are dropped without telling the user. Every
                    // other failure shows a generic error message.
                    if (!result.error.isSilentAuthorizationFailure()) {
                        onFeedback(
                            SkillFeedbackKind.Error,
                            "技能配置信息加载失败，请重试",
                        )
                    }
                }
            }
        }
    }

    // One content lambda serves both hosts. The scroll state is created in both cases, but only
    // the standalone branch uses it.
    val content: @Composable () -> Unit = {
        val scrollState = rememberScrollState()
        if (inline) {
            // The inline layout has no header and no scroll of its own. The standalone layout
            // below scrolls and adds the header.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = CozeTokens.Spacing.s3),
            ) {
                // Only shown for projects. Choosing an agent changes activeAgentId, which resets
                // the remembered skill state and starts a new load.
                if (projectId.isNotBlank()) {
                    QuickSkillProjectAgents(
                        agents = projectAgents,
                        selectedAgentId = selectedProjectAgentId.value,
                        onSelect = { selectedProjectAgentId.value = it },
                    )
                }
                if (showAddSkill) {
                    QuickSkillFooter(onAddSkill = onAddSkill, navigationBarsPadding = false)
                }
                // The caller says whether the project's agents are still loading.
                QuickSkillContent(
                    activeAgentId = activeAgentId,
                    projectAgentsLoading = projectAgentsLoading,
                    skills = visibleSkills,
                    errorText = errorTextState.value,
                    renderSkillImage = renderSkillImage,
                    onUseSkill = { skill -> useSkill(skill) },
                )
            }
        } else {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .verticalScroll(scrollState)
                        .padding(vertical = CozeTokens.Spacing.s3),
            ) {
                // Only the standalone layout has a header, and its close action calls onDismiss
                // directly.
                QuickSkillHeader(onDismiss = onDismiss)
                if (projectId.isNotBlank()) {
                    QuickSkillProjectAgents(
                        agents = projectAgents,
                        selectedAgentId = selectedProjectAgentId.value,
                        onSelect = { selectedProjectAgentId.value = it },
                    )
                }
                if (showAddSkill) {
                    QuickSkillFooter(onAddSkill = onAddSkill, navigationBarsPadding = false)
                }
                QuickSkillContent(
                    activeAgentId = activeAgentId,
                    projectAgentsLoading = projectAgentsLoading,
                    skills = visibleSkills,
                    errorText = errorTextState.value,
                    renderSkillImage = renderSkillImage,
                    onUseSkill = { skill -> useSkill(skill) },
                )
            }
        }
    }

    if (inline) {
        content()
    } else {
        // BoxWithConstraints exposes maxHeight. For example, with a maxHeight of 800dp and a 24dp
        // status bar, the panel height is 760dp minus 24dp minus the s2 spacing.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            val statusBarTop = with(density) {
                WindowInsets.statusBars.getTop(this).toDp()
            }
            // Keeps the panel below the status bar with a small gap.
            val panelHeight = maxHeight * 0.95f - statusBarTop - CozeTokens.Spacing.s2
            CozeBasicPanel(
                visible,
                onDismiss,
                panelHeight = BasicPanelHeight.Fixed(panelHeight),
                backgroundColor = CozeTheme.colorScheme.bg2,
                contentPadding = PaddingValues(0.dp),
                safeAreaBottom = 0.dp,
                scrimColor = CozeTokens.Palette.Alpha.black60,
                onBackPressed = onBackRequest,
                content = { content() },
            )
        }
    }

    // The dialog is drawn outside the panel. Closing it dismisses the prompt through the
    // controller and clears the state, the same steps a back press takes.
    if (visible) {
        pendingAuthorizationPromptState.value?.let { prompt ->
            SkillAuthorizationDialog(
                controller = continuationController,
                prompt = prompt,
                renderSkillImage = renderSkillImage,
                onDismiss = {
                    continuationController.dismiss(prompt)
                    pendingAuthorizationPromptState.value = null
                },
                onShowFeedback = onFeedback,
            )
        }
    }

}

/**
 * The checks run in a set order. With no project, visibility is ignored and agentId is returned. A
 * hidden project panel gives "". A visible one gives the selected agent if it is listed, else the
 * first agent, else "" when the project has no agents.
 */
internal fun quickSkillActiveAgentId(
    visible: Boolean,
    agentId: String,
    projectId: String,
    projectAgents: List<QuickSkillProjectAgent>,
    selectedAgentId: String,
): String {
    if (projectId.isBlank()) {
        return agentId
    }
    if (!visible) {
        return ""
    }
    return projectAgents
        .firstOrNull { agent -> agent.id == selectedAgentId }
        ?.id
        ?: projectAgents.firstOrNull()?.id
        ?: ""
}

/**
 * A blank agent gives Loading while project agents load and Empty otherwise. For a known agent: a
 * null list with no error is Loading, a null list with an error is Error, an empty list is Empty,
 * and anything else is Content. A non-null list wins over any error text.
 */
internal fun quickSkillContentState(
    activeAgentId: String,
    projectAgentsLoading: Boolean,
    skills: List<SkillSummary>?,
    errorText: String?,
): QuickSkillContentState {
    if (activeAgentId.isBlank()) {
        return if (projectAgentsLoading) QuickSkillContentState.Loading else QuickSkillContentState.Empty
    }
    if (skills == null && errorText == null) {
        return QuickSkillContentState.Loading
    }
    if (skills == null) {
        return QuickSkillContentState.Error
    }
    if (skills.isEmpty()) {
        return QuickSkillContentState.Empty
    }
    return QuickSkillContentState.Content
}

/**
 * Only an unloaded (null) list triggers a fetch. A loaded empty list counts as loaded and is not
 * fetched again.
 */
internal fun shouldLoadQuickSkills(
    visible: Boolean,
    activeAgentId: String,
    skills: List<SkillSummary>?,
): Boolean {
    return visible && activeAgentId.isNotBlank() && skills == null
}

/**
 * The name and description are joined with a space, so one query can span both fields. For
 * example, name "Translate" and description "text" match the query "translate text", with case
 * ignored.
 */
internal fun matchesQuickSkillSearch(
    name: String,
    description: String,
    searchText: String,
): Boolean {
    if (searchText.isBlank()) return true
    return (name + " " + description).contains(searchText.trim(), ignoreCase = true)
}

/**
 * Maps each skill source to a fixed display label. The when covers every case and has no else
 * branch.
 */
internal fun SkillSource.quickSkillFallbackLabel(): String =
    when (this) {
        SkillSource.Created -> "我创建的"
        SkillSource.InstalledFromPublicStore -> "技能商店"
        SkillSource.InstalledFromEnterpriseStore -> "企业/团队"
        SkillSource.FirstParty -> "官方"
        SkillSource.LinkedFromAgent -> "外部来源"
        SkillSource.SyncedFromAgent -> "本地设备"
        SkillSource.Desktop -> "个人设备"
    }

/**
 * The skill keeps the agent skill's alias and draft flag.
 */
internal fun AgentSkill.toQuickSkillSummary(): SkillSummary =
    SkillSummary(
        id = id,
        alias = alias,
        isReal = isReal,
        productId = productId,
        name = name,
        description = description,
        iconUrl = iconUrl,
        source = when (source) {
            // Each agent skill source maps to the SkillSource of the same meaning.
            AgentSkillSource.Created -> SkillSource.Created
            AgentSkillSource.PublicStore -> SkillSource.InstalledFromPublicStore
            AgentSkillSource.EnterpriseStore -> SkillSource.InstalledFromEnterpriseStore
            AgentSkillSource.FirstParty -> SkillSource.FirstParty
            AgentSkillSource.SyncedFromAgent -> SkillSource.SyncedFromAgent
            AgentSkillSource.LinkedFromAgent -> SkillSource.LinkedFromAgent
            AgentSkillSource.Desktop -> SkillSource.Desktop
            // A missing source stays null in the summary instead of getting a default.
            null -> null
        },
        version = version,
        installedAgents = installedAgents,
        isDataset = isDataset,
        enabled = enabled,
        hasDraft = hasDraft,
        needAuth = needAuth,
        authorization = authorization,
    )
