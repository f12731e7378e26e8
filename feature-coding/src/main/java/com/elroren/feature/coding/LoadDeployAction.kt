/*
 * Wraps a call to load in a no-argument function object. It holds the scope, the Compose states,
 * the project id, the repository, the entry commit hash and the entry-sheet callback. Invoking it
 * forwards all of them unchanged.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope

private class LoadDeployAction(
    private val scope: CoroutineScope,
    private val deployAccess: MutableState<CodingDeployAccess?>,
    private val historyRequestGeneration: MutableState<Int>,
    private val repository: CodingDeployRepository,
    private val projectId: String,
    private val creationState: MutableState<CodingDeployCreationState>,
    private val entryCommitHash: String,
    private val onEntryDeploySheetOpened: () -> Unit,
    private val historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    private val entryDeployHandled: MutableState<Boolean>,
    private val deploySheetOpen: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The arguments are passed by position. Swapping two MutableState fields of the same type,
     * such as entryDeployHandled and deploySheetOpen, would still compile but would route the
     * state to the wrong parameter.
     */
    override fun invoke() {
        // The trailing flag of load keeps its default value here.
        load(
            scope,
            deployAccess,
            historyRequestGeneration,
            repository,
            projectId,
            creationState,
            entryCommitHash,
            onEntryDeploySheetOpened,
            historyPagingState,
            entryDeployHandled,
            deploySheetOpen,
        )
    }
}
