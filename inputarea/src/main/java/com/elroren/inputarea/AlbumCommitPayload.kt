/*
 * Holds committed album attachments; withModel returns a copy carrying the given input-area model.
 */
package com.elroren.inputarea

internal data class AlbumCommitPayload(
    val attachments: List<InputAttachment>,
    override val model: InputAreaModel? = null
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): AlbumCommitPayload = copy(model = model)
}
