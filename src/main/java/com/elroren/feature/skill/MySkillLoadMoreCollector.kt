/*
 * Turns a Flow<Boolean> into load-more requests. Each emitted true calls loadMoreMySkills with the
 * captured scope, paging state, repository and selection holders, and a false is dropped; the
 * class is handed to collect and runs once per emission.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

private class MySkillLoadMoreCollector(
    private val coroutineScope: CoroutineScope,
    private val mySkills: MutableState<MySkillPagingState>,
    private val skillRepository: SkillRepository,
    private val selectedMineAgentId: MutableState<String>,
    private val selectedMineSource: MutableState<SkillSource>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false does nothing, so a run of falses never requests; every true, even one repeating
        // the previous value, makes its own call.
        if (value) {
            loadMoreMySkills(
                scope = coroutineScope,
                mySkillsState = mySkills,
                repository = skillRepository,
                selectedMineAgentIdState = selectedMineAgentId,
                selectedMineSourceState = selectedMineSource,
            )
        }
    }
}
