/*
 * Turns the deploy-notice request into a no-argument callback. It captures the access state, both
 * notice flags, the repository and the project id, then hands them to sendDeployNotice when
 * invoked.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployRepository
import kotlinx.coroutines.CoroutineScope

private class SendDeployNoticeAction(
    private val scope: CoroutineScope,
    private val deployAccess: MutableState<CodingDeployAccess?>,
    private val noticeSending: MutableState<Boolean>,
    private val noticeSent: MutableState<Boolean>,
    private val repository: CodingDeployRepository,
    private val projectId: String,
) : () -> Unit {
    override fun invoke() {
        // The notice flags go as MutableState holders, so sendDeployNotice reads their values at
        // call time.
        sendDeployNotice(
        scope = scope,
        deployAccess = deployAccess,
        noticeSending = noticeSending,
        noticeSent = noticeSent,
        repository = repository,
        projectId = projectId,
    )
    }
}
