/*
 * Renders the editor's choice skills as a plain vertical column of SkillListRow entries, wiring
 * each row's exposure, click and action-button callbacks. Exposure reports pass through
 * skillStoreExposureTracker so a row is reported at most once per key, while every row click
 * reports a click event before routing. A row with a product id opens its detail page; a row
 * without one, and every action-button press, goes to handleSkillAction. Most of the shared state
 * holders are never read here and are only forwarded to that handler.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
 * Holds one render's inputs: the skill list, callbacks and the MutableState holders owned by the
 * caller. The holders are passed to handleSkillAction positionally in a fixed order. Several share
 * a type (operationSkill, selectedSkill and managedSkill are all MutableState<SkillSummary?>), so
 * swapping two of them in either call would still compile but send state to the wrong slot.
 */
internal class EditorChoiceListContent(
    private val items: List<SkillSummary>,
    private val icons: SkillIcons,
    private val renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    private val currentProductTrackingReporter: State<SkillProductTrackingReporter>,
    private val renderedTab: SkillTab,
    private val onOpenDetail: (String) -> Unit,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val enableController: SkillEnableMutationController,
    private val authorizationController: SkillAuthorizationContinuationController,
    private val authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    private val conversationRepository: ConversationRepository,
    private val onOpenCreateSkillConversation: (String, SkillConversationInput) -> Unit,
    private val technicalReporter: SkillTechnicalReporter,
    private val skillRepository: SkillRepository,
    private val soleAgent: SkillAgentBinding?,
    private val skillStoreExposureTracker: SkillStoreExposureTracker,
    private val activeTab: MutableState<SkillTab>,
    private val agentPaging: MutableState<SkillAgentPagingState>,
    private val selectedMineAgentId: MutableState<String?>,
    private val operationSkill: MutableState<SkillSummary?>,
    private val mySkills: MutableState<MySkillPagingState>,
    private val activatingProductId: MutableState<String?>,
    private val activationPrompt: MutableState<SkillActivationPrompt?>,
    private val pageData: MutableState<SkillPageData?>,
    private val agentConversations: MutableState<List<Conversation>>,
    private val selectedAction: MutableState<SkillAgentAction?>,
    private val selectedSkill: MutableState<SkillSummary?>,
    private val managedSkill: MutableState<SkillSummary?>,
) {
    // As an operator, the instance is called like a composable function.
    // currentProductTrackingReporter.value is read inside the callbacks rather than during
    // composition, so each event uses whatever reporter the state holds at that moment.
    @Composable
    operator fun invoke() {
        // The Column is not lazy, so every row in items is composed at once. An empty items list
        // yields an empty column with no exposure reports.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // isLast compares the index with lastIndex. For three skills, only index 2 gets true.
            items.forEachIndexed { index, skill ->
                SkillListRow(
                    skill = skill,
                    icons = icons,
                    renderSkillImage = renderSkillImage,
                    actionText = editorChoiceActionText(skill),
                    isLast = index == items.lastIndex,
                    onExposure = {
                        val from = renderedTab.searchScope.skillTrackingFromPosition()
                        // Each skill is reported once per tracking position.
                        val exposureKey = "$from:${skill.id.ifBlank { skill.productId }}"
                        if (skillStoreExposureTracker.shouldReport(exposureKey, rowVisible = true)) {
                            // The key uses the skill id, or the product id when the id is blank.
                            // For a position "X" and a blank id with product id "p1", the key is
                            // "X:p1". Only the show event carries the row's action text as a
                            // fourth argument; the click event below omits it.
                            currentProductTrackingReporter.value.reportSafely(
                                skill.skillStoreTrackingEvent(
                                    "show",
                                    "skill_card",
                                    from,
                                    editorChoiceActionText(skill),
                                ),
                            )
                        }
                    },
                    onClick = {
                        currentProductTrackingReporter.value.reportSafely(
                            skill.skillStoreTrackingEvent(
                                "click",
                                "skill_card",
                                renderedTab.searchScope.skillTrackingFromPosition(),
                            ),
                        )
                        if (skill.productId.isBlank()) {
                            // A blank product id leaves no detail page to open, so a row click
                            // falls through to the same handler the action button uses, with the
                            // identical argument list.
                            handleSkillAction(
                                onShowFeedback,
                                technicalReporter,
                                onOpenDetail,
                                currentProductTrackingReporter,
                                activeTab,
                                agentPaging,
                                selectedMineAgentId,
                                operationSkill,
                                coroutineScope,
                                enableController,
                                mySkills,
                                activatingProductId,
                                activationPrompt,
                                pageData,
                                agentConversations,
                                selectedAction,
                                selectedSkill,
                                conversationRepository,
                                onOpenCreateSkillConversation,
                                managedSkill,
                                authorizationController,
                                authorizationPrompt,
                                skillRepository,
                                soleAgent,
                                skill,
                            )
                        } else {
                            // The detail page is keyed by productId, not skill.id. The click event
                            // was already reported above the branch, so both routes produce
                            // exactly one click report.
                            onOpenDetail(skill.productId)
                        }
                    },
                    onActionClick = {
                        handleSkillAction(
                            onShowFeedback,
                            technicalReporter,
                            onOpenDetail,
                            currentProductTrackingReporter,
                            activeTab,
                            agentPaging,
                            selectedMineAgentId,
                            operationSkill,
                            coroutineScope,
                            enableController,
                            mySkills,
                            activatingProductId,
                            activationPrompt,
                            pageData,
                            agentConversations,
                            selectedAction,
                            selectedSkill,
                            conversationRepository,
                            onOpenCreateSkillConversation,
                            managedSkill,
                            authorizationController,
                            authorizationPrompt,
                            skillRepository,
                            soleAgent,
                            skill,
                        )
                    },
                )
            }
        }
    }
}
