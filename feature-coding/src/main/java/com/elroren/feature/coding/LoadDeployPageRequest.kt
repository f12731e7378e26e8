/*
 * Loads the deploy page and writes it into the creation and history paging state. The history
 * generation guards these writes, so an outdated response is ignored. On the first success it also
 * opens the deploy sheet once.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployPage
import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployRepository

/** 读取发布页,成功时刷新创建状态与历史分页,并在首次进入时自动打开发布面板。 */
internal suspend fun loadDeployPageRequest(
    showLoading: Boolean,
    deployRepository: CodingDeployRepository,
    projectId: String,
    creationState: MutableState<CodingDeployCreationState>,
    requestGeneration: Int,
    entryCommitHash: String,
    onEntryDeploySheetOpened: () -> Unit,
    historyRequestGeneration: MutableState<Int>,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    entryDeployHandled: MutableState<Boolean>,
    deploySheetOpen: MutableState<Boolean>,
) {
    // A silent refresh (showLoading false) keeps the current content, and if it fails it leaves
    // that content untouched.
    if (showLoading) creationState.value = creationState.value.startLoading()
    deployRepository.getDeployPage(projectId).onSuccess { deployPage ->
        if (historyRequestGeneration.value == requestGeneration) {
            // The entry commit is applied before both states are built, so both see the same
            // latest commit.
            val page = deployPage.withEntryDeployCommit(entryCommitHash)
            creationState.value = creationState.value.loaded(page)
            historyPagingState.value = CodingDeployHistoryPagingState.from(page)
            // entryDeployHandled makes the automatic open happen at most once, until something
            // sets it back to false.
            if (entryDeployHandled.value.not()) {
                deploySheetOpen.value = true
                entryDeployHandled.value = true
                onEntryDeploySheetOpened()
            }
        }
    }.onFailure { error ->
        if (historyRequestGeneration.value == requestGeneration && showLoading) {
            creationState.value = creationState.value.loadFailed(error)
            historyPagingState.value = CodingDeployHistoryPagingState()
        }
    }
}

// The commit the deploy entry was opened for stands in for the latest commit, so the sheet
// preselects it when the page lists it; a blank hash leaves the page as loaded.
internal fun CodingDeployPage.withEntryDeployCommit(entryCommitHash: String): CodingDeployPage =
    if (entryCommitHash.isBlank()) this else copy(latestCommitHash = entryCommitHash)
