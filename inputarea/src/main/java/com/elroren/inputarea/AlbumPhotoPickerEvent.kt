/*
 * Describes a photo being selected in or removed from a picker.
 */
package com.elroren.inputarea

/**
 * Sealed, so a when over Select and Remove needs no else branch.
 */
sealed interface AlbumPhotoPickerEvent {
    val pickerId: String
    val photo: AlbumPhotoInfo

    data class Select(
        override val pickerId: String,
        override val photo: AlbumPhotoInfo,
    ) : AlbumPhotoPickerEvent

    data class Remove(
        override val pickerId: String,
        override val photo: AlbumPhotoInfo,
    ) : AlbumPhotoPickerEvent
}
