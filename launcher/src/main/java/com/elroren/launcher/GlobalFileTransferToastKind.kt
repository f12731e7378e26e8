/*
 * Upload states, plus downloading and plain completed and failed outcomes for transfer toasts.
 */
package com.elroren.launcher

enum class GlobalFileTransferToastKind {
    UploadQueued,
    UploadCompleted,
    UploadFailed,
    Downloading,
    Completed,
    Failed
}
