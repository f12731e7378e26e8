/*
 * Wraps the createDeploy call in a no-argument function object. It holds the scope, the Compose
 * states, the project id, the repository and the detail callback, so a caller can trigger deploy
 * creation without passing any of them.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope

private class CreateDeployAction(
    private val scope: CoroutineScope,
    private val deployAccess: MutableState<out CodingDeployAccess?>,
    private val actionRunning: MutableState<Boolean>,
    private val creationState: MutableState<CodingDeployCreationState>,
    private val projectId: String,
    private val repository: CodingDeployRepository,
    private val onOpenDeployDetail: (String) -> Unit,
    private val deploySheetOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Each invoke may start a new submission. While actionRunning is true, createDeploy
        // returns without doing anything, so repeated taps have no effect.
        createDeploy(
            scope,
            deployAccess,
            actionRunning,
            creationState,
            projectId,
            repository,
            onOpenDeployDetail,
            deploySheetOpen,
        )
    }
}
