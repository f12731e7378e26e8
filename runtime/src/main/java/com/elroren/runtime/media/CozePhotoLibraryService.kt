/*
 * Photo library contract with separate suspend calls for ordinary saves and for photo-plus-video
 * live photo saves.
 */
package com.elroren.runtime.media

interface CozePhotoLibraryService {
    suspend fun save(request: CozePhotoSaveRequest)

    suspend fun saveLivePhoto(request: CozeLivePhotoSaveRequest)
}
