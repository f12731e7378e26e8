/*
 * Supplies a runtime dependency bundle to Compose UI and turns file-viewer URLs into files that
 * can be opened or shared. CozeRuntimeAppContent builds remembered failure reporters and file
 * callbacks, provides them as composition locals, and wraps the content in a permission compliance
 * provider and a full-size box. Both file callbacks go through resolveLocalFileViewerPreview. It
 * passes local URIs through unchanged and downloads HTTP(S) URLs into the cache under a name that
 * carries a hash of the URL. The classifier and reporter get a lambda that reads
 * CozeAppRecoverySignals.state.value each time it is called, not once at composition.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.feature.chat.LocalChatExecutionMediaPreviewFailureReporter
import com.elroren.feature.files.LocalCozeFileViewerFileSharer
import com.elroren.feature.files.LocalCozeFileViewerSystemOpener
import com.elroren.feature.task.LocalTaskSandboxPreviewCapability
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.AppLifecycleState
import com.elroren.runtime.appstate.CozeAppLifecycle
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.file.CozeWriteFileRequest
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.ui.components.error.LocalPageFailureClassifier
import com.elroren.ui.components.error.LocalPageFailureReporter
import com.elroren.ui.components.lottie.LocalCozeLottieAnimationPaused

@Composable
fun CozeAppContent(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

@Composable
fun CozeRuntimeAppContent(
    runtime: CozeRuntimeDepend,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // collectAsState recomposes this function on every lifecycle change, which recomputes the
    // animation-paused value provided below.
    val lifecycleState = CozeAppLifecycle.state.collectAsState()
    // With no keys, the classifier is built once and kept for as long as this composable stays in
    // the composition.
    val failureClassifier = remember {
        CozePageFailureClassifier { CozeAppRecoverySignals.state.value }
    }
    // Keyed on runtime.stability, so a different stability object gets a fresh reporter instead of
    // a stale one.
    val failureReporter = remember(runtime.stability) {
        CozePageFailureReporter(runtime.stability) { CozeAppRecoverySignals.state.value }
    }
    val chatMediaPreviewFailureReporter = remember(runtime.stability) {
        createChatExecutionMediaPreviewFailureReporter(runtime.stability)
    }
    // The explicit suspend function type lets the lambda call the suspend helper. Keying on
    // runtime means a new runtime gets a new callback rather than one that captured the old
    // runtime.
    val fileViewerSystemOpener = remember<suspend (String, String, String) -> Unit>(runtime) {
        { url: String, fileName: String, mimeType: String ->
            openLocalFileViewerPreview(runtime, url, fileName, mimeType)
        }
    }
    val fileViewerFileSharer = remember<suspend (String, String, String) -> Unit>(runtime) {
        { url: String, fileName: String, mimeType: String ->
            shareLocalFileViewerPreview(runtime, url, fileName, mimeType)
        }
    }
    CompositionLocalProvider(
        LocalCozeRuntime provides runtime,
        LocalCozeFileViewerSystemOpener provides fileViewerSystemOpener,
        LocalCozeFileViewerFileSharer provides fileViewerFileSharer,
        LocalTaskSandboxPreviewCapability provides ProductionTaskSandboxPreviewCapability,
        LocalPageFailureClassifier provides failureClassifier,
        LocalPageFailureReporter provides failureReporter,
        LocalChatExecutionMediaPreviewFailureReporter provides chatMediaPreviewFailureReporter,
        // Animations are paused whenever the app is not in the foreground.
        LocalCozeLottieAnimationPaused provides (lifecycleState.value.lifecycleState != AppLifecycleState.FOREGROUND),
    ) {
        // The caller's modifier goes to the permission provider, so the inner CozeAppContent gets
        // the default Modifier.
        CozePermissionComplianceProvider(
            runtime = runtime,
            modifier = modifier,
        ) {
            CozeAppContent(content = content)
        }
    }
}

suspend fun openLocalFileViewerPreview(
    runtime: CozeRuntimeDepend,
    url: String,
    fileName: String,
    mimeType: String,
) {
    runtime.file.open(resolveLocalFileViewerPreview(runtime, url, fileName, mimeType))
}

suspend fun shareLocalFileViewerPreview(
    runtime: CozeRuntimeDepend,
    url: String,
    fileName: String,
    mimeType: String,
) {
    val previewFile = resolveLocalFileViewerPreview(runtime, url, fileName, mimeType)
    // Strips the query and any slash- or backslash-separated path, so "docs/report.pdf?v=2" is
    // shared as "report.pdf". A blank result falls back to the resolved file's name.
    val shareName = fileName.substringBefore('?').substringAfterLast('/').substringAfterLast('\\')
        .ifBlank { previewFile.name }
    // A blank mimeType keeps the resolved file's type rather than overwriting it with an empty
    // one.
    runtime.file.share(
        CozeShareRequest(
            files = listOf(previewFile.copy(name = shareName, mimeType = mimeType.ifBlank { previewFile.mimeType })),
            title = shareName,
        ),
    )
}

/** Local files are used as they are; HTTP(S) files are downloaded into the cache directory first. */
private suspend fun resolveLocalFileViewerPreview(
    runtime: CozeRuntimeDepend,
    url: String,
    fileName: String,
    mimeType: String,
): CozeFileRef {
    val scheme = url.substringBefore(':', "").lowercase()
    if (scheme.isEmpty() || scheme == "file" || scheme == "content") {
        return CozeFileRef(uri = url, name = fileName, mimeType = mimeType)
    }
    // Any other scheme, such as "ftp", throws IllegalArgumentException before any network call.
    require(scheme == "http" || scheme == "https") { "Only local and HTTP(S) files can be previewed" }
    val response = runtime.http.execute(
        CozeHttpRequest(
            url = url,
            timeouts = CozeNetworkTimeouts(
                connectMillis = 15_000L,
                readMillis = 30_000L,
                callMillis = 45_000L,
            ),
            context = CozeRequestContext(
                scene = "file_viewer",
                idempotency = CozeRequestIdempotency.IDEMPOTENT,
            ),
        ),
    )
    // Only status 200 is accepted, so a 204 or 206 response throws IllegalStateException. An empty
    // body is also rejected.
    check(response.statusCode == 200) { "File preview download failed with HTTP ${response.statusCode}" }
    check(response.body.isNotEmpty()) { "File preview download returned an empty file" }
    // writeBytes can return null. checkNotNull turns that into an IllegalStateException instead of
    // passing a null file on.
    return checkNotNull(
        runtime.file.writeBytes(
            CozeWriteFileRequest(
                directory = CozeFileDirectory.Cache,
                name = fileViewerPreviewCacheName(url, fileName),
                mimeType = mimeType,
                bytes = response.body,
            ),
        ),
    ) { "File preview could not be written to the cache" }
}

/** Sanitized file name prefixed with the URL hash, so equal names from different URLs don't collide. */
fun fileViewerPreviewCacheName(url: String, fileName: String): String {
    val safeName = fileName.ifBlank { url.substringAfterLast('/').substringBefore('?') }
        .substringAfterLast('/')
        .substringBefore('?')
        .replace(Regex("[^A-Za-z0-9._-]"), "_")
        .ifBlank { "preview-file" }
        .take(80)
    // The Int hash is shown as unsigned hex, so a hash of -1 becomes "ffffffff" and never has a
    // minus sign. The same url and fileName always produce the same cache name.
    return "${url.hashCode().toUInt().toString(16)}_$safeName"
}
