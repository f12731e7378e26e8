/*
 * Treats the upload repository as ready once it is initialized or closed.
 */
package com.elroren.data.transfer

private class UploadReadyCheck {
    operator fun invoke(state: CloudDriveFileTransferRepository.UploadRepositoryState): Boolean =
        state.initialized || state.closed
}
