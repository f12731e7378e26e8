/*
 * Handle whose only operation is remove; what it removes is left to each implementation.
 */
package com.elroren.inputarea

interface AlbumPhotoPickerListenerHandle {
    fun remove()
}
