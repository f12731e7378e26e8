/*
 * File-selection event payload carrying the new attachments alongside the selected files;
 * withModel returns a copy with the model filled in.
 */
package com.elroren.inputarea

data class FilePickerFileSelectPayload(
  val attachments: List<InputAttachment>,
  val files: List<FilePickerFile>,
  override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
  override fun withModel(model: InputAreaModel): FilePickerFileSelectPayload {
    return copy(model = model)
  }
}
