/*
 * Picker-open event payload carrying the current attachment count and the selection limit;
 * withModel copies it with the model set.
 */
package com.elroren.inputarea

data class FilePickerOpenPayload(
  val currentAttachmentCount: Int,
  val maxSelection: Int,
  override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
  override fun withModel(model: InputAreaModel): FilePickerOpenPayload {
    return copy(model = model)
  }
}
