/*
 * Packs everything needed to download the currently shown image into one object that can be passed
 * wherever a no-argument callback is expected. Calling it hands those values to
 * downloadCurrentImage.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.permission.CozePermissionRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Two policies are held. effectiveActionPolicy goes to the policy parameter and actionPolicy goes
 * to actionPolicy. Here shareId may be null.
 */
private class ClawImageDownloadCurrentImage(
    private val effectiveActionPolicy: ClawImageEffectiveActionPolicy,
    private val currentImage: ClawImageItem,
    private val scope: CoroutineScope,
    private val downloadInFlight: MutableState<Boolean>,
    private val permissionRequester: CozePermissionRequester,
    private val filePreviewRepository: FilePreviewRepository,
    private val shareId: String?,
    private val actionPolicy: ClawImageActionPolicy,
    private val fileTransferRepository: FileTransferRepository,
    private val productTrackingReporter: ImageProductTrackingReporter,
    private val sessionId: String,
) : () -> Unit {
    /**
     * Every call forwards the same captured item and holders. downloadInFlight is a MutableState,
     * so downloadCurrentImage sees whatever value it has when the call is made.
     */
    override fun invoke() {
        downloadCurrentImage(
            policy = effectiveActionPolicy,
            item = currentImage,
            scope = scope,
            downloadInFlightState = downloadInFlight,
            permissionRequester = permissionRequester,
            filePreviewRepository = filePreviewRepository,
            shareId = shareId,
            actionPolicy = actionPolicy,
            fileTransferRepository = fileTransferRepository,
            productTrackingReporter = productTrackingReporter,
            sessionId = sessionId,
        )
    }
}
