/*
 * Event payload naming a removed segment; withModel returns a copy carrying the given model.
 */
package com.elroren.inputarea

data class SegmentRemovePayload(
    val segment: InputSegment,
    override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
    override fun withModel(model: InputAreaModel): SegmentRemovePayload = copy(model = model)
}
