/*
 * Event payload pairing a selected album photo with its attachment; withModel returns a copy
 * holding the given model.
 */
package com.elroren.inputarea

data class AlbumPhotoSelectPayload(
    val attachment: InputAttachment,
    val photo: AlbumPhotoInfo,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): AlbumPhotoSelectPayload {
        return copy(model = model)
    }
}
