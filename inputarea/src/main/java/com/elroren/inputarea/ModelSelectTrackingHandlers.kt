/*
 * Groups optional callbacks for reporting picker events: the trigger shown or clicked, the
 * dropdown shown, model clicks, inaccessible models and multimodal models shown or clicked, and
 * row exposure. Each callback defaults to null, so a caller sets only the events it tracks.
 * ModelClickExposureContext carries the row's name, id, type and trigger label.
 */
package com.elroren.inputarea

data class ModelSelectTrackingHandlers(
    val onTriggerShow: ((ModelSelectTrackingContext) -> Unit)? = null,
    val onTriggerClick: ((ModelSelectTrackingContext) -> Unit)? = null,
    val onDropdownShow: ((ModelSelectTrackingContext) -> Unit)? = null,
    val onModelClick: ((ModelSelectModelClickContext) -> Unit)? = null,
    val onInaccessibleModelShow: ((ModelSelectModelClickContext) -> Unit)? = null,
    val onInaccessibleModelClick: ((ModelSelectModelClickContext) -> Unit)? = null,
    val onInaccessibleMultimodalModelShow: ((MultimodalModelSelectModelClickContext) -> Unit)? = null,
    val onInaccessibleMultimodalModelClick: ((MultimodalModelSelectModelClickContext) -> Unit)? = null,
    val onModelClickExposure: ((ModelClickExposureContext) -> Unit)? = null,
)

/** A model row shown while the model list is open, as its exposure is reported. */
data class ModelClickExposureContext(
    val modelName: String,
    val modelId: String,
    val modelType: ModelSelectModelType,
    val triggerLabel: String,
)
