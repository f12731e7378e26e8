/*
 * Wraps a dataset "load more" request in a no-argument function object, so a caller can trigger
 * paging without holding the scope, repository or states itself. Each invocation forwards the
 * captured values to loadMoreDatasetSkills, and the same paging, installed-ids and job holders
 * reach every call.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.skill.SkillRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

private class LoadMoreDatasetSkillsAction(
    private val coroutineScope: CoroutineScope,
    private val datasetPaging: MutableState<SkillSearchPagingState>,
    private val skillRepository: SkillRepository,
    private val agentId: String,
    private val installedIds: MutableState<Set<String>>,
    private val datasetLoadMoreJob: MutableState<Job?>,
) : () -> Unit {
    override fun invoke() {
        // The agent id is a plain string fixed when the object is built, while the other values
        // are passed as state holders.
        loadMoreDatasetSkills(
            scope = coroutineScope,
            datasetPagingState = datasetPaging,
            repository = skillRepository,
            agentId = agentId,
            installedIdsState = installedIds,
            loadJobState = datasetLoadMoreJob,
        )
    }
}
