/*
 * Runs a suspending polling loop that, for an owner whose deploy page needs refreshing, calls load
 * with showLoading set to false every 2000 ms. The access value and the refresh flag are checked
 * once at entry. After that, the sheet-open, creation-loading and action-running states are
 * re-read each round, so a busy round is skipped rather than ending the loop. The loop has no exit
 * of its own and stops only when its coroutine is cancelled.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Polls every 2 s for owners while a refresh is needed, skipping rounds while the sheet is open or work is running.
internal suspend fun deployRefreshLoop(
    deployPageNeedsRefresh: Boolean,
    deployAccess: MutableState<CodingDeployAccess?>,
    deploySheetOpen: MutableState<Boolean>,
    creationState: MutableState<CodingDeployCreationState>,
    actionRunning: MutableState<Boolean>,
    scope: CoroutineScope,
    historyRequestGeneration: MutableState<Int>,
    repository: CodingDeployRepository,
    projectId: String?,
    entryCommitHash: String?,
    onEntryDeploySheetOpened: () -> Unit,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    entryDeployHandled: MutableState<Boolean>
) {
    // This is the only access check, so if deployAccess later changes away from Owner, the loop
    // keeps polling.
    if (deployAccess.value != CodingDeployAccess.Owner || !deployPageNeedsRefresh) return
    // Waits first, so the first reload comes 2 s after start rather than at once.
    delay(2000)
    while (true) {
        // The three states are read fresh each round, so a sheet closing or work finishing is
        // picked up on the next tick.
        val sheetOpen = deploySheetOpen.value
        val loading = creationState.value.loading
        val running = actionRunning.value
        if (!sheetOpen && !loading && !running) {
            load(
                coroutineScope = scope,
                deployAccess = deployAccess,
                historyRequestGeneration = historyRequestGeneration,
                repository = repository,
                projectId = projectId,
                creationState = creationState,
                entryCommitHash = entryCommitHash,
                onEntryDeploySheetOpened = onEntryDeploySheetOpened,
                historyPagingState = historyPagingState,
                entryDeployHandled = entryDeployHandled,
                deploySheetOpen = deploySheetOpen,
                showLoading = false,
            )
        }
        // This delay is also where cancelling the calling coroutine ends the loop.
        delay(2000)
    }
}
