/*
 * Pairs a file reference with the kind of photo asset to save, defaulting to Auto.
 */
package com.elroren.runtime.media

import com.elroren.runtime.file.CozeFileRef

public data class CozePhotoSaveRequest(
    public val file: CozeFileRef,
    public val assetKind: CozePhotoAssetKind = CozePhotoAssetKind.Auto,
)
