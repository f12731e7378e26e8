/*
 * Renders the quick skill panel as a column: an optional header, a project agent picker, a body
 * chosen from the loading, error, empty or content state, and a footer for adding skills. The body
 * state comes from activeAgentId, projectAgentsLoading, skills.value and errorText.value, while
 * the rows are drawn from filteredSkills, labelled via sourceOptions. Picking an agent only writes
 * selectedAgentId; this function reads activeAgentId for everything it shows. Tapping a row's use
 * action passes the skill, activeAgentId, the coroutine scope, the authorization controller and
 * the prompt state to useSkill.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope

/**
 * The MutableState parameters are read during composition, so changes to their values recompose
 * the panel; selectedAgentId is the only one this function writes.
 */
@Composable
@Suppress(
    "TooManyFunctions",
    "ktlint:standard:annotation",
)
internal fun QuickSkillPanelContent(
    projectId: String,
    projectAgents: List<QuickSkillProjectAgent>,
    activeAgentId: String,
    selectedAgentId: MutableState<String>,
    projectAgentsLoading: Boolean,
    skills: MutableState<List<SkillSummary>>,
    sourceOptions: MutableState<List<SkillSourceOption>>,
    filteredSkills: List<SkillSummary>,
    errorText: MutableState<String>,
    inline: Boolean,
    renderSkillImage: @Composable (imageUrl: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit,
    coroutineScope: CoroutineScope,
    authorizationController: SkillAuthorizationContinuationController,
    onUseSkill: (SkillSummary, String) -> Unit,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onAddSkill: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .testTag(QuickSkillSelectionPanelTestTags.Root)
                .semantics { contentDescription = "选择技能面板" }
                .background(CozeTheme.colorScheme.bg2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // onDismiss reaches only the header, so in inline mode this content offers no close action
        // of its own.
        if (!inline) {
            QuickSkillHeader(onDismiss)
        }
        // A blank projectId hides the agent picker; the picker's selection goes to selectedAgentId
        // rather than activeAgentId.
        if (projectId.isNotBlank()) {
            QuickSkillProjectAgents(
                projectAgents,
                activeAgentId,
                { selectedAgentId.value = it },
            )
        }
        // weight(1f) gives the body all height left after the header, the picker and the footer,
        // so the footer stays at the bottom even when the list is short.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // The state is computed from the unfiltered skills.value, so Content can still come
            // with an empty filteredSkills, which shows the same empty message as the Empty state.
            when (quickSkillContentState(activeAgentId, projectAgentsLoading, skills.value, errorText.value)) {
                QuickSkillContentState.Loading -> QuickSkillSkeleton()
                // Only Error adds the retry hint under the shared title.
                QuickSkillContentState.Error -> QuickSkillState("暂无可引用技能", "加载失败，请稍后重试")
                QuickSkillContentState.Empty -> QuickSkillState("暂无可引用技能")
                QuickSkillContentState.Content ->
                    if (filteredSkills.isEmpty()) {
                        QuickSkillState("暂无可引用技能")
                    } else {
                        LazyColumn(
                            modifier =
                                Modifier
                                    .fillMaxSize()
                                    .padding(
                                        start = CozeTokens.Spacing.s4,
                                        top = CozeTokens.Spacing.s3,
                                        end = CozeTokens.Spacing.s4,
                                    )
                                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(16)))
                                    .background(CozeTheme.colorScheme.bg1),
                        ) {
                            // showDivider is false only for the last row: with 3 skills, rows 0
                            // and 1 get a divider and row 2 does not.
                            itemsIndexed(filteredSkills) { index, _ ->
                                val skill = filteredSkills[index]
                                // The source label is the first option whose source equals the
                                // skill's source, or null when none matches. Use runs once the
                                // skill's authorization allows it.
                                QuickSkillRow(
                                    skill = skill,
                                    sourceLabel = sourceOptions.value.firstOrNull { it.source == skill.source }?.label,
                                    renderSkillImage = renderSkillImage,
                                    showDivider = index < filteredSkills.lastIndex,
                                    onUse = {
                                        useSkill(
                                            coroutineScope, authorizationController, onShowFeedback,
                                            onUseSkill, activeAgentId, authorizationPrompt, skill,
                                        )
                                    },
                                )
                            }
                        }
                    }
            }
        }
        // An activeAgentId that matches no agent leaves activeAgent null.
        val activeAgent = projectAgents.firstOrNull { it.id == activeAgentId }
        // Without a project the footer always shows; inside one it shows only when the active
        // agent is found and its isMine is true, so a null activeAgent hides it.
        val canAddSkill = projectId.isBlank() || activeAgent?.isMine == true
        if (canAddSkill) {
            QuickSkillFooter(onAddSkill)
        }
    }
}
