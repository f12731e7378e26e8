/*
 * Binds one template so that calling it runs controller.select with that template's id;
 * PptTemplateItemContent uses it for card clicks.
 */
package com.elroren.inputarea

internal class SelectTemplateAction(
    private val controller: PptInteractionController,
    private val template: PptTemplate,
) : () -> Unit {
    override fun invoke() = controller.select(template.id)
}
