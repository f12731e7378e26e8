/*
 * Adapts suspending upgrade flows to plain callbacks: each helper launches its flow on the given
 * CoroutineScope and returns at once, so the work lives and is cancelled with that scope. The
 * conversation settings, project member and profile variants differ only in which flow they start
 * and which state they pass on.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.UpgradeDialogRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Wraps the suspending upgrade flow in a launch, so a plain callback can start it without waiting.
 */
private fun CoroutineScope.conversationSettingsUpgradeRequested(
    upgradeDialogHost: CozeUpgradeDialogHost,
    subscriptionReturnWaiting: MutableState<Boolean>,
    request: UpgradeDialogRequest
) {
    launch {
        conversationSettingsUpgrade(
            upgradeDialogHost = upgradeDialogHost,
            request = request,
            subscriptionReturnWaiting = subscriptionReturnWaiting
        )
    }
}

/**
 * Same launch wrapper as above, with the repositories also passed to projectMemberUpgrade.
 */
private fun CoroutineScope.projectMemberUpgradeRequested(
    upgradeDialogHost: CozeUpgradeDialogHost,
    subscriptionReturnWaiting: MutableState<Boolean>,
    repositories: CozeProductionRepositories,
    request: UpgradeDialogRequest
) {
    launch {
        projectMemberUpgrade(
            upgradeDialogHost = upgradeDialogHost,
            request = request,
            subscriptionReturnWaiting = subscriptionReturnWaiting,
            repositories = repositories
        )
    }
}

/**
 * Unlike the two helpers above, it takes the scope as a parameter and passes arguments to
 * profileUpgradeFlow by position rather than by name, so reordering them changes which parameter
 * each one lands in.
 */
private fun showProfileUpgradeDialog(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    retrying: MutableState<Boolean>,
    repositories: CozeProductionRepositories,
    resourceRefreshCounter: MutableState<Int>,
    request: UpgradeDialogRequest,
) {
    scope.launch { profileUpgradeFlow(host, request, retrying, repositories, resourceRefreshCounter) }
}
