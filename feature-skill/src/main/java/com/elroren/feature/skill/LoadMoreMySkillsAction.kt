/*
 * Wraps a "load more" request for the user's own skills in a no-argument function object that
 * forwards its captured scope, repository, state holders and feedback callback to
 * loadMoreMySkills.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource

import kotlinx.coroutines.CoroutineScope

private class LoadMoreMySkillsAction(
    private val coroutineScope: CoroutineScope,
    private val mySkills: MutableState<MySkillPagingState>,
    private val skillRepository: SkillRepository,
    private val selectedMineAgentId: MutableState<String>,
    private val selectedMineSource: MutableState<SkillSource?>,
    private val installedIds: MutableState<Set<String>>,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The selected agent id and source are passed as holders, not values, so the callee sees
        // whatever they hold at invocation time rather than when this object was built.
        loadMoreMySkills(
            scope = coroutineScope,
            mySkillsState = mySkills,
            repository = skillRepository,
            selectedMineAgentIdState = selectedMineAgentId,
            selectedMineSourceState = selectedMineSource,
            installedIdsState = installedIds,
            onShowFeedback = onShowFeedback,
        )
    }
}
