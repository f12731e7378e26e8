/*
 * Writes a non-empty QR code PNG to the cache directory under a timestamped name and passes the
 * written file to the runtime's share call. The outcome comes back as a Result rather than an
 * exception, except that cancellation is rethrown. A separate factory turns invite-QR failures
 * into error reports tagged with fixed settings and project-invite categories.
 */
package com.elroren.launcher

import com.elroren.feature.settings.ProjectInviteQrTechnicalReporter
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import com.elroren.runtime.stability.CozeSlardarReporter

import java.util.concurrent.CancellationException

import kotlinx.datetime.Clock

suspend fun CozeRuntimeDepend.shareProjectInviteQrCode(
    title: String,
    png: ByteArray
): Result<Unit> =
    try {
        // An empty array throws here, and the catch below turns it into a failed Result, so
        // nothing is written or shared.
        require(png.isNotEmpty()) { "Project invite QR PNG is empty" }
        // Epoch milliseconds in the name give shares made at different milliseconds distinct cache
        // files.
        val ref =
            file.writeBytes(
                CozeWriteFileRequest(
                    directory = CozeFileDirectory.Cache,
                    name = "project_invite_qr_${Clock.System.now().toEpochMilliseconds()}.png",
                    mimeType = "image/png",
                    bytes = png
                )
            )
        // If writeBytes returns null, listOfNotNull makes share receive an empty file list.
        file.share(
            CozeShareRequest(
                files = listOfNotNull(ref),
                title = title
            )
        )
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Rethrown rather than wrapped, so cancelling the caller is not reported as an ordinary
        // failure.
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

/**
 * Each failure becomes one error report whose message and operation category come from its
 * operation.
 */
fun createProjectInviteQrTechnicalReporter(slardar: CozeSlardarReporter): ProjectInviteQrTechnicalReporter =
    ProjectInviteQrTechnicalReporter { failure ->
        slardar.error(
            message = failure.operation.failureMessage,
            error = failure.error,
            categories =
                mapOf(
                    "module" to "settings",
                    "scene" to "project_invite",
                    "operation" to failure.operation.actionType,
                    "flow" to "invite_qr"
                )
        )
    }
