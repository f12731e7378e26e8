/*
 * A disposable effect result that abandons the owner's active frozen credit restore when disposed,
 * but only while that restore is still awaiting confirmation.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

internal class FrozenCreditRestoreDisposable(
    private val frozenRestoreOwner: CozeFrozenCreditRestoreOwner,
    private val frozenRestoreScope: CozeFrozenCreditRestoreScope,
) : DisposableEffectResult {
    override fun dispose() {
        val intent: CozeFrozenCreditRestoreIntent? = frozenRestoreOwner.activeIntent
        // A null intent, or one no longer awaiting confirmation, is left untouched. Abandoning
        // passes this disposable's own scope as the current scope.
        if (intent != null && frozenRestoreOwner.isAwaitingConfirmation(intent.token)) {
            frozenRestoreOwner.abandonAwaitingConfirmation(
                token = intent.token,
                currentScope = frozenRestoreScope,
            )
        }
    }
}
