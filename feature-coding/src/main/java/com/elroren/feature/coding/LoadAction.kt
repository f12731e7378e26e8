/*
 * Wraps a load of the project's deploy data as a no-argument callback. LoadAction captures a
 * smaller set of state than the access actions and passes it to load when invoked. load reads the
 * state holders only at that moment, not at construction.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Implements () -> Unit so it can stand in for a plain lambda. Being private, it can only be built
 * within this file.
 */
private class LoadAction(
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
    override fun invoke() {
        // load calls its scope parameter coroutineScope, so the captured scope is passed under
        // that name.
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
    )
    }
}
