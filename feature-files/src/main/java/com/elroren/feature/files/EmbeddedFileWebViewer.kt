/*
 * Shows a file inside an embedded web viewer and turns the viewer's protocol events into caller
 * callbacks. EmbeddedFileWebViewer resolves the artifact kind, maps it to a viewer mode, builds
 * the viewer URL and passes it to FileViewerWebUrlPreview. A remembered
 * FileViewerHostedContentController is attached to the web session and offered to the caller only
 * after the viewer reports ready. When its inputs change or the composable leaves, the caller is
 * told null and the controller is disposed. Reference events either open at once or fill a picker
 * panel, and content errors draw a failure state over the preview.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.file.FileArtifactKind
import com.elroren.ui.icons.CozeIcons
import com.elroren.web.file.CozeFileViewerMode
import com.elroren.web.file.CozeFileViewerUrlRequest
import com.elroren.web.file.buildCozeFileViewerUrl
import com.elroren.web.presentation.EmbeddedWebContentError

@Composable
fun EmbeddedFileWebViewer(
    fileUri: String,
    fileUrl: String,
    fileName: String,
    kind: FileArtifactKind = FileArtifactKind.RegularFile,
    webViewerOrganizationId: String,
    webCredentialProvider: FileViewerWebCredentialProvider?,
    readOnly: Boolean = false,
    themeName: String = "",
    viewerLanguage: String = "",
    viewerVersion: String = "",
    showToolbar: Boolean = true,
    modifier: Modifier = Modifier,
    onReferenceHrefClick: (String) -> Unit = {},
    onImagePreviewUrl: (String) -> Unit = {},
    onHostedViewerControllerChanged: (FileViewerHostedContentController?) -> Unit = {},
) {
    // Keyed only on the file's location, so a picker left open for one file is cleared when
    // another file is shown.
    var pendingReferences by remember(fileUri, fileUrl) {
        mutableStateOf<List<FilePreviewReference>>(emptyList())
    }
    // Keyed on every viewer input, so changing any of them clears a stale error; showToolbar,
    // modifier and the callbacks are not keys.
    var contentError by remember(
        fileUri,
        fileUrl,
        fileName,
        kind,
        webViewerOrganizationId,
        webCredentialProvider,
        readOnly,
        themeName,
        viewerLanguage,
        viewerVersion,
    ) {
        mutableStateOf<EmbeddedWebContentError?>(null)
    }
    // Lets the dispose and event lambdas call the newest callback without re-keying the controller
    // or the effect.
    val currentOnHostedViewerControllerChanged by rememberUpdatedState(onHostedViewerControllerChanged)
    // webCredentialProvider is not a key here, so swapping credentials keeps the same controller
    // and session.
    val controller = remember(
        fileUri,
        fileUrl,
        fileName,
        webViewerOrganizationId,
        kind,
        readOnly,
        themeName,
        viewerLanguage,
        viewerVersion,
    ) {
        FileViewerHostedContentController()
    }
    // fileUri wins when it has any non-blank text; fileUrl is used only when fileUri is blank.
    val fileUrlValue = fileUri.ifBlank { fileUrl }
    // Inference reads fileUri, not fileUrlValue, so when fileUri is blank only fileName can change
    // the kind.
    val resolvedKind = remember(fileUri, fileName, kind) { resolveFileArtifactKind(fileUri, fileName, kind) }
    val viewerMode = resolvedKind.cozeFileViewerMode()
    val viewerUrl = remember(
        fileUrlValue,
        fileName,
        webViewerOrganizationId,
        viewerMode,
        readOnly,
        themeName,
        viewerLanguage,
        viewerVersion,
    ) {
        // Kinds with no viewer mode (RegularFile, ImagePresentation) yield an empty URL through
        // orEmpty.
        viewerMode?.let {
            // The viewer URL carries the file, mode and organization; web's viewer sets its own theme.
            buildCozeFileViewerUrl(
                CozeFileViewerUrlRequest(
                    fileUri = fileUrlValue,
                    fileName = fileName,
                    mode = it,
                    organizationId = webViewerOrganizationId,
                ),
            )
        }.orEmpty()
    }
    // The caller gets null before dispose, so it drops its reference before the controller is torn
    // down.
    DisposableEffect(controller) {
        onDispose {
            currentOnHostedViewerControllerChanged(null)
            controller.dispose()
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        FileViewerWebUrlPreview(
            url = viewerUrl,
            isImage = false,
            expectedUrl = viewerUrl,
            webViewerCredentialProvider = webCredentialProvider,
            diagnosticProperties = mapOf(
                "viewer_mode" to if (viewerMode == CozeFileViewerMode.Presentation) "presentation" else "document",
                "artifact_kind" to resolvedKind.name.lowercase(),
            ),
            modifier = Modifier.fillMaxSize(),
            onSession = { session -> controller.attach(session) },
            onProtocolEvent = { event ->
                when (event) {
                    is FilePreviewProtocolEvent.ViewerReady -> {
                        // The controller is handed out only here, so the caller never receives it
                        // before the web viewer signals it is ready.
                        currentOnHostedViewerControllerChanged(controller)
                    }
                    is FilePreviewProtocolEvent.ViewerCommandResponse -> {
                        controller.accept(event)
                    }
                    is FilePreviewProtocolEvent.OpenReferences -> {
                        // Exactly one reference opens directly; zero or several replace the
                        // panel's list, and zero gives the same empty list as the cleared state.
                        if (event.references.size == 1) {
                            onReferenceHrefClick(event.references.single().href)
                        } else {
                            pendingReferences = event.references
                        }
                    }

                    is FilePreviewProtocolEvent.PreviewImage -> onImagePreviewUrl(event.url)
                    is FilePreviewProtocolEvent.GestureTouch,
                    is FilePreviewProtocolEvent.ViewerDiagnostic,
                    -> Unit
                }
            },
            onContentError = { error -> contentError = error },
        )
        // Drawn after the preview in the same Box, so the failure state covers the web content; it
        // offers no retry or external open.
        contentError?.let { error ->
            FileViewerState(
                icon = CozeIcons.fileX,
                title = "文件预览失败",
                text = error.fileViewerErrorMessage(),
                onRetry = null,
                onOpenExternal = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
    // Placed outside the Box; choosing a reference or dismissing both empty the list before
    // anything else happens.
    FilePreviewReferencePanel(
        references = pendingReferences,
        onSelect = { reference ->
            pendingReferences = emptyList()
            onReferenceHrefClick(reference.href)
        },
        onDismiss = { pendingReferences = emptyList() },
    )
}

/**
 * The call runs only if the page has defined the global function. eventName and requestId pass
 * through jsonStringLiteral, but requestDataJson is spliced in as is, so it must already be a
 * valid JavaScript expression.
 */
fun buildHostedFileViewerCommandScript(
    eventName: String,
    requestDataJson: String,
    requestId: String,
): String =
    "window.__cozeFilePreviewRequest && window.__cozeFilePreviewRequest(" +
        "${jsonStringLiteral(eventName)},$requestDataJson,${jsonStringLiteral(requestId)}" +
        ");"

/**
 * Example: "  Intro: Part_1  " trims and lowercases to "intro: part_1", loses the colon, then runs
 * of spaces or underscores become "-", giving "intro-part-1". Letters and digits from any script
 * are kept.
 */
fun String.toFileViewerHeadingId(): String =
    trim()
        .lowercase()
        .replace(Regex("""[^\p{L}\p{N}\s_-]"""), "")
        .replace(Regex("""[\s_]+"""), "-")
        .trim('-')

// A declared kind other than RegularFile wins; otherwise the kind is inferred from the
// file name and URI, with query and fragment stripped.
fun resolveFileArtifactKind(
    fileUri: String,
    fileName: String,
    declaredKind: FileArtifactKind = FileArtifactKind.RegularFile,
): FileArtifactKind {
    if (declaredKind != FileArtifactKind.RegularFile) {
        return declaredKind
    }
    // Blank values are dropped; if both are blank the list is empty and the result is RegularFile.
    val candidates = listOf(fileName, fileUri)
        .filter { !it.isBlank() }
        .map { it.substringBefore('?').substringBefore('#') }
    // A presentation match on either candidate beats a document match on the other.
    return when {
        candidates.any {
            resolveFilePreviewProductPolicy(it).type == FilePreviewProductType.WebPresentation
        } -> FileArtifactKind.CozeWebPresentation
        candidates.any {
            resolveFilePreviewProductPolicy(it).type in setOf(
                FilePreviewProductType.WebDocument,
                FilePreviewProductType.WebResume,
                FilePreviewProductType.WebChart,
                FilePreviewProductType.WebDrawio,
            )
        } -> FileArtifactKind.CozeWebDocument
        else -> FileArtifactKind.RegularFile
    }
}

/**
 * The exhaustive when forces any new FileArtifactKind to choose a mode; null means no web viewer
 * mode, which gives the empty URL above.
 */
fun FileArtifactKind.cozeFileViewerMode(): CozeFileViewerMode? = when (this) {
    FileArtifactKind.CozeWebDocument -> CozeFileViewerMode.Document
    FileArtifactKind.CozeWebPresentation -> CozeFileViewerMode.Presentation
    FileArtifactKind.RegularFile,
    FileArtifactKind.ImagePresentation,
    -> null
}
