/*
 * Suspends the caller until the pending close hook's completion resolves.
 */
package com.elroren.web

internal class WebContainerEngineCloseHookCompletion(
    private val pending: PendingCloseHook,
) {

    suspend operator fun invoke() {
        pending.completion.await()
    }

}
