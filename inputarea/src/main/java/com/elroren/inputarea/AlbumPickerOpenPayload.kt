/*
 * Event payload opening an album picker by id with the ids already selected; the model defaults to
 * null.
 */
package com.elroren.inputarea

data class AlbumPickerOpenPayload(
    val pickerId: String,
    val selectedIds: List<String>,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): AlbumPickerOpenPayload {
        return copy(model = model)
    }
}
