package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun sendDeployNotice(
    repository: CodingDeployRepository,
    projectId: String,
    noticeSending: MutableState<Boolean>,
    noticeSent: MutableState<Boolean>,
) {
    // feedback.sent picks the toast type and sets noticeSent, so a failed send leaves it false.
    val feedback = collaborationDeployNoticeFeedback(
        repository.sendCollaborationDeployNotice(projectId),
    )
    noticeSending.value = false
    noticeSent.value = feedback.sent
    if (feedback.sent) {
        CozeToastManager.showSuccess(feedback.message)
    } else {
        CozeToastManager.showError(feedback.message)
    }
}
