/*
 * Bundles a photo reference with its paired video reference, passed to saveLivePhoto as one
 * request.
 */
package com.elroren.runtime.media

import com.elroren.runtime.file.CozeFileRef

data class CozeLivePhotoSaveRequest(
    val photo: CozeFileRef,
    val pairedVideo: CozeFileRef,
)
