/*
 * Wraps a load-more request as a no-argument function object, so a caller can hold it as a plain
 * () -> Unit callback. The scope, paging state, repository and both selection holders stay bound
 * to it.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource

import kotlinx.coroutines.CoroutineScope

/**
 * The holders are kept as MutableState rather than values, so each call forwards the holder
 * objects themselves, not a snapshot taken at construction.
 */
private class MySkillLoadMoreAction(
    private val coroutineScope: CoroutineScope,
    private val mySkills: MutableState<MySkillPagingState>,
    private val skillRepository: SkillRepository,
    private val selectedMineAgentId: MutableState<String>,
    private val selectedMineSource: MutableState<SkillSource>,
) : () -> Unit {
    override fun invoke() {
        loadMoreMySkills(
            scope = coroutineScope,
            mySkillsState = mySkills,
            repository = skillRepository,
            selectedMineAgentIdState = selectedMineAgentId,
            selectedMineSourceState = selectedMineSource,
        )
    }
}
