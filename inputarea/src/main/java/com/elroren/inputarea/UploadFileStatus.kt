/*
 * Lifecycle of one upload entry: in progress, finished or failed.
 */
package com.elroren.inputarea

enum class UploadFileStatus {
    Uploading,
    Succeed,
    Error
}
