/*
 * Function object that hands each chosen category straight to the controller's
 * updateCreateCategory.
 */
package com.elroren.inputarea

private class UpdateCreateCategoryAction(
    private val controller: AssetUploadController,
) : (AssetCreateCategory) -> Unit {
    override fun invoke(category: AssetCreateCategory) {
        controller.updateCreateCategory(category)
    }
}
