/*
 * Loads and shows the editor's choice page. Page state lives in remembered MutableState holders,
 * and two launched effects fill them from the skill and conversation repositories. The enable and
 * authorization controllers are remembered against their inputs, so new inputs give fresh
 * controllers. State, controllers and callbacks go into a SkillEditorChoiceContent that is rebuilt
 * on every recomposition and rendered inside a scaffold and page column.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.architecture.diagnostics.TransitionObserver

/**
 * The editor's choice page: loads the featured store skills and the user's skill agents, and
 * shows them through [SkillEditorChoiceContent].
 */
@Composable
fun SkillEditorChoiceScreen(
    skillRepository: SkillRepository,
    conversationRepository: ConversationRepository,
    icons: SkillIcons,
    loadImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    showFeedback: (SkillFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    onViewSkillMarket: (String) -> Unit,
    onUseProduct: (String, SkillConversationInput) -> Unit,
    onCreateSkill: () -> Unit,
    transitionObserver: TransitionObserver,
    currentAccountGeneration: () -> Long,
    technicalReporter: SkillTechnicalReporter = SkillTechnicalReporter.None,
) {
    val coroutineScope = rememberCoroutineScope()
    // Starts true so the first frame shows loading before the effect below has run.
    val loading = remember { mutableStateOf(true) }
    val errorText = remember { mutableStateOf<String?>(null) }
    val items = remember { mutableStateOf<List<SkillSummary>>(emptyList()) }
    val agentConversations = remember { mutableStateOf<List<Conversation>>(emptyList()) }
    val activationPrompt = remember { mutableStateOf<SkillActivationPrompt?>(null) }
    val activatingProductId = remember { mutableStateOf<String?>(null) }
    val selectedAction = remember { mutableStateOf<SkillAgentAction?>(null) }
    val selectedSkill = remember { mutableStateOf<SkillSummary?>(null) }
    // Keyed on the repository so that a new repository gets a controller bound to its enableSkill.
    val enableController = remember(skillRepository) { SkillEnableMutationController(skillRepository::enableSkill) }
    val authorizationController = remember(skillRepository, transitionObserver) {
        // currentAccountGeneration is not a remember key, so a new lambda alone does not rebuild
        // this controller.
        SkillAuthorizationContinuationController(
            skillRepository::getSkillAuthorization,
            skillRepository::setSkillEnvironmentVariables,
            skillRepository::getSkillInstallationAuthorization,
            transitionObserver,
            currentAccountGeneration,
        )
    }
    // Keyed on the controller so that a rebuilt controller starts with no pending prompt.
    val authorizationPrompt = remember(authorizationController) { mutableStateOf<SkillAuthorizationPrompt?>(null) }

    // Reruns when the repository changes, first clearing any old error and showing loading again.
    LaunchedEffect(skillRepository) {
        loading.value = true
        errorText.value = null
        // Only the featured list is kept; on failure items keep their previous value, and a null
        // message falls back to fixed text.
        skillRepository.getSkillPageData()
            .onSuccess { items.value = it.featured }
            .onFailure { errorText.value = it.message ?: "技能加载失败" }
        loading.value = false
    }
    // A failure is ignored, so the agent list keeps its previous value (empty at first) and no
    // error is shown.
    LaunchedEffect(conversationRepository) {
        conversationRepository.listSkillAgents(20).onSuccess { agentConversations.value = it }
    }

    // States go in as holders, not values, so the content can read and write them; soleAgentId is
    // a snapshot: one conversation gives its agentId, while none or two give null.
    val content = SkillEditorChoiceContent(
        authorizationController = authorizationController,
        authorizationPrompt = authorizationPrompt,
        onOpenDetail = onViewSkillMarket,
        onOpenSkillConversation = onUseProduct,
        onShowFeedback = showFeedback,
        icons = icons,
        loading = loading,
        errorText = errorText,
        items = items,
        renderSkillImage = loadImage,
        coroutineScope = coroutineScope,
        technicalReporter = technicalReporter,
        skillRepository = skillRepository,
        conversationRepository = conversationRepository,
        activationPrompt = activationPrompt,
        enableController = enableController,
        // With a single agent, that agent is the target of every action.
        soleAgentId = agentConversations.value.singleOrNull()?.agentId,
        agentConversations = agentConversations,
        activatingProductId = activatingProductId,
        selectedAction = selectedAction,
        selectedSkill = selectedSkill,
    )
    SkillScaffold(icons = icons, title = "编辑精选", onBack = onBack) {
        SkillPageColumn {
            // with(content) makes content the receiver so that its member composable can be
            // called.
            with(content) { SkillEditorChoiceContent() }
        }
    }
}
