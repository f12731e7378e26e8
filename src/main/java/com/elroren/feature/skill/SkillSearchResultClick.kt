/*
 * Handles a tap on a search result card. It dismisses the keyboard, reports tracking events, and
 * then either marks the skill for operations or opens its detail page, depending on the active
 * scope.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSummary

private class SkillSearchResultClick(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val searchKeyword: String,
    private val skill: SkillSummary,
    private val index: Int,
    private val onOpenDetail: (String) -> Unit,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val productTrackingReporterState: State<SkillProductTrackingReporter>,
    private val scopeState: MutableState<SkillSearchScope>,
    private val operationSkillState: MutableState<SkillSummary?>,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
        // The search event is sent only for a non-blank keyword. The card click event below is
        // sent on every tap.
        if (searchKeyword.isNotBlank()) {
            productTrackingReporterState.value.reportSafely(skillSearchTrackingEvent(
                action = "search",
                component = "result_item",
                fromPosition = scopeState.value.skillTrackingFromPosition(),
                componentTitle = skill.name,
                searchKeyword = searchKeyword,
                searchIndex = index + 1,
                skill = skill,
            ))
        }
        // The reporter and source position are read from their states at tap time, so a scope
        // change since composition is reflected in the click event.
        val readProductTrackingReporter = productTrackingReporterState.value
        val skillFrom = scopeState.value.skillTrackingFromPosition()
        // Both the search event and this extra use the one-based position index + 1.
        readProductTrackingReporter.reportSafely(skillStoreTrackingEvent(
            skill = skill,
            action = "click",
            elementId = "skill_card",
            skillFrom = skillFrom,
            extra = skillSearchTrackingExtra(searchKeyword, index + 1),
        ))
        // The Mine scope never opens a detail page. Only skills whose source is not FirstParty are
        // put into operationSkillState, so tapping a first-party skill there changes nothing.
        if (scopeState.value == SkillSearchScope.Mine) {
            if (skill.source != SkillSource.FirstParty) {
                operationSkillState.value = skill
            }
        } else if (skill.productId.isNotBlank()) {
            onOpenDetail(skill.productId)
        } else {
            // A blank productId falls through to a text feedback message instead of navigation.
            onShowFeedback(SkillFeedbackKind.Text, "技能详情不可用")
        }
    }

}
