/*
 * Opens the voiceprint upgrade dialog through the bridge, then tells onResult whether it actually
 * opened.
 */
package com.elroren.launcher

import com.elroren.feature.listening.ListeningVoiceprintUpgradeCallbacks

internal class CozeProductionListeningVoiceprintUpgradeOpener(
    private val onResult: (Boolean) -> Unit,
    private val voiceprintUpgradeDialogBridge: CozeProductionListeningUpgradeDialogBridge,
    private val callbacks: ListeningVoiceprintUpgradeCallbacks,
) {
    suspend operator fun invoke() {
        val request = cozeProductionListeningVoiceprintUpgradeRequest()
        val result = voiceprintUpgradeDialogBridge.open(
            request = request,
            callbacks = CozeUpgradeDialogCallbacks(
                requestExit = {
                    // Always notify the listening callbacks, even if the dismiss action throws.
                    try {
                        // Runs the exit action supplied by the dialog before onDismissed is
                        // called.
                        it()
                    } finally {
                        callbacks.onDismissed()
                    }
                },
                onSubscriptionActivated = callbacks.onSubscriptionActivated,
            ),
        )
        // Any result other than Opened reports false.
        onResult(result is CozeUpgradeDialogOpenResult.Opened)
    }
}
