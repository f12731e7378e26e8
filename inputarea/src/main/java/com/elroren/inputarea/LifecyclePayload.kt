/*
 * Lifecycle event payload whose only data is an optional input-area model.
 */
package com.elroren.inputarea

data class LifecyclePayload(
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    /**
     * Returns a copy with the model set, leaving the receiver unchanged.
     */
    override fun withModel(model: InputAreaModel): LifecyclePayload = copy(model = model)
}
