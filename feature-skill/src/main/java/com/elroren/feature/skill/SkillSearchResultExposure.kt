/*
 * Reports a show event for a search result card when the exposure tracker allows it, with the
 * card's label depending on the active scope.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary

private class SkillSearchResultExposure(
    private val searchKeyword: String,
    private val index: Int,
    private val skill: SkillSummary,
    private val skillStoreExposureTracker: SkillStoreExposureTracker,
    private val scopeState: MutableState<SkillSearchScope>,
    private val productTrackingReporterState: State<SkillProductTrackingReporter>,
) : () -> Unit {
    override fun invoke() {
        val skillFrom = scopeState.value.skillTrackingFromPosition()
        // The key joins the source position, keyword, list index and skill id, falling back to
        // productId when id is blank. For example, a blank id with productId p1 at index 0 gives a
        // key ending in ":0:p1".
        val eventKey = "$skillFrom:$searchKeyword:$index:${skill.id.ifBlank { skill.productId }}"
        // visible = true marks this as a showing exposure, and the tracker decides from the key
        // whether it is reported.
        if (skillStoreExposureTracker.shouldReport(eventKey, visible = true)) {
            productTrackingReporterState.value.reportSafely(skill.skillStoreTrackingEvent(
                action = "show",
                component = "skill_card",
                fromPosition = skillFrom,
                buttonTitle = if (scopeState.value == SkillSearchScope.Mine) {
                    if (skill.installed && !skill.enabled) "重新启用" else "使用"
                } else {
                    editorChoiceActionText(skill)
                },
                extra = skillSearchTrackingExtra(searchKeyword, index + 1),
            ))
        }
    }

}
