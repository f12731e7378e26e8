/*
 * Function object that passes the given index unchanged to the controller's selectCreateFile.
 */
package com.elroren.inputarea

private class SelectCreateFileAction(
    private val controller: AssetUploadController,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        controller.selectCreateFile(index)
    }
}
