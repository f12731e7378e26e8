/*
 * Bundles the deploy-access screen state into a single no-argument callback. LoadAccessAction
 * holds the Compose state holders, the repository, the project id and the entry commit hash, and
 * invoke hands all of them to loadAccess by name. The holders are kept as MutableState references,
 * not as their values. So loadAccess reads whatever the screen state holds when the callback runs,
 * and anything it writes goes to the same holders the UI observes. Only entryCommitHash and
 * projectId are plain strings, fixed when the action is built.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingProductionEnv
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing () -> Unit lets an instance be passed anywhere a plain no-argument lambda is
 * expected. Being private, it can only be built by code in this file.
 */
private class LoadAccessAction(
    private val entryCommitHash: String,
    private val scope: CoroutineScope,
    private val accessRequestGeneration: MutableState<Int>,
    private val historyRequestGeneration: MutableState<Int>,
    private val deployAccess: MutableState<CodingDeployAccess?>,
    private val accessLoading: MutableState<Boolean>,
    private val accessError: MutableState<String?>,
    private val noticeSending: MutableState<Boolean>,
    private val noticeSent: MutableState<Boolean>,
    private val creationState: MutableState<CodingDeployCreationState>,
    private val historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    private val deploySheetOpen: MutableState<Boolean>,
    private val versionSheetOpen: MutableState<Boolean>,
    private val resourceSheetOpen: MutableState<Boolean>,
    private val cloudDeviceSheetOpen: MutableState<Boolean>,
    private val selectedHistory: MutableState<CodingDeployRecord?>,
    private val rollbackHistory: MutableState<CodingDeployRecord?>,
    private val selectedProduction: MutableState<CodingProductionEnv?>,
    private val productionQrCodes: MutableState<List<CodingProductionQrCodeModel>>,
    private val stopDialogOpen: MutableState<Boolean>,
    private val pauseDialogOpen: MutableState<Boolean>,
    private val resumeDialogOpen: MutableState<Boolean>,
    private val repository: CodingDeployRepository,
    private val projectId: String,
    private val onEntryDeploySheetOpened: () -> Unit,
    private val entryDeployHandled: MutableState<Boolean>,
) : () -> Unit {
    // invoke adds no check of its own. Calling it twice starts loadAccess twice with the same
    // captured references.
    override fun invoke() {
        // Every argument is passed by name. Reordering loadAccess's parameters keeps this call
        // compiling, but renaming one breaks it here.
        loadAccess(
        entryCommitHash = entryCommitHash,
        scope = scope,
        accessRequestGeneration = accessRequestGeneration,
        historyRequestGeneration = historyRequestGeneration,
        deployAccess = deployAccess,
        accessLoading = accessLoading,
        accessError = accessError,
        noticeSending = noticeSending,
        noticeSent = noticeSent,
        creationState = creationState,
        historyPagingState = historyPagingState,
        deploySheetOpen = deploySheetOpen,
        versionSheetOpen = versionSheetOpen,
        resourceSheetOpen = resourceSheetOpen,
        cloudDeviceSheetOpen = cloudDeviceSheetOpen,
        selectedHistory = selectedHistory,
        rollbackHistory = rollbackHistory,
        selectedProduction = selectedProduction,
        productionQrCodes = productionQrCodes,
        stopDialogOpen = stopDialogOpen,
        pauseDialogOpen = pauseDialogOpen,
        resumeDialogOpen = resumeDialogOpen,
        repository = repository,
        projectId = projectId,
        onEntryDeploySheetOpened = onEntryDeploySheetOpened,
        entryDeployHandled = entryDeployHandled,
    )
    }
}
