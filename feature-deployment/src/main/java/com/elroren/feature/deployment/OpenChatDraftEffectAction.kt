/*
 * Passes an OpenChatDraft effect's draft to the callback; any other effect subtype fails the cast.
 */
package com.elroren.feature.deployment

internal class OpenChatDraftEffectAction(
    private val onOpenChatDraft: suspend (DeploymentChatDraft) -> Unit,
    private val effect: DeploymentEffect
) {
    suspend operator fun invoke() {
        onOpenChatDraft((effect as DeploymentEffect.OpenChatDraft).draft)
    }
}
