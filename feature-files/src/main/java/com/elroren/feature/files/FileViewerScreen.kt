/*
 * Everything on this screen keys off a product policy worked out from the file name and URI, which
 * picks both the content branch and the actions offered. Two states flow up from the content and
 * drive the title bar: loadedText, which FileViewerTextContent lifts through onTextLoaded, and
 * hostedController, which the embedded web viewer reports. Either one enables Copy, and loadedText
 * also feeds the markdown table of contents. Taps from the title bar, the overflow sheet and the
 * sheets below all go through one onAction handler. Any suspend work it starts runs in the
 * composition's coroutine scope, so it is cancelled when the screen leaves.
 */
package com.elroren.feature.files

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.FilePreviewData
import com.elroren.domain.file.FilePreviewExportFormat
import com.elroren.domain.file.FilePreviewExportRequest
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.file.WorkspaceFilePreviewRequest
import com.elroren.domain.file.WorkspaceFilePreviewSource
import com.elroren.domain.share.ShareProductFile
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.share.ShareProductShareRequest
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.launch

/**
 * One file's preview, as the chat files panel opens it: the viewer's title bar (back, title, the
 * actions FileActionPolicy resolves for the file, its overflow sheet and table of contents, close)
 * over the content its product type asks for: images directly, markdown, code and text read
 * through the preview repository, office, PDF, web and presentation files in the embedded web
 * viewer; other types say they cannot be previewed. A failed read shows its error with a retry.
 * Share, favourite, copy, export and system open run through their own pieces and report failures
 * through technicalReporter.
 */
@Composable
fun FileViewerScreen(
    fileUri: String,
    fileName: String,
    source: String,
    workspaceId: String,
    conversationId: String,
    markdownRenderer: CozeMarkdownRenderer,
    previewUrl: String,
    sessionId: String,
    projectId: String,
    downloadExportAllowed: Boolean,
    webViewerOrganizationId: String,
    webViewerCredentialProvider: FileViewerWebCredentialProvider?,
    filePreviewRepository: FilePreviewRepository?,
    previewSource: WorkspaceFilePreviewSource?,
    mimeType: String?,
    favoriteRepository: FavoriteRepository?,
    shareProductRepository: ShareProductRepository?,
    fileTransferRepository: FileTransferRepository?,
    actionExecution: ActionExecutionContract?,
    technicalReporter: FileViewerTechnicalReporter?,
    allowAgentChatlogShare: Boolean,
    onOpenSession: (String, String) -> Unit,
    onOpenWebLink: (String) -> Unit,
    onPreviewWebImage: (String) -> Unit,
    onOpenDownloadTransferPanel: () -> Unit,
    onExportOutcome: (FileViewerExportOutcome) -> Unit,
    onQuoteFile: (MessageAttachment) -> Unit,
    onBack: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The policy is recomputed only when fileName or fileUri changes; for example "notes.md"
    // resolves to Markdown and is read as text below.
    val policy = remember(fileName, fileUri) { resolveFilePreviewProductPolicy(fileName, fileUri) }
    val scope = rememberCoroutineScope()
    // With no reporter given, a no-op one is used, so every helper below can take a non-null
    // reporter.
    val reporter = technicalReporter ?: NoopFileViewerTechnicalReporter
    // A workspace file, or one opened from a session, belongs to an agent.
    val isClaw = previewSource != null || sessionId.isNotBlank()
    // Keyed on fileUri and previewUrl, so moving to another file drops the old text, and with it
    // Copy and the table of contents, until the new text arrives.
    var loadedText by remember(fileUri, previewUrl) { mutableStateOf<String?>(null) }
    // The controller is held in a State object rather than a delegate so it can be passed whole to
    // tocScroll and read again on each recomposition.
    val hostedController = remember { mutableStateOf<FileViewerHostedContentController?>(null) }
    val previewScrollState = rememberScrollState()
    // This busy flag is set by the system open actions; onAction ignores OpenWithSystem while it
    // is true, and the title bar and overflow sheet receive it as input.
    val openingWithSystem = remember { mutableStateOf(false) }
    // While a share link is being made this is true, and onAction drops further Share taps.
    val shareLinkLoading = remember { mutableStateOf(false) }
    // A null list means the overflow sheet is hidden; the title bar fills it and the sheet's
    // dismiss clears it.
    var overflowActions by remember { mutableStateOf<List<FileViewerHeaderAction>?>(null) }
    var tocVisible by remember { mutableStateOf(false) }
    var presentationExportVisible by remember { mutableStateOf(false) }
    val pageVisible = remember { mutableStateOf(true) }
    // pageVisible turns false once the screen leaves composition and stays false; it goes with
    // currentPreviewUri to the system open actions.
    DisposableEffect(Unit) { onDispose { pageVisible.value = false } }
    // Coroutines started for an earlier file can read the current fileUri here and compare it
    // against the URI they started with.
    val currentPreviewUri = rememberUpdatedState(fileUri)
    // With no reporter from the composition local, a reporter that does nothing is used; the
    // updated state lets a running copy see the newest one.
    val actionReporter = rememberUpdatedState(LocalFileViewerActionReporter.current ?: FileViewerActionReporter { })
    val copyText = rememberFileViewerClipboardCopier()
    val shareText = rememberFileViewerTextSharer()
    val openWithSystem = rememberFileViewerSystemOpener()
    // The controller is built only when both a repository and a favourite target exist; its
    // existence is what makes Favorite available below.
    val favoriteController = remember(favoriteRepository, fileName, fileUri, isClaw) {
        val target = fileViewerFavoriteTarget(fileName, fileViewerFavoriteFileUri(null, fileUri), false, false, false, isClaw, null)
        if (favoriteRepository == null || target == null) null else ShareProductFavoriteController(favoriteRepository, target)
    }
    // Without a controller, a remembered default state is used so the title bar and overflow sheet
    // always get a value.
    val favoriteState = favoriteController?.state?.collectAsState() ?: remember { mutableStateOf(ShareProductFavoriteState()) }
    // Each new controller loads its state once; a null controller does nothing.
    LaunchedEffect(favoriteController) { favoriteController?.load() }
    // Only Markdown and Mdx build a table of contents; before the text loads, the empty string is
    // scanned.
    val tocItems = remember(loadedText, policy.type) {
        if (policy.type == FilePreviewProductType.Markdown || policy.type == FilePreviewProductType.Mdx) {
            loadedText.orEmpty().extractFileViewerTocItems()
        } else {
            emptyList()
        }
    }
    // Download needs permission, a transfer repository and a non-blank URL; all three must hold.
    val canDownload = downloadExportAllowed && fileTransferRepository != null && previewUrl.isNotBlank()
    // The set built here lists what this screen can actually perform, and FileActionPolicy.resolve
    // turns it into the actions the title bar shows.
    val visibleActions = FileActionPolicy.resolve(
        FileActionPolicyContext(
            isClaw = isClaw,
            isSessionShare = false,
            allowAgentChatlogShare = allowAgentChatlogShare,
            fileUrl = previewUrl,
            availableActions = buildSet {
                if (shareProductRepository != null) add(FileAction.Share)
                if (favoriteController != null) add(FileAction.Favorite)
                if (canDownload) add(FileAction.Download)
                // Copy becomes available once markdown or code text has loaded, or once the web
                // viewer has reported a controller.
                if (loadedText != null || hostedController.value != null) add(FileAction.Copy)
                add(FileAction.Quote)
                if (sessionId.isNotBlank()) add(FileAction.OpenSession)
                // OpenWithSystem does not depend on downloadExportAllowed, only on a transfer
                // repository and a URL.
                if (fileTransferRepository != null && previewUrl.isNotBlank()) add(FileAction.OpenWithSystem)
            },
        ),
    )
    // One handler serves the title bar, the overflow sheet and the TOC button, so every entry
    // point to an action behaves the same.
    val onAction: (FileViewerHeaderAction) -> Unit = { action ->
        when (action) {
            FileViewerHeaderAction.Toc -> tocVisible = true
            // The share request carries the file's name, URI and preview URL, plus the isClaw
            // flag; shareFileLink gets shareLinkLoading so it can hold the flag for the duration
            // of the share.
            FileViewerHeaderAction.Share -> if (shareProductRepository != null && !shareLinkLoading.value) scope.launch {
                shareFileLink(
                    shareProductRepository,
                    ShareProductShareRequest("", "", "", isClaw, listOf(ShareProductFile(fileName, fileUri, previewUrl))),
                    fileName, shareText, reporter, shareLinkLoading, isClaw, NoopFileViewerProductTrackingReporter, "", policy, fileUri, source,
                )
            }
            // Toggling runs against the remembered favouriteState so the icon reflects the result.
            FileViewerHeaderAction.Favorite -> favoriteController?.let { scope.launch { toggleFavoriteFile(it, favoriteState) } }
            // A presentation with a preview repository opens the export sheet, where a mode is
            // chosen, instead of downloading the raw file.
            FileViewerHeaderAction.Download -> if (policy.type == FilePreviewProductType.Presentation && filePreviewRepository != null) {
                presentationExportVisible = true
            } else if (fileTransferRepository != null) {
                // The task id is the file URI, or previewUrl when the URI is blank; the same id
                // goes into the outcome so the transfer panel can match it.
                val taskId = fileUri.ifBlank { previewUrl }
                fileTransferRepository.addDownloadTask(id = taskId, name = fileName, fileUrl = previewUrl)
                onExportOutcome(FileViewerExportOutcome.TransferEnqueued(taskId))
                onOpenDownloadTransferPanel()
            }
            FileViewerHeaderAction.Copy -> scope.launch {
                copyFileInnerText(
                    hostedController.value, copyText, fileName, isClaw, NoopFileViewerProductTrackingReporter, "", policy, fileUri, source,
                    actionReporter, loadedText,
                )
            }
            // The quoted attachment has no thumbnail and a size of 0, and a blank preview URL
            // becomes null.
            FileViewerHeaderAction.Quote -> onQuoteFile(
                MessageAttachment(
                    name = fileName,
                    mimeType = mimeType,
                    uri = fileUri,
                    url = previewUrl.takeIf { it.isNotBlank() },
                    thumbUrl = null,
                    sizeBytes = 0L,
                ),
            )
            FileViewerHeaderAction.OpenSession -> onOpenSession(sessionId, projectId)
            // When an action execution contract exists, the open goes through systemOpenAction,
            // which also takes the policy and reporter; otherwise the plain runner is used. Both
            // get the visibility and current-URI states.
            FileViewerHeaderAction.OpenWithSystem -> if (fileTransferRepository != null && !openingWithSystem.value) scope.launch {
                if (actionExecution != null) {
                    systemOpenAction(
                        policy, actionExecution, reporter, previewUrl, fileName, policy.toFilePreviewType(), fileUri, fileTransferRepository,
                        openWithSystem, pageVisible, currentPreviewUri, openingWithSystem,
                    )
                } else {
                    openFileWithSystemAction(
                        previewUrl, fileName, policy.toFilePreviewType(), fileUri, fileTransferRepository, openWithSystem, pageVisible,
                        currentPreviewUri, openingWithSystem,
                    )
                }
            }
        }
    }
    Column(Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg2)) {
        FileViewerTitleBar(
            title = fileName,
            isShareProduct = false,
            compact = false,
            hasStatusBarPadding = false,
            visibleActions = visibleActions,
            tocItems = tocItems,
            labels = openingWithSystem.value,
            favoriteState = favoriteState.value,
            onAction = onAction,
            onOpenOverflow = { overflowActions = it },
            onBack = onBack,
            onClose = onDismiss,
        )
        // Thanks to weight(1f), the content takes all the height left under the title bar.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when (policy.type) {
                // If previewUrl is blank, the list is filtered to empty rather than given an empty
                // URL.
                FilePreviewProductType.Image -> CozeImage(
                    urls = listOf(previewUrl).filter { it.isNotBlank() },
                    contentDescription = fileName,
                    modifier = Modifier.fillMaxSize(),
                )
                // These four types read their text through the repository, and the loaded string
                // is lifted into loadedText for Copy and the table of contents.
                FilePreviewProductType.Markdown,
                FilePreviewProductType.Mdx,
                FilePreviewProductType.Code,
                FilePreviewProductType.Text -> FileViewerTextContent(
                    type = policy.type,
                    fileUri = fileUri,
                    fileName = fileName,
                    previewUrl = previewUrl,
                    mimeType = mimeType,
                    previewSource = previewSource,
                    repository = filePreviewRepository,
                    markdownRenderer = markdownRenderer,
                    onOpenWebLink = onOpenWebLink,
                    onPreviewWebImage = onPreviewWebImage,
                    scrollState = previewScrollState,
                    onTextLoaded = { loadedText = it },
                    actionExecution = actionExecution,
                    reporter = reporter,
                )
                // The web viewer reports its controller through the callback, and that controller
                // is what Copy and TOC scrolling use for these types.
                FilePreviewProductType.Pdf,
                FilePreviewProductType.Document,
                FilePreviewProductType.Excel,
                FilePreviewProductType.Web,
                FilePreviewProductType.Presentation -> EmbeddedFileWebViewer(
                    fileUri = fileUri,
                    fileUrl = previewUrl,
                    fileName = fileName,
                    webViewerOrganizationId = webViewerOrganizationId,
                    webCredentialProvider = webViewerCredentialProvider,
                    modifier = Modifier.fillMaxSize(),
                    onReferenceHrefClick = onOpenWebLink,
                    onImagePreviewUrl = onPreviewWebImage,
                    onHostedViewerControllerChanged = { hostedController.value = it },
                )
                else -> FileViewerState(
                    icon = CozeIcons.fileX,
                    title = "暂不支持预览该文件",
                    text = "请下载后查看",
                    onRetry = null,
                    onOpenExternal = null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
    // The sheet shares onAction with the title bar, and dismissing it clears overflowActions.
    overflowActions?.let { actions ->
        FileViewerOverflowSheet(
            title = fileName,
            actions = actions,
            openingWithSystem = openingWithSystem.value,
            favoriteState = favoriteState.value,
            onDismiss = { overflowActions = null },
            onAction = onAction,
        )
    }
    // Choosing an entry closes the sheet before scrolling starts.
    if (tocVisible) {
        FileViewerTocSheet(
            items = tocItems,
            onDismiss = { tocVisible = false },
            onSelect = { item ->
                tocVisible = false
                scope.launch {
                    // Scrolling uses the shared markdown scroll state, the loaded text and the
                    // hosted controller, so it can reach either kind of content.
                    tocScroll(policy, item, previewScrollState, mutableStateMapOf(), loadedText.orEmpty(), 0, hostedController)
                }
            },
        )
    }
    // The export sheet is composed only when both repositories exist, and
    // presentationExportVisible controls whether it shows.
    if (fileTransferRepository != null && filePreviewRepository != null) {
        // Export hides the sheet, then builds a Pptx request with the chosen presentation mode and
        // the screen's session and project. It enqueues that request and reports the returned task
        // id before opening the transfer panel.
        FileViewerPresentationExportSheet(
            visible = presentationExportVisible,
            loading = false,
            onDismiss = { presentationExportVisible = false },
            onExport = { mode ->
                presentationExportVisible = false
                val request = FilePreviewExportRequest(
                    preview = FilePreviewData(fileUri, fileName, previewUrl),
                    source = previewSource,
                    mimeType = mimeType,
                    format = FilePreviewExportFormat.Pptx,
                    presentationMode = mode,
                    isClaw = isClaw,
                    sessionId = sessionId,
                    projectId = projectId,
                )
                val taskId = enqueueFileViewerDocumentExport(request, filePreviewRepository, fileTransferRepository, actionExecution, reporter)
                onExportOutcome(FileViewerExportOutcome.TransferEnqueued(taskId))
                onOpenDownloadTransferPanel()
            },
        )
    }
}

/** Reads the file's text (a workspace file through its preview source) and shows it by type. */
@Composable
private fun FileViewerTextContent(
    type: FilePreviewProductType,
    fileUri: String,
    fileName: String,
    previewUrl: String,
    mimeType: String?,
    previewSource: WorkspaceFilePreviewSource?,
    repository: FilePreviewRepository?,
    markdownRenderer: CozeMarkdownRenderer,
    onOpenWebLink: (String) -> Unit,
    onPreviewWebImage: (String) -> Unit,
    scrollState: ScrollState,
    onTextLoaded: (String) -> Unit,
    actionExecution: ActionExecutionContract?,
    reporter: FileViewerTechnicalReporter,
) {
    // Retry increments this counter; because the counter is a key of the effect below, the load
    // runs again.
    var attempt by remember { mutableIntStateOf(0) }
    // Text and error are reset when the file changes, but attempt is not, since only its changes
    // matter.
    var text by remember(fileUri, previewUrl) { mutableStateOf<String?>(null) }
    var error by remember(fileUri, previewUrl) { mutableStateOf<Throwable?>(null) }
    // When any key changes, the running load is cancelled and started again with the new values.
    LaunchedEffect(fileUri, previewUrl, attempt, repository) {
        // With no repository, an error shows at once and Retry only shows it again.
        if (repository == null) {
            error = IllegalStateException("当前环境不支持预览文件")
            return@LaunchedEffect
        }
        // Clearing the error first means a retry shows the loading placeholder instead of the old
        // failure.
        error = null
        // The load runs as a tracked PreviewLoad operation and returns a Result instead of
        // throwing.
        val result = executeFileViewerOperation(FileViewerTechnicalOperation.PreviewLoad, actionExecution, reporter) {
            // A workspace file is read through its preview source; any other file is read by URI
            // and URL, and both ask for text.
            if (previewSource != null) {
                repository.getWorkspaceFilePreview(
                    WorkspaceFilePreviewRequest(previewSource, fileUri, previewUrl, fileName, mimeType, loadText = true),
                )
            } else {
                repository.getFilePreview(fileUri, previewUrl, fileName, loadText = true)
            }
        }
        // On success the text is stored here and also handed to the parent.
        result.onSuccess { text = it.textContent; onTextLoaded(it.textContent) }.onFailure { error = it }
    }
    // Copying the states into locals lets the checks below narrow them to non-null.
    val failure = error
    val content = text
    // An error wins over any text, and null text means loading.
    when {
        failure != null -> FileViewerState(
            icon = CozeIcons.fileX,
            title = "文件预览失败",
            text = presentFileViewerError(failure),
            onRetry = { attempt++ },
            onOpenExternal = null,
            modifier = Modifier.fillMaxSize(),
        )
        content == null -> FileListPlaceholder(
            kind = FileListPlaceholderKind.Loading,
            title = "文件加载中",
            descriptions = emptyList(),
            modifier = Modifier.fillMaxWidth(),
        )
        // The language comes from the last dot segment of the name; for example "main.kt" gives
        // "kt", and a name with no dot gives null.
        type == FilePreviewProductType.Code -> markdownRenderer.Code(
            code = content,
            language = fileName.substringAfterLast('.', "").ifBlank { null },
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        )
        // Plain text has its own scroll state, so the table-of-contents scroll state is kept only
        // for markdown.
        type == FilePreviewProductType.Text -> Text(
            text = content,
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            color = FilesPrimaryText,
        )
        else -> markdownRenderer.Viewport(Modifier.fillMaxSize().verticalScroll(scrollState).padding(16.dp)) {
            // Markdown and Mdx scroll with the shared scrollState, so choosing a table-of-contents
            // entry can move this view.
            markdownRenderer.Content(
                text = presentFileViewerMarkdown(content),
                color = FilesPrimaryText,
                isSelectable = true,
                onImageClick = { url, _ -> onPreviewWebImage(url) },
                onLinkClick = onOpenWebLink,
            )
        }
    }
}
