/*
 * Builds the lazy-list content that shows the filtered skills as rows, each labelled with its
 * source and carrying a use action. Tapping a row launches a coroutine that hands the skill to
 * continueAfterAuthorization in Use mode, and that function decides whether onUseSkill runs with
 * the active agent id. The authorization prompt state and controller are shared by all rows.
 * Source labels come from the shared source options state, falling back to the skill's own quick
 * label.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun rememberSkillItemContent(
    filteredSkills: List<SkillSummary>,
    coroutineScope: CoroutineScope,
    authorizationController: SkillAuthorizationContinuationController,
    onUseSkill: (SkillSummary, analyticsSource: String) -> Unit,
    activeAgentId: String,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    skillProductIconRenderer: @Composable (
        url: String,
        contentDescription: String,
        modifier: Modifier,
    ) -> Unit,
    enumSourceOptions: MutableState<List<SkillSourceOption>>,
): LazyListScope.() -> Unit {
    // Keyed on every input, so the block is rebuilt only when one of them changes. The
    // MutableState inputs match by object, not by value.
    return remember(
        filteredSkills,
        coroutineScope,
        authorizationController,
        onUseSkill,
        activeAgentId,
        authorizationPrompt,
        onShowFeedback,
        skillProductIconRenderer,
        enumSourceOptions
    ) {
        {
            // Keys must be unique within a lazy list. With id "" and productId "p7" at index 3 the
            // key is "p7", and with both blank it is "skill-3". A null contentType puts every row
            // in one type.
            itemsIndexed(
                items = filteredSkills,
                key = { index, skill -> skill.stableKey(index) },
                contentType = { _, _ -> null },
            ) { index, skill ->
                val sourceLabel = enumSourceOptions.value.firstOrNull { option ->
                    option.source == skill.source
                }?.label ?: skill.source?.quickSkillFallbackLabel()
                // Remembered per row and keyed on the skill, so each row keeps the same action
                // lambda across recompositions until an input changes.
                val useSkillAction = remember(
                    coroutineScope,
                    authorizationController,
                    onUseSkill,
                    activeAgentId,
                    authorizationPrompt,
                    onShowFeedback,
                    skill
                ) {
                    {
                        useSkill(
                            coroutineScope = coroutineScope,
                            authorizationController = authorizationController,
                            onShowFeedback = onShowFeedback,
                            onUseSkill = onUseSkill,
                            activeAgentId = activeAgentId,
                            authorizationPrompt = authorizationPrompt,
                            skill = skill
                        )
                    }
                }
                // With 3 skills, lastIndex is 2, so rows 0 and 1 show a divider and the last row
                // does not. The image renderer ignores its third argument and passes skill.name as
                // the content description.
                QuickSkillRow(
                    skill = skill,
                    sourceLabel = sourceLabel,
                    renderSkillImage = { url, modifier, _ -> skillProductIconRenderer(url, skill.name, modifier) },
                    showDivider = index < filteredSkills.lastIndex,
                    onUse = useSkillAction
                )
            }
        }
    }
}

/** The row key: the skill id, else its product id, else the given index. */
internal fun SkillSummary.stableKey(index: Int): String =
    id.ifBlank { productId }.ifBlank { "skill-$index" }

/** Uses the skill for the active agent once its authorization allows it. */
internal fun useSkill(
    coroutineScope: CoroutineScope,
    authorizationController: SkillAuthorizationContinuationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onUseSkill: (SkillSummary, String) -> Unit,
    activeAgentId: String,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    skill: SkillSummary,
) {
    // Each call launches a new coroutine in the given scope, so repeated taps start separate
    // authorization flows.
    coroutineScope.launch {
        // The use call is passed as the trailing block, so continueAfterAuthorization decides
        // whether and when it runs.
        continueAfterAuthorization(
            controller = authorizationController,
            onFeedback = onShowFeedback,
            state = authorizationPrompt,
            summary = skill,
            mode = SkillAuthorizationMode.Use,
        ) { onUseSkill(skill, activeAgentId) }
    }
}
