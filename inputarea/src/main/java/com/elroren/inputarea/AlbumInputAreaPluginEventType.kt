/*
 * Album plugin event names, all prefixed plugin.album, covering commit, picker opening, photo
 * selection, removal, loading and errors.
 */
package com.elroren.inputarea

object AlbumInputAreaPluginEventType {
    const val Commit: String = "plugin.album.commit"
    const val PickerOpen: String = "plugin.album.picker.open"
    const val PhotoSelect: String = "plugin.album.photo.select"
    const val PhotoRemove: String = "plugin.album.photo.remove"
    const val PhotosLoad: String = "plugin.album.photos.load"
    const val Error: String = "plugin.album.error"
}
