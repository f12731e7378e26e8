/*
 * Adapts controller.confirm into a no-argument function; MutationActions uses it as the primary
 * button's click handler.
 */
package com.elroren.inputarea

internal class ConfirmAction(private val controller: PptInteractionController) : () -> Unit {
    override fun invoke() = controller.confirm()
}
