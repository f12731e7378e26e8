/*
 * Click handler for one album that stores its id and name as the selection and hides the album
 * list. It then calls getPhotos(album.id, 200) in the given scope and passes any failure to
 * onError.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AlbumSelectClick(
    private val album: AlbumInfo,
    private val scope: CoroutineScope,
    private val selectedAlbumId: MutableState<String?>,
    private val selectedAlbumName: MutableState<String>,
    private val showAlbums: MutableState<Boolean>,
    private val onError: (Throwable) -> Unit,
    private val dataSource: NativeAlbumDataSource,
    private val photos: MutableState<List<AlbumPhotoInfo>>
) : () -> Unit {
    override fun invoke() {
        selectedAlbumId.value = album.id
        selectedAlbumName.value = album.name
        showAlbums.value = false
        scope.launch {
            runCatching { dataSource.getPhotos(album.id, 200) }.onSuccess {
                // Drops the result if another album was picked while loading, so a late response
                // cannot replace the newer album's photos.
                if (selectedAlbumId.value == album.id) photos.value = it.photos
            }.onFailure {
                onError(it)
            }
        }
    }
}
