/*
 * Sends a collaboration deploy notice for a project. The non-suspend entry point runs only for
 * collaborator access and when no send is in flight. It sets noticeSending and launches the
 * worker. The worker turns the repository result into feedback, clears noticeSending, records
 * whether the notice was sent, and shows the feedback message as a success or error toast.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun sendDeployNotice(
    repository: CodingDeployRepository,
    projectId: String,
    noticeSending: MutableState<Boolean>,
    noticeSent: MutableState<Boolean>,
) {
    // collaborationDeployNoticeFeedback maps the repository result to a sent flag and a
    // user-facing message used by both toast branches.
    val feedback = collaborationDeployNoticeFeedback(
        repository.sendCollaborationDeployNotice(projectId),
    )
    // The sending flag is cleared before the toast, whatever the outcome, so the entry guard at
    // the next call lets a retry through.
    noticeSending.value = false
    noticeSent.value = feedback.sent
    if (feedback.sent) {
        CozeToastManager.showSuccess(feedback.message)
    } else {
        CozeToastManager.showError(feedback.message)
    }
}

/**
 * Sends the collaborator's deploy notice in scope: only for a collaborator, and not while one is
 * already being sent.
 */
internal fun sendDeployNotice(
    scope: CoroutineScope,
    deployAccess: MutableState<out CodingDeployAccess?>,
    noticeSending: MutableState<Boolean>,
    noticeSent: MutableState<Boolean>,
    repository: CodingDeployRepository,
    projectId: String,
) {
    // Any other access, including null, returns without sending, as does a call made while a send
    // is already in progress.
    if (deployAccess.value !is CodingDeployAccess.Collaborator || noticeSending.value) return
    noticeSending.value = true
    scope.launch { sendDeployNotice(repository, projectId, noticeSending, noticeSent) }
}
