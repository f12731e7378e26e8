/*
 * Downloads the items of a plugin file request and hands the resulting files to the host share
 * sheet, under a mutex so that only one request runs at a time. When the platform download service
 * is allowed and every item is an http(s) link, each link is queued with that service and polled
 * until done. Otherwise each item is decoded or fetched into memory, size-checked and written to
 * cache before sharing. Each step reports a numbered state transition to the observer, and cache
 * files that were shared are deleted only when the next download begins.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.service.PluginDownloadContent
import com.elroren.plugin.runtime.service.PluginExternalContentFault
import com.elroren.plugin.runtime.service.PluginExternalContentFaultKind
import com.elroren.plugin.runtime.service.PluginFileDownloadPort
import com.elroren.plugin.runtime.service.PluginFileDownloadRequest
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.transfer.CozeFileDownloadQueryResult
import com.elroren.runtime.transfer.CozeFileDownloadService
import com.elroren.runtime.transfer.CozeFileDownloadState
import com.elroren.runtime.transfer.CozeFileDownloadStatus
import com.elroren.runtime.transfer.queryDownloadResult
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import com.elroren.web.policy.WebUrl
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import kotlin.io.encoding.Base64
import kotlin.text.Regex

/** Downloads plugin content into files and shares them; shared cache files are kept until the next download. */
internal class ProductionPluginFileDownloadPort(
    private val runtime: CozeRuntimeDepend,
    private val allowPlatformResourceLinkDownload: Boolean = false,
    private val actionExecution: ActionExecutionContract? = null,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGeneration: Long = 0,
) : PluginFileDownloadPort {
    /**
     * Guards the whole download call, so retainedShareFiles is only read or changed by one request
     * at a time.
     */
    private val operationMutex = Mutex()
    /**
     * Cache files already handed to share; they stay on disk until deleteRetainedShareFiles runs
     * at the start of the next download.
     */
    private val retainedShareFiles = mutableListOf<CozeFileRef>()
    /**
     * One in-memory item for the cache-write path, with the name before sanitizing and the MIME
     * type already chosen.
     */
    data class DownloadEntry(val name: String, val mimeType: String, val bytes: ByteArray)

    /**
     * Deletes the previous share's files first, then runs the private overload, wrapped by the
     * action contract when one is configured so the task gets an ActionToken.
     */
    override suspend fun download(request: PluginFileDownloadRequest) {
        operationMutex.withLock {
            deleteRetainedShareFiles()
            // Copies the nullable property into a local so the null check smart-casts it for the
            // call below.
            val actionExecution = actionExecution
            if (actionExecution != null) {
                actionExecution.execute(DownloadActionDescriptor) { token -> download(request, token) }
            } else {
                download(request, null)
            }
        }
    }

    /**
     * Validates the request, runs it down either the platform path or the cache-write path, shares
     * the files, and maps every failure to a PluginExternalContentFault. The cache-write path owns
     * preparedFiles until share succeeds.
     */
    private suspend fun download(request: PluginFileDownloadRequest, token: ActionToken?) {
        var totalBytes = 0L
        // Shared across items so each chosen file name is unique within this request.
        val usedNames = mutableSetOf<String>()
        val preparedFiles = mutableListOf<CozeFileRef>()
        val nativeDownloads = request.contents.all { content ->
            content is PluginDownloadContent.ResourceLink &&
                (content.uri.startsWith("https://", ignoreCase = true) ||
                    content.uri.startsWith("http://", ignoreCase = true))
        }
        // Non-null only when the constructor flag allows it and every item qualified above; one
        // non-link item sends the whole request down the cache-write path.
        val nativeDownloadService = runtime.fileDownload
            .takeIf { allowPlatformResourceLinkDownload && nativeDownloads }
        var status = "requested"
        var sequence = 0L
        // Records a move from the current status to element with a rising revision. On success the
        // revisions run 1 for requested, 2 for downloading, 3 for sharing and 4 for completed.
        // Observer errors are logged and swallowed, but cancellation is rethrown.
        fun transition(event: String, element: String) {
            sequence += 1
            val descriptor = TransitionDescriptor(
                machineId = "plugin_file_download",
                machineVersion = 1,
                actionId = token?.actionId,
                fromState = status,
                event = event,
                toState = element,
                outcome = TransitionOutcome.APPLIED,
                stateRevision = sequence,
                requestGeneration = null,
                accountGeneration = accountGeneration,
                flags = mapOf(
                    "native" to (nativeDownloadService != null).toString(),
                    "terminal" to (element in setOf("completed", "failed", "cancelled")).toString(),
                ),
            )
            // The status is updated before record is called, so a failing observer does not leave
            // the state behind.
            status = element
            try {
                transitionObserver.record(descriptor)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Throwable) {
                // Logging is wrapped too, so a broken logger cannot turn a reporting problem into
                // a download failure.
                runCatching {
                    runtime.logger.log(
                        CozeLogLevel.Warn,
                        "PluginDownload",
                        "transition_report_failed",
                        cause,
                    )
                }
            }
        }
        // The first transition goes from requested to requested, which gives the starting state
        // revision 1.
        transition("initialize", "requested")
        try {
            // Allows 1 to 20 items; 21 or 0 items fail as INVALID_ARGUMENT. On the platform path
            // this count is the only size limit applied.
            if (request.contents.isEmpty() || request.contents.size > MaxEntries) invalidDownload()
            transition("download_started", "downloading")
            if (nativeDownloadService != null) {
                // Items are fetched one after another in order; a failure stops the loop, and
                // files already downloaded are not deleted here.
                val downloadedFiles = request.contents.mapIndexed { index, content ->
                    val link = content as PluginDownloadContent.ResourceLink
                    downloadViaPlatform(
                        service = nativeDownloadService,
                        content = link,
                        index = index,
                        usedNames = usedNames,
                        token = token,
                    )
                }
                // Stops before sharing if the caller was cancelled while the last poll was
                // finishing.
                currentCoroutineContext().ensureActive()
                transition("download_completed", "sharing")
                runtime.file.share(
                    CozeShareRequest(
                        files = downloadedFiles,
                        title = "Plugin download",
                    ),
                )
            } else {
                // Cache-write path: each item is turned into bytes, checked against the limits,
                // and written to cache before the next item is handled.
                request.contents.forEachIndexed { index, content ->
                    val entry = when (content) {
                        is PluginDownloadContent.Resource -> {
                            // Text wins over blobBase64 when both are set; if neither is present
                            // the item is invalid.
                            val bytes = content.text?.encodeToByteArray()
                                ?: content.blobBase64?.let { decodeCanonicalBase64(it) }
                                ?: invalidDownload()
                            // A missing name falls back to the uri, then to resource-N with N
                            // counted from 1. A blank MIME type counts as missing and defaults by
                            // whether the item was text.
                            DownloadEntry(
                                name = content.name ?: fileNameFromUri(content.uri, "resource-${index + 1}"),
                                mimeType = content.mimeType
                                    ?.takeIf { it.isNotBlank() }
                                    ?: if (content.text != null) "text/plain;charset=utf-8" else "application/octet-stream",
                                bytes = bytes,
                            )
                        }
                        is PluginDownloadContent.ResourceLink -> downloadPublicResource(content, index)
                    }
                    // A single item over 16 MiB (16,777,216 bytes) fails as TOO_LARGE.
                    if (entry.bytes.size > MaxFileBytes) tooLarge()
                    totalBytes += entry.bytes.size
                    // The running total is checked after each item, so four 16 MiB items
                    // (67,108,864 bytes) pass, but any byte beyond that fails on the item that
                    // crosses the limit.
                    if (totalBytes > MaxTotalBytes) tooLarge()
                    // The fallback is download-N.bin, so the third item becomes download-3.bin
                    // when its name is unusable.
                    val preferredName = sanitizeFileName(entry.name, "download-${index + 1}.bin")
                    val uniqueName = uniqueFileName(preferredName, usedNames)
                    // Each written file is tracked at once, so a later failure lets the finally
                    // block delete it; a null result from writeBytes is treated as an upstream
                    // error.
                    preparedFiles += runtime.file.writeBytes(
                        CozeWriteFileRequest(
                            directory = CozeFileDirectory.Cache,
                            name = uniqueName,
                            mimeType = entry.mimeType,
                            bytes = entry.bytes,
                        ),
                    ) ?: throw PluginExternalContentFault(
                        PluginExternalContentFaultKind.UPSTREAM_ERROR,
                        "downloadFile",
                    )
                }
                transition("download_completed", "sharing")
                // The list is copied so that clearing preparedFiles below does not empty what
                // share received.
                val shared = preparedFiles.toList()
                runtime.file.share(
                    CozeShareRequest(
                        files = shared,
                        title = "Plugin download",
                    ),
                )
                // Ownership moves to retention only after share returns. If share throws, the
                // files stay in preparedFiles and are deleted in finally.
                retainedShareFiles += shared
                preparedFiles.clear()
            }
            // Reached by both paths only after share has returned.
            transition("share_completed", "completed")
        } catch (cause: CancellationException) {
            // Cancellation is reported and rethrown unchanged, so structured cancellation still
            // works.
            transition("cancelled", "cancelled")
            throw cause
        } catch (fault: PluginExternalContentFault) {
            // Faults raised earlier, including those from the platform path, keep their kind and
            // stage.
            transition("failed", "failed")
            throw fault
        } catch (cause: Throwable) {
            // Any other error is reported as failed and wrapped as an UPSTREAM_ERROR, with the
            // original as its cause.
            transition("failed", "failed")
            throw PluginExternalContentFault(
                PluginExternalContentFaultKind.UPSTREAM_ERROR,
                "downloadFile",
                cause = cause,
            )
        } finally {
            // Share keeps these through retention; other paths may still own partial host files.
            preparedFiles.forEach { reference ->
                runCatching { runtime.file.delete(reference) }
            }
        }
    }

    /**
     * Does nothing; retained share files are removed only by the next download call.
     */
    override suspend fun release() = Unit

    /**
     * Best-effort cleanup: a failed delete is ignored, and the list is cleared anyway, so such a
     * file is no longer tracked.
     */
    private suspend fun deleteRetainedShareFiles() {
        retainedShareFiles.forEach { reference ->
            runCatching { runtime.file.delete(reference) }
        }
        retainedShareFiles.clear()
    }

    /**
     * Fetches one link into memory for the cache-write path, using the runtime HTTP client.
     */
    private suspend fun downloadPublicResource(
        content: PluginDownloadContent.ResourceLink,
        index: Int,
    ): DownloadEntry {
        // Only https is fetched here, even though http links can qualify for the platform path.
        if (!content.uri.startsWith("https://", ignoreCase = true)) {
            throw PluginExternalContentFault(
                PluginExternalContentFaultKind.PERMISSION_DENIED,
                "downloadFile",
            )
        }
        val response = runtime.http.execute(
            CozeHttpRequest(
                url = content.uri,
                context = CozeRequestContext(
                    endpointName = "plugin_runtime_public_download",
                    scene = "plugin_runtime_download",
                    accountScoped = false,
                    targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
                ),
            ),
        )
        // Any status outside 2xx, including redirects, is an upstream error.
        if (response.statusCode !in 200..299) {
            throw PluginExternalContentFault(
                PluginExternalContentFaultKind.UPSTREAM_ERROR,
                "downloadFile",
            )
        }
        // The MIME type comes from the link, then from the first value of a Content-Type header
        // matched case-insensitively, then from the octet-stream default.
        return DownloadEntry(
            name = content.name ?: fileNameFromUri(content.uri, "download-${index + 1}.bin"),
            mimeType = content.mimeType
                ?: response.headers.entries
                    .firstOrNull { it.key.equals("content-type", ignoreCase = true) }
                    ?.value
                    ?.firstOrNull()
                ?: "application/octet-stream",
            bytes = response.body,
        )
    }

    /**
     * Queues one link with the platform service, waits for it, and returns a reference to the
     * local file it produced. On any failure the queued task is removed.
     */
    private suspend fun downloadViaPlatform(
        service: CozeFileDownloadService,
        content: PluginDownloadContent.ResourceLink,
        index: Int,
        usedNames: MutableSet<String>,
        token: ActionToken?,
    ): CozeFileRef {
        val parsedUrl = WebUrl.parse(content.uri)
        val host = parsedUrl?.origin?.host.orEmpty()
        if (
            parsedUrl == null ||
            host == "localhost" ||
            host.endsWith(".localhost") ||
            host.endsWith(".local") ||
            host.endsWith(".internal") ||
            host.contains(':') ||
            host.substringAfterLast('.').matches(Regex("""(?:[0-9]+|0x[0-9a-f]+)"""))
        ) {
            throw PluginExternalContentFault(
                PluginExternalContentFaultKind.PERMISSION_DENIED,
                "downloadFile",
            )
        }
        // Uses the same naming and fallback as the cache-write path, and shares usedNames so names
        // stay unique across the whole request.
        val safeName = uniqueFileName(
            sanitizeFileName(
                content.name ?: fileNameFromUri(content.uri, "download-${index + 1}.bin"),
                "download-${index + 1}.bin",
            ),
            usedNames,
        )
        // Checked before enqueue so that a cancelled caller does not start a platform task.
        currentCoroutineContext().ensureActive()
        val taskId = service.enqueue(
            name = safeName,
            fileUrl = content.uri,
            headers = emptyMap(),
        ) ?: throw PluginExternalContentFault(
            PluginExternalContentFaultKind.UPSTREAM_ERROR,
            "downloadFile.enqueue",
        )
        val state = try {
            // Links the platform task id to the action token, when there is one, before waiting on
            // it.
            token?.let { actionExecution?.attachOperation(it, taskId.toString()) }
            val awaited = awaitNativeDownload(service, taskId)
            // A successful status without a local uri is still treated as a failure.
            if (awaited.localUri.isBlank()) {
                throw PluginExternalContentFault(PluginExternalContentFaultKind.UPSTREAM_ERROR, "downloadFile.localFileMissing")
            }
            awaited
        } catch (cause: Throwable) {
            // Removing the task also covers cancellation. A failure to remove is only logged, and
            // the original error is always the one rethrown.
            runCatching { service.remove(taskId) }
                .onFailure {
                    runCatching {
                        runtime.logger.log(
                            CozeLogLevel.Warn,
                            "PluginDownload",
                            "native_cancel_failed",
                            it,
                        )
                    }
                }
            throw cause
        }
        // The MIME type is empty when the link gave none, and the size comes from the platform's
        // byte count.
        return CozeFileRef(
            uri = state.localUri,
            name = safeName,
            mimeType = content.mimeType.orEmpty(),
            sizeBytes = state.downloadedBytes,
        )
    }

    /**
     * Polls every 250 ms until the task succeeds or fails. Running and Paused both keep waiting,
     * with no overall time limit while the state is available.
     */
    private suspend fun awaitNativeDownload(
        service: CozeFileDownloadService,
        taskId: Long,
    ): CozeFileDownloadState {
        var unavailableMillis = 0L
        while (true) {
            currentCoroutineContext().ensureActive()
            when (val result = service.queryDownloadResult(taskId)) {
                is CozeFileDownloadQueryResult.Available -> {
                    // Only consecutive unavailable results count toward the timeout; any available
                    // state resets the count.
                    unavailableMillis = 0
                    val state = result.state
                    when (state.status) {
                        CozeFileDownloadStatus.Successful -> return state
                        CozeFileDownloadStatus.Failed -> throw PluginExternalContentFault(
                            kind = PluginExternalContentFaultKind.UPSTREAM_ERROR,
                            stage = "downloadFile.native",
                            cause = IllegalStateException("Native download failed: reason=${state.reason}"),
                        )
                        CozeFileDownloadStatus.Running,
                        CozeFileDownloadStatus.Paused,
                        -> Unit
                    }
                }
                CozeFileDownloadQueryResult.TaskMissing -> throw PluginExternalContentFault(
                    kind = PluginExternalContentFaultKind.UPSTREAM_ERROR,
                    stage = "downloadFile.taskMissing",
                )
                CozeFileDownloadQueryResult.TemporarilyUnavailable -> {
                    // Each unavailable result adds 250 ms, so after 120 in a row the count reaches
                    // 30,000 and the 121st unavailable result throws a retryable fault.
                    if (unavailableMillis >= NativeQueryUnavailableTimeoutMillis) {
                        throw PluginExternalContentFault(
                            kind = PluginExternalContentFaultKind.TEMPORARILY_UNAVAILABLE,
                            stage = "downloadFile.queryTimeout",
                            retryable = true,
                        )
                    }
                    unavailableMillis += NativeDownloadPollMillis
                }
            }
            delay(NativeDownloadPollMillis)
        }
    }

    /**
     * Rejects invalid Base64, and also any input whose re-encoding differs from the original text,
     * so only one spelling is accepted for a given byte array.
     */
    private fun decodeCanonicalBase64(value: String): ByteArray {
        val decoded = try {
            Base64.Default.decode(value)
        } catch (_: IllegalArgumentException) {
            invalidDownload()
        }
        if (Base64.Default.encode(decoded) != value) invalidDownload()
        return decoded
    }

    /**
     * Typed as Nothing so it can be used in elvis chains and if statements as an expression that
     * never returns.
     */
    private fun invalidDownload(): Nothing = throw PluginExternalContentFault(
        PluginExternalContentFaultKind.INVALID_ARGUMENT,
        "downloadFile",
    )

    private fun tooLarge(): Nothing = throw PluginExternalContentFault(
        PluginExternalContentFaultKind.TOO_LARGE,
        "downloadFile",
    )

    /**
     * Limits shared by both paths: 20 items per request, 16 MiB per item and 64 MiB in total on
     * the cache-write path, plus the poll interval and the unavailability timeout for platform
     * downloads.
     */
    private companion object {
        const val MaxEntries = 20
        const val MaxFileBytes = 16 * 1024 * 1024
        const val MaxTotalBytes = 64L * 1024 * 1024
        const val NativeDownloadPollMillis = 250L
        const val NativeQueryUnavailableTimeoutMillis = 30_000L
        // Identifies the download to the action contract when one is configured.
        val DownloadActionDescriptor = ActionDescriptor(
            "plugin-runtime",
            "file_download",
            "download",
            "download_share",
        )
    }
}
