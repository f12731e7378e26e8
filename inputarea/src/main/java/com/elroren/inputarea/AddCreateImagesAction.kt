/*
 * Suspending callable that forwards each invocation to the controller's addCreateImages call.
 */
package com.elroren.inputarea

private class AddCreateImagesAction(
    private val controller: AssetUploadController,
) {
    suspend operator fun invoke() {
        controller.addCreateImages()
    }
}
