/*
 * Forwards every one of its 26 parameters, unchanged and by name, to loadAccess. The MutableState
 * holders are passed as references, so whatever loadAccess writes to them is seen by every other
 * holder of the same objects. For example, deployRefreshLoop reads deployAccess, creationState and
 * deploySheetOpen. Request generations, access and notice flags, creation and history paging
 * state, sheet and dialog flags, selections and QR codes all flow through in this way.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingProductionEnv
import kotlinx.coroutines.CoroutineScope

/**
 * Not a suspend function. The scope is handed on unchanged, so any coroutine work loadAccess
 * starts runs in the caller's scope.
 */
internal fun entryLoadAccess(
    entryCommitHash: String?,
    scope: CoroutineScope,
    accessRequestGeneration: MutableState<Int>,
    historyRequestGeneration: MutableState<Int>,
    deployAccess: MutableState<CodingDeployAccess?>,
    accessLoading: MutableState<Boolean>,
    accessError: MutableState<String?>,
    noticeSending: MutableState<Boolean>,
    noticeSent: MutableState<Boolean>,
    creationState: MutableState<CodingDeployCreationState>,
    historyPagingState: MutableState<CodingDeployHistoryPagingState>,
    deploySheetOpen: MutableState<Boolean>,
    versionSheetOpen: MutableState<Boolean>,
    resourceSheetOpen: MutableState<Boolean>,
    cloudDeviceSheetOpen: MutableState<Boolean>,
    selectedHistory: MutableState<CodingDeployRecord?>,
    rollbackHistory: MutableState<CodingDeployRecord?>,
    selectedProduction: MutableState<CodingProductionEnv?>,
    productionQrCodes: MutableState<List<CodingProductionQrCodeModel>>,
    stopDialogOpen: MutableState<Boolean>,
    pauseDialogOpen: MutableState<Boolean>,
    resumeDialogOpen: MutableState<Boolean>,
    repository: CodingDeployRepository,
    projectId: String?,
    onEntryDeploySheetOpened: () -> Unit,
    entryDeployHandled: MutableState<Boolean>
) {
    // Named arguments keep each value matched to its parameter. This matters because many
    // parameters share a type, such as the several MutableState<Boolean> sheet and dialog flags,
    // and a positional mix-up would compile silently.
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
