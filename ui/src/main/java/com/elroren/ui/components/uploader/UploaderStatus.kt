/*
 * Lists three states, idle, uploading and uploaded, visible only inside this module.
 */
package com.elroren.ui.components.uploader

internal enum class UploaderStatus {
    Idle,
    Uploading,
    Uploaded,
}
