/*
 * Synchronous no-argument function object that calls deleteSelectedImage on the controller.
 */
package com.elroren.inputarea

private class DeleteSelectedImageAction(
    private val controller: AssetUploadController,
) : () -> Unit {
    override fun invoke() {
        controller.deleteSelectedImage()
    }
}
