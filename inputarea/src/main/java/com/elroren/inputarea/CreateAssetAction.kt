/*
 * Suspending callable that forwards each invocation to the controller's create call.
 */
package com.elroren.inputarea

private class CreateAssetAction(
    private val controller: AssetUploadController,
) {
    suspend operator fun invoke() {
        controller.create()
    }
}
