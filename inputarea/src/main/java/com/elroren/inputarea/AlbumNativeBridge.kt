/*
 * Suspend calls the album plugin makes into native code: permission checks, photo and album
 * listing, single-photo fetch, camera capture, and the picker with its event listener.
 */
package com.elroren.inputarea

interface AlbumNativeBridge {
    suspend fun checkReadPermission(): String
    suspend fun requestReadPermission(): String
    suspend fun getPhotos(limit: Int, force: Boolean): AlbumPhotoListResult
    /**
     * Unless overridden, albumId is dropped and the two-argument overload answers.
     */
    suspend fun getPhotos(albumId: String?, limit: Int, force: Boolean): AlbumPhotoListResult =
        getPhotos(limit, force)
    suspend fun getAlbums(): List<AlbumInfo> = emptyList()
    suspend fun getPhoto(photoId: String, quality: Int): AlbumPhotoInfo
    suspend fun takePhoto(quality: Int): AlbumPhotoInfo? = null
    suspend fun showPhotoPicker(options: AlbumPhotoPickerOptions): AlbumPhotoPickerResult
    suspend fun addPhotoPickerListener(listener: (AlbumPhotoPickerEvent) -> Unit): AlbumPhotoPickerListenerHandle
    val supportsCamera: Boolean get() = false
}
