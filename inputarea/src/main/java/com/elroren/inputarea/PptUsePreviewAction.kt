/*
 * Wraps the controller's usePreview call as a callback that takes no arguments.
 */
package com.elroren.inputarea

private class PptUsePreviewAction(private val controller: PptInteractionController) : () -> Unit {
    override fun invoke() = controller.usePreview()
}
