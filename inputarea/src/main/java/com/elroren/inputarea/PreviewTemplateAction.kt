/*
 * Binds one template so that calling it runs controller.preview with that template's id.
 */
package com.elroren.inputarea

internal class PreviewTemplateAction(
    private val controller: PptInteractionController,
    private val template: PptTemplate,
) : () -> Unit {
    override fun invoke() = controller.preview(template.id)
}
