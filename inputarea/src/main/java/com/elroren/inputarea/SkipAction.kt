/*
 * Adapts controller.skip into a no-argument function; MutationActions uses it for the skip button.
 */
package com.elroren.inputarea

internal class SkipAction(private val controller: PptInteractionController) : () -> Unit {
    override fun invoke() = controller.skip()
}
