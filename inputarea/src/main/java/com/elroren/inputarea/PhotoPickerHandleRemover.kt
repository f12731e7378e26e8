/*
 * No-argument function that removes the wrapped picker listener handle when invoked.
 */
package com.elroren.inputarea

private class PhotoPickerHandleRemover(
    private val handle: AlbumPhotoPickerListenerHandle,
) : () -> Unit {
    override fun invoke() {
        handle.remove()
    }
}
