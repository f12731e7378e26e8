/*
 * Error event payload that records the error and the phase it occurred in; withModel returns a
 * copy with the model attached.
 */
package com.elroren.inputarea

data class FilePickerErrorPayload(
  val error: Any,
  val phase: String,
  override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
  override fun withModel(model: InputAreaModel): FilePickerErrorPayload {
    return copy(model = model)
  }
}
