/*
 * Suspending callable that forwards each call to the controller's replaceSelectedImage.
 */
package com.elroren.inputarea

private class ReplaceSelectedImageAction(
    private val controller: AssetUploadController,
) {
    suspend operator fun invoke() {
        controller.replaceSelectedImage()
    }
}
