/*
 * Adapts controller.retryTemplates into a no-argument function that forwards each call unchanged.
 */
package com.elroren.inputarea

internal class RetryTemplatesAction(private val controller: PptInteractionController) : () -> Unit {
    override fun invoke() = controller.retryTemplates()
}
