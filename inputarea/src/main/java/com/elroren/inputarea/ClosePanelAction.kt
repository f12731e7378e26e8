/*
 * Exposes controller.closePanel as a no-argument function that forwards each call unchanged.
 */
package com.elroren.inputarea

internal class ClosePanelAction(private val controller: PptInteractionController) : () -> Unit {
    override fun invoke() = controller.closePanel()
}
