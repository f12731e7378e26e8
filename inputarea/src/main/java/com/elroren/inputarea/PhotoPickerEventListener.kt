/*
 * Function object that passes each photo picker event to the plugin's handlePhotoPickerEvent.
 */
package com.elroren.inputarea

private class PhotoPickerEventListener(
    private val plugin: AlbumInputAreaPlugin,
) : (AlbumPhotoPickerEvent) -> Unit {
    override fun invoke(event: AlbumPhotoPickerEvent) {
        plugin.handlePhotoPickerEvent(event)
    }
}
