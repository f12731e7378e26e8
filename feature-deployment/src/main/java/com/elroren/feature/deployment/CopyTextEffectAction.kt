/*
 * Casts the stored effect to CopyText, copies its text, then shows its success message; any other
 * effect subtype throws ClassCastException.
 */
package com.elroren.feature.deployment

internal class CopyTextEffectAction(
    private val onCopyText: suspend (String) -> Unit,
    private val effect: DeploymentEffect,
    private val onShowSuccess: (String) -> Unit
) {
    suspend operator fun invoke() {
        (effect as DeploymentEffect.CopyText).let {
            onCopyText(it.text)
            onShowSuccess(it.successMessage)
        }
    }
}
