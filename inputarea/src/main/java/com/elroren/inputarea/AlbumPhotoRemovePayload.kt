/*
 * Payload naming the photo to remove, with an optionally attached model.
 */
package com.elroren.inputarea

data class AlbumPhotoRemovePayload(
    val photoId: String,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    /**
     * copy keeps photoId and leaves this instance unchanged.
     */
    override fun withModel(model: InputAreaModel): AlbumPhotoRemovePayload {
        return copy(model = model)
    }
}
