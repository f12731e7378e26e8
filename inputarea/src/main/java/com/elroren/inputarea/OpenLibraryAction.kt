/*
 * Adapts controller.openLibrary into a no-argument function that forwards each call unchanged.
 */
package com.elroren.inputarea

internal class OpenLibraryAction(private val controller: PptInteractionController) : () -> Unit {
    override fun invoke() = controller.openLibrary()
}
