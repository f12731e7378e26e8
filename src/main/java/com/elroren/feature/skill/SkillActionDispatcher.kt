/*
 * Adapts one skill action into a (SkillSummary) -> Unit callback. The constructor captures
 * callbacks, a reporter, a coroutine scope, two controllers, two repositories, an optional sole
 * agent binding and many UI state holders. invoke hands all of them, plus the skill it receives,
 * to handleSkillAction. The holders are shared State and MutableState objects, not copied values,
 * so handleSkillAction works on the same state as any other code holding those objects, as it
 * stands at each call.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter

import kotlinx.coroutines.CoroutineScope

/**
 * soleAgent is nullable and forwarded unchanged, and currentProductTrackingReporter is read-only
 * State whose value may be null. Neither is checked here, so any null handling rests with
 * handleSkillAction.
 */
private class SkillActionDispatcher(
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val technicalReporter: SkillTechnicalReporter,
    private val onOpenDetail: (String) -> Unit,
    private val currentProductTrackingReporter: State<SkillProductTrackingReporter?>,
    private val activeTab: MutableState<SkillTab>,
    private val agentPaging: MutableState<SkillAgentPagingState>,
    private val selectedMineAgentId: MutableState<String>,
    private val operationSkill: MutableState<SkillSummary?>,
    private val coroutineScope: CoroutineScope,
    private val enableController: SkillEnableMutationController,
    private val mySkills: MutableState<MySkillPagingState>,
    private val activatingProductId: MutableState<String?>,
    private val activationPrompt: MutableState<SkillActivationPrompt?>,
    private val pageData: MutableState<SkillPageData>,
    private val agentConversations: MutableState<List<Conversation>>,
    private val selectedAction: MutableState<SkillAgentAction?>,
    private val selectedSkill: MutableState<SkillSummary?>,
    private val conversationRepository: ConversationRepository,
    private val onOpenCreateSkillConversation: (String, SkillConversationInput) -> Unit,
    private val managedSkill: MutableState<SkillSummary?>,
    private val authorizationController: SkillAuthorizationContinuationController,
    private val authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    private val skillRepository: SkillRepository,
    private val soleAgent: SkillAgentBinding?,
) : (SkillSummary) -> Unit {
    // The dispatcher keeps no state of its own. Calling it twice with the same skill makes two
    // handleSkillAction calls with identical arguments.
    override fun invoke(skill: SkillSummary) {
        // Arguments go by name, so reordering the constructor properties cannot mix them up. A new
        // dependency must be added both as a property and here.
        handleSkillAction(
            onShowFeedback = onShowFeedback,
            technicalReporter = technicalReporter,
            onOpenDetail = onOpenDetail,
            currentProductTrackingReporter = currentProductTrackingReporter,
            activeTab = activeTab,
            agentPaging = agentPaging,
            selectedMineAgentId = selectedMineAgentId,
            operationSkill = operationSkill,
            coroutineScope = coroutineScope,
            enableController = enableController,
            mySkills = mySkills,
            activatingProductId = activatingProductId,
            activationPrompt = activationPrompt,
            pageData = pageData,
            agentConversations = agentConversations,
            selectedAction = selectedAction,
            selectedSkill = selectedSkill,
            conversationRepository = conversationRepository,
            onOpenCreateSkillConversation = onOpenCreateSkillConversation,
            managedSkill = managedSkill,
            authorizationController = authorizationController,
            authorizationPrompt = authorizationPrompt,
            skillRepository = skillRepository,
            soleAgent = soleAgent,
            skill = skill,
        )
    }
}
