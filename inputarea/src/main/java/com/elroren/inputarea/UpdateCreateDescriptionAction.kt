/*
 * Function object that passes each description string, unfiltered, to the controller's
 * updateCreateDescription.
 */
package com.elroren.inputarea

private class UpdateCreateDescriptionAction(
    private val controller: AssetUploadController,
) : (String) -> Unit {
    override fun invoke(description: String) {
        controller.updateCreateDescription(description)
    }
}
