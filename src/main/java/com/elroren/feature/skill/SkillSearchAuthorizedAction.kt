/*
 * Wraps a search result's skill action as a no-argument callback. When invoked, it drops focus and
 * hides the soft keyboard, then hands the skill and all captured screen state to
 * handleSearchSkillAction, which decides what the action actually does. The class keeps no state
 * of its own. The MutableState holders it receives are shared with the screen, so anything the
 * handler writes into paging, activation, selection or authorization prompt state is seen by the
 * rest of the UI.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import kotlinx.coroutines.CoroutineScope

/**
 * Each instance is built for one result with the skill fixed, so every invocation acts on that
 * same skill and on the keyword and agent id captured at construction.
 */
private class SkillSearchAuthorizedAction(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val skill: SkillSummary,
    private val authorizationController: SkillAuthorizationContinuationController,
    private val searchKeyword: String,
    private val initialAgentContext: String,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val technicalReporter: SkillTechnicalReporter,
    private val onOpenDetail: (String) -> Unit,
    private val productTrackingReporterState: State<SkillProductTrackingReporter>,
    private val scopeState: MutableState<SkillSearchScope>,
    private val coroutineScope: CoroutineScope,
    private val enableController: SkillEnableMutationController,
    private val pagingState: MutableState<SkillSearchPagingState>,
    private val activatingProductIdState: MutableState<String?>,
    private val activationPromptState: MutableState<SkillActivationPrompt?>,
    private val agentConversationsState: MutableState<List<Conversation>>,
    private val selectedActionState: MutableState<SkillAgentAction>,
    private val selectedSkillState: MutableState<SkillSummary?>,
    private val conversationRepository: ConversationRepository,
    private val onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    private val authorizationPromptState: MutableState<SkillAuthorizationPrompt?>,
    private val skillRepository: SkillRepository,
    private val directAgentId: String,
) : () -> Unit {
    override fun invoke() {
        // Focus is cleared before the handler runs so that the search field gives up focus ahead
        // of any prompt or navigation the handler starts. With force = true, focus is cleared even
        // when the focused node would otherwise keep it.
        focusManager.clearFocus(force = true)
        // keyboardController is nullable, and the safe call skips hiding when no controller was
        // supplied.
        keyboardController?.hide()
        // Arguments are passed by name, so their order here need not follow the handler's
        // parameter list. The plain values are the ones captured at construction, while the state
        // holders pass through so the handler reads and writes their current contents.
        handleSearchSkillAction(
            authorizationController = authorizationController,
            keyword = searchKeyword,
            initialAgentContext = initialAgentContext,
            onShowFeedback = onShowFeedback,
            technicalReporter = technicalReporter,
            onOpenDetail = onOpenDetail,
            productTrackingReporterState = productTrackingReporterState,
            scopeState = scopeState,
            coroutineScope = coroutineScope,
            enableController = enableController,
            pagingState = pagingState,
            activatingProductIdState = activatingProductIdState,
            activationPromptState = activationPromptState,
            agentConversationsState = agentConversationsState,
            selectedActionState = selectedActionState,
            selectedSkillState = selectedSkillState,
            conversationRepository = conversationRepository,
            onOpenSkillConversation = onOpenSkillConversation,
            authorizationPromptState = authorizationPromptState,
            skillRepository = skillRepository,
            directAgentId = directAgentId,
            skill = skill,
        )
    }

}
