package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSource
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Loads one industry category's skills. Categories missing from the current page data are ignored.
 * A Loading or Loaded category is requested again only when forceRefresh is set, and an Error
 * category only when isRetry is set.
 */
private fun loadIndustryCategory(
    loadJobs: MutableMap<String, Job>,
    diagnostics: SkillCategoryLoadDiagnostics,
    scope: CoroutineScope,
    pageDataState: MutableState<SkillPageData?>,
    categoryLoadStatesState: MutableState<Map<String, SkillCategoryLoadState>>,
    categoryRequestGenerationState: MutableState<Long>,
    repository: SkillRepository,
    agentId: String,
    installedIdsState: MutableState<Set<String>>,
    categoryId: String,
    isRetry: Boolean,
    limit: Int,
    forceRefresh: Boolean,
) {
    var pageData by pageDataState
    var categoryLoadStates by categoryLoadStatesState
    val categoryRequestGeneration by categoryRequestGenerationState
    val installedIds by installedIdsState
    val currentPageData = pageData ?: return
    if (currentPageData.industryCategories.none { it.id == categoryId }) return
    val currentState = categoryLoadStates[categoryId]
    when (currentState) {
        SkillCategoryLoadState.Loading,
        SkillCategoryLoadState.Loaded,
        -> if (!forceRefresh) return
        is SkillCategoryLoadState.Error -> if (!isRetry) return
        SkillCategoryLoadState.NotRequested,
        null,
        -> Unit
    }
    val previousState = categoryLoadStates[categoryId]
    if (forceRefresh) {
        // Cancelling the previous job keeps an older response in the same generation from
        // overwriting the refreshed result.
        loadJobs.remove(categoryId)?.cancel()
    }
    val loadingStates = categoryLoadStates + (categoryId to SkillCategoryLoadState.Loading)
    categoryLoadStates = loadingStates
    // The generation is captured before the request. The delegated property is read again after
    // the response, so any generation change in between marks the result as stale.
    val requestGeneration = categoryRequestGeneration
    diagnostics.record(
        previousState,
        if (isRetry) "category_retry_started" else "category_load_started",
        SkillCategoryLoadState.Loading,
        TransitionOutcome.APPLIED,
        requestGeneration,
        loadingStates,
        currentPageData.industryCategories.size,
    )
    loadJobs[categoryId] = scope.launch {
        val result = repository.getStoreSkillsForIndustryCategory(categoryId, limit, agentId)
        // A response from an older request generation is only recorded, not applied.
        if (requestGeneration != categoryRequestGeneration) {
            val staleState = categoryLoadStates[categoryId]
            diagnostics.record(
                staleState,
                "category_result_ignored",
                staleState,
                TransitionOutcome.IGNORED_STALE,
                requestGeneration,
                categoryLoadStates,
                pageData?.industryCategories?.size ?: 0,
            )
            return@launch
        }
        result
            .onSuccess { skills ->
                pageData = pageData?.withCategorySkills(categoryId, skills.withInstalledSkills(installedIds))
                val loadedStates = categoryLoadStates + (categoryId to SkillCategoryLoadState.Loaded)
                categoryLoadStates = loadedStates
                diagnostics.record(
                    SkillCategoryLoadState.Loading,
                    "category_load_succeeded",
                    SkillCategoryLoadState.Loaded,
                    TransitionOutcome.APPLIED,
                    requestGeneration,
                    loadedStates,
                    pageData?.industryCategories?.size ?: 0,
                )
            }
            .onFailure { t ->
                val state = SkillCategoryLoadState.Error(t.message ?: "分类技能加载失败")
                val failedStates = categoryLoadStates + (categoryId to state)
                categoryLoadStates = failedStates
                diagnostics.record(
                    SkillCategoryLoadState.Loading,
                    "category_load_failed",
                    state,
                    TransitionOutcome.APPLIED,
                    requestGeneration,
                    failedStates,
                    pageData?.industryCategories?.size ?: 0,
                )
            }
    }
}

private fun loadMoreMySkills(
    scope: CoroutineScope,
    mySkillsState: MutableState<MySkillPagingState>,
    repository: SkillRepository,
    selectedMineAgentIdState: MutableState<String>,
    selectedMineSourceState: MutableState<SkillSource>,
    installedIdsState: MutableState<Set<String>>,
    onShowFeedback: (SkillFeedbackKind, String?) -> Unit,
) {
    var mySkills by mySkillsState
    val selectedMineAgentId by selectedMineAgentIdState
    val selectedMineSource by selectedMineSourceState
    val installedIds by installedIdsState
    // A null cursor means there are no more pages. The loadingMore flag stops a second request for
    // the same cursor.
    val cursor = mySkills.nextCursor ?: return
    if (mySkills.loadingMore) return
    // The loading flag is set before launching, so a repeated call in the same frame returns
    // early.
    mySkills = mySkills.beginLoadMore()
    scope.launch {
        val filter = MySkillFilter(
            selectedMineAgentId,
            selectedMineSource,
        )
        repository.getUserSkills(filter.toQuery(cursor))
            .onSuccess { nextPage ->
                mySkills = mySkills.append(
                    nextPage.copy(skills = nextPage.skills.withCurrentAgentInstallState(installedIds)),
                )
            }
            .onFailure { error ->
                mySkills = mySkills.finishLoadMore()
                onShowFeedback(SkillFeedbackKind.Error, error.message ?: "加载更多失败")
            }
    }
}

private fun loadMoreDatasetSkills(
    scope: CoroutineScope,
    datasetPagingState: MutableState<SkillSearchPagingState>,
    repository: SkillRepository,
    agentId: String,
    installedIdsState: MutableState<Set<String>>,
    loadJobState: MutableState<Job?>,
) {
    var datasetPaging by datasetPagingState
    val installedIds by installedIdsState
    var loadJob by loadJobState
    val cursor = datasetPaging.nextCursor ?: return
    // canLoadMore is checked in addition to the cursor, so a non-null cursor alone does not start
    // a request.
    if (!datasetPaging.canLoadMore) return
    datasetPaging = datasetPaging.beginLoadMore()
    loadJob = scope.launch {
        val result = repository.getDatasetSkillPage(cursor, agentId = agentId)
        // If loadJob was cancelled while the request was suspended, the result is dropped here and
        // the paging state is left unchanged.
        ensureActive()
        result
            .onSuccess { page ->
                datasetPaging = datasetPaging.appendPage(
                    page.copy(skills = page.skills.withInstalledSkills(installedIds)),
                    cursor,
                )
            }
            .onFailure { error ->
                datasetPaging = datasetPaging.loadMoreFailed(error.message ?: "加载更多失败")
            }
    }
}
