/*
 * String identifiers for the file picker, image picker and camera attachment actions.
 */
package com.elroren.inputarea

object InputAreaAttachmentActionId {
    const val OpenFilePicker = "attachment.file-picker.open"
    const val OpenImagePicker = "attachment.image-picker.open"
    const val OpenCamera = "attachment.camera.open"
}
