package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal fun loadMoreAgentScopedSkills(
    scope: CoroutineScope,
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    storeRequestGeneration: MutableState<Long>,
    enterpriseRequestGeneration: MutableState<Long>,
    repository: SkillRepository,
    agentId: String,
    installedIdsState: MutableState<Set<String>>,
    searchScope: SkillSearchScope
) {
    // Mine scope is not paged here, and a scope that is already loading is not requested twice.
    if (searchScope == SkillSearchScope.Mine || agentScopedLoading(storeLoading, enterpriseLoading, searchScope)) return
    val current = agentScopedPaging(storePaging, enterprisePaging, searchScope)
    // A missing next cursor means there are no more pages, so nothing is requested.
    val cursor = current.nextCursor ?: return
    if (!current.canLoadMore) return
    // The generation is read before launching, so it identifies this request when the response is
    // compared against the latest generation below.
    val generation = currentAgentScopedRequestGeneration(
        storeRequestGeneration = storeRequestGeneration,
        enterpriseRequestGeneration = enterpriseRequestGeneration,
        searchScope = searchScope
    )
    // Paging is moved into its load-more state before the coroutine starts, so the UI reflects the
    // pending page at once.
    setAgentScopedPaging(storePaging, enterprisePaging, searchScope, current.beginLoadMore())
    scope.launch {
        val result = repository.searchSkillPage(
            scope = searchScope,
            query = "",
            cursor = cursor,
            agentId = agentId
        )
        // ensureActive throws if the launching scope was cancelled while the request was in
        // flight, so a cancelled load never writes paging state.
        currentCoroutineContext().ensureActive()
        // Drop the response if a newer request for this scope has started.
        if (generation != currentAgentScopedRequestGeneration(storeRequestGeneration, enterpriseRequestGeneration, searchScope)) {
            return@launch
        }
        result.onSuccess { page ->
            val installedIds = installedIdsState.value
            val installedPage = page.copy(skills = page.skills.withInstalledSkills(installedIds))
            // Re-read the paging state instead of reusing `current`, because it may have changed
            // while the request was suspended.
            val loadingState = agentScopedPaging(storePaging, enterprisePaging, searchScope)
            setAgentScopedPaging(storePaging, enterprisePaging, searchScope, loadingState.appendPage(installedPage, cursor))
        }.onFailure { throwable ->
            val loadingState = agentScopedPaging(storePaging, enterprisePaging, searchScope)
            // Falls back to a fixed message when the throwable carries none.
            val failedState = loadingState.loadMoreFailed(throwable.message ?: "加载更多失败")
            setAgentScopedPaging(storePaging, enterprisePaging, searchScope, failedState)
        }
    }
}

private fun markInstalled(
    installedIdsState: MutableState<Set<String>>,
    pageData: MutableState<SkillPageData?>,
    storeSearch: MutableState<SkillSearchPagingState>,
    enterpriseSearch: MutableState<SkillSearchPagingState>,
    minePaging: MutableState<SkillSearchPagingState>,
    mySkills: MutableState<MySkillPagingState>,
    searchScope: MutableState<SkillSearchScope>,
    searchResults: MutableState<List<SkillSummary>>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    summary: SkillSummary
) {
    // Both the id and the product id are recorded, so lists that match on either one see the skill
    // as installed.
    installedIdsState.value = installedIdsState.value + summary.id + summary.productId
    pageData.value = pageData.value?.withInstalledSkills(installedIdsState.value)
    storeSearch.value = storeSearch.value.copy(items = storeSearch.value.items.withInstalledSkills(installedIdsState.value))
    enterpriseSearch.value =
        enterpriseSearch.value.copy(items = enterpriseSearch.value.items.withInstalledSkills(installedIdsState.value))
    minePaging.value = minePaging.value.copy(items = minePaging.value.items.withInstalledSkills(installedIdsState.value))
    mySkills.value = mySkills.value.copy(items = mySkills.value.items.withCurrentAgentInstallState(installedIdsState.value))
    searchResults.value =
        if (searchScope.value == SkillSearchScope.Mine) {
            // Mine results are re-derived through asMineSearchResults rather than from the
            // installed id set.
            searchResults.value.asMineSearchResults()
        } else {
            searchResults.value.withInstalledSkills(installedIdsState.value)
        }
    detailEntry.value =
        detailEntry.value?.let { entry ->
            if (entry.skill.id == summary.id || entry.skill.productId == summary.productId) {
                entry.copy(skill = entry.skill.copy(isInstalled = true))
            } else {
                entry
            }
        }
}

private fun markEnabled(
    pageData: MutableState<SkillPageData?>,
    storeSearch: MutableState<SkillSearchPagingState>,
    enterpriseSearch: MutableState<SkillSearchPagingState>,
    minePaging: MutableState<SkillSearchPagingState>,
    mySkills: MutableState<MySkillPagingState>,
    searchResults: MutableState<List<SkillSummary>>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    skillDetail: MutableState<SkillDetail?>,
    summary: SkillSummary
) {
    pageData.value = pageData.value?.withEnabledSkill(summary)
    storeSearch.value = storeSearch.value.copy(items = storeSearch.value.items.withEnabledSkill(summary))
    enterpriseSearch.value =
        enterpriseSearch.value.copy(items = enterpriseSearch.value.items.withEnabledSkill(summary))
    minePaging.value = minePaging.value.copy(items = minePaging.value.items.withEnabledSkill(summary))
    // My-skills state is updated by skill id only, not by product id.
    mySkills.value = mySkills.value.updateSkillEnabled(skillId = summary.id, enabled = true)
    searchResults.value = searchResults.value.withEnabledSkill(summary)
    detailEntry.value =
        detailEntry.value?.let { entry ->
            if (entry.skill.matches(summary)) {
                entry.copy(skill = entry.skill.copy(isInstalled = true, isEnabled = true))
            } else {
                entry
            }
        }
    skillDetail.value =
        skillDetail.value?.let { detail ->
            val matchesDetail = (summary.productId.isNotBlank() && detail.productId == summary.productId) ||
                (summary.id.isNotBlank() && detail.entityId == summary.id)
            if (matchesDetail) {
                detail.copy(isInstalled = true, isEnabled = true)
            } else {
                detail
            }
        }
}

internal suspend fun continueAfterAuthorization(
    controller: SkillAuthorizationContinuationController,
    onFeedback: (SkillFeedbackKind, String) -> Unit,
    state: MutableState<SkillAuthorizationPrompt?>,
    summary: SkillSummary,
    mode: SkillAuthorizationMode,
    confirmed: Boolean = false,
    onContinue: () -> Unit
) {
    val result = controller.continueAfterAuthorization(
        skillId = summary.id,
        skillName = summary.name,
        skillIconUrl = summary.iconUrl,
        skillDescription = summary.description,
        isPaidSkill = summary.isPaidForAuthorization,
        mode,
        confirmed,
        installedAuthorization = summary.authorization,
        hasResolvedInstalledAuthorization = summary.hasResolvedAuthorization,
        needsInstallRequest = mode == SkillAuthorizationMode.Install &&
            !summary.isSkillPackage &&
            summary.productId.isNotBlank(),
        installProductId = summary.productId,
        onContinue = onContinue
    )
    when (result) {
        SkillAuthorizationContinuationResult.Continued,
        SkillAuthorizationContinuationResult.Ignored -> Unit

        is SkillAuthorizationContinuationResult.ShowPrompt -> {
            state.value = result.prompt
        }

        is SkillAuthorizationContinuationResult.Failed -> {
            // Silent authorization failures produce no user feedback.
            if (!result.error.isSilentAuthorizationFailure()) {
                onFeedback(SkillFeedbackKind.Error, result.error.message ?: "技能配置信息加载失败")
            }
        }
    }
}

/**
 * Installed entries that match are removed outright, while the other sections go through
 * withoutInstalledSkill.
 */
private fun SkillPageData.withoutInstalledSkill(skill: SkillSummary): SkillPageData =
    copy(
        featured = featured.withoutInstalledSkill(skill),
        enterprise = enterprise.withoutInstalledSkill(skill),
        installed = installed.filterNot { it.matches(skill) },
        categorySections = categorySections.map { section ->
            section.copy(skills = section.skills.withoutInstalledSkill(skill))
        }
    )

internal fun dismissPanel(
    controller: SkillAuthorizationContinuationController,
    onDismiss: () -> Unit,
    state: MutableState<SkillAuthorizationPrompt?>
) {
    // The controller is invalidated before the prompt is cleared and onDismiss runs.
    controller.invalidate()
    state.value = null
    onDismiss()
}
