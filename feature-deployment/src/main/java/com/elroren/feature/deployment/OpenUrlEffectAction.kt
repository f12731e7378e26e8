/*
 * Passes an OpenUrl effect's url to the callback; any other effect subtype fails the cast.
 */
package com.elroren.feature.deployment

internal class OpenUrlEffectAction(
    private val onOpenUrl: suspend (String) -> Unit,
    private val effect: DeploymentEffect
) {
    suspend operator fun invoke() {
        onOpenUrl((effect as DeploymentEffect.OpenUrl).url)
    }
}
