/*
 * Deletes the items confirmed in the delete dialog through the actor, recording start, failure and
 * completion in diagnostics.
 */
package com.elroren.feature.files

import java.util.concurrent.CancellationException

internal suspend fun CloudDriveStore.runConfirmedDelete(currentOverlay: CloudDriveOverlay.DeleteConfirm) {
    interactionDiagnostics.record(mutableState.value, mutableState.value, "delete_started")
    val result = actor.delete(currentOverlay.items)
    // Cancellation is excluded below, so a cancelled delete is not logged as failed.
    val failure = result.exceptionOrNull()
    // Failures are recorded, then rethrown to the caller.
    if (failure != null && failure !is CancellationException) {
        interactionDiagnostics.record(mutableState.value, mutableState.value, "delete_failed")
    }
    // On failure this throws, so selection stays and no success feedback is emitted.
    result.getOrThrow()
    finishOperation()
    update {
        it.copy(
            selectionMode = false,
            selectedItemIds = emptySet(),
        )
    }
    emit(CloudDriveEffect.Feedback("删除成功"))
    interactionDiagnostics.record(mutableState.value, mutableState.value, "delete_completed")
}
