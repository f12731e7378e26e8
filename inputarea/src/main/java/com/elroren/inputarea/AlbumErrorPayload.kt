/*
 * Carries an album error with its phase; withModel copies it, attaching the given model.
 */
package com.elroren.inputarea

internal data class AlbumErrorPayload(
    val error: Throwable,
    val phase: String,
    override val model: InputAreaModel? = null
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): AlbumErrorPayload = copy(model = model)
}
