/*
 * Gives the three phases an upload can be in: Uploading, Success, Error.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

enum class FileReferenceUploadStatus {
    Uploading,
    Success,
    Error,
}
