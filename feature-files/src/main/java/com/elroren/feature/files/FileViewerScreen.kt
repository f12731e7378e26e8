package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.file.WorkspaceFilePreviewRequest
import com.elroren.domain.file.WorkspaceFilePreviewSource
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CancellationException

/**
 * One file's preview, as the chat files panel opens it: a header (back, title, quote, download,
 * return to the file's session, close) over the content its product type asks for: images
 * directly, markdown, code and text read through the preview repository, office, PDF, web and
 * presentation files in the embedded web viewer; other types say they cannot be previewed. A
 * failed read shows its error with a retry.
 *
 * Written from ChatFilesPanelBody, its one caller. Favourites, sharing, export sheets, action
 * execution, the technical reporter, the chat-log share permission and the download transfer panel
 * of the full viewer are not part of this form; onExportOutcome is not called by it.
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
    val policy = remember(fileName, fileUri) { resolveFilePreviewProductPolicy(fileName, fileUri) }
    Column(Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg2)) {
        Row(
            Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FileViewerScreenAction(CozeIcons.chevronLeft, "返回", onBack)
            Text(
                text = fileViewerTitle(fileName, isShareProduct = false),
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                color = FilesPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            FileViewerScreenAction(CozeIcons.quote, "引用") {
                onQuoteFile(
                    MessageAttachment(
                        name = fileName,
                        mimeType = mimeType,
                        uri = fileUri,
                        url = previewUrl.takeIf { it.isNotBlank() },
                        thumbUrl = null,
                        sizeBytes = 0L,
                    ),
                )
            }
            if (downloadExportAllowed && fileTransferRepository != null && previewUrl.isNotBlank()) {
                FileViewerScreenAction(CozeIcons.download, "下载") {
                    fileTransferRepository.addDownloadTask(id = fileUri.ifBlank { previewUrl }, name = fileName, fileUrl = previewUrl)
                    onOpenDownloadTransferPanel()
                }
            }
            if (sessionId.isNotBlank()) {
                FileViewerScreenAction(CozeIcons.chevronRight, "回到对话") { onOpenSession(sessionId, projectId) }
            }
            FileViewerScreenAction(CozeIcons.x, "关闭", onDismiss)
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when (policy.type) {
                FilePreviewProductType.Image -> CozeImage(
                    urls = listOf(previewUrl).filter { it.isNotBlank() },
                    contentDescription = fileName,
                    modifier = Modifier.fillMaxSize(),
                )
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
                )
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
}

@Composable
private fun FileViewerScreenAction(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    description: String,
    onClick: () -> Unit,
) {
    Icon(
        imageVector = icon,
        contentDescription = description,
        modifier = Modifier.size(36.dp).cozeClickable(onClick = onClick).padding(8.dp),
        tint = FilesPrimaryText,
    )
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
) {
    var attempt by remember { mutableIntStateOf(0) }
    var text by remember(fileUri, previewUrl) { mutableStateOf<String?>(null) }
    var error by remember(fileUri, previewUrl) { mutableStateOf<Throwable?>(null) }
    LaunchedEffect(fileUri, previewUrl, attempt, repository) {
        if (repository == null) {
            error = IllegalStateException("当前环境不支持预览文件")
            return@LaunchedEffect
        }
        error = null
        val result = try {
            if (previewSource != null) {
                repository.getWorkspaceFilePreview(
                    WorkspaceFilePreviewRequest(previewSource, fileUri, previewUrl, fileName, mimeType, loadText = true),
                )
            } else {
                repository.getFilePreview(fileUri, previewUrl, fileName, loadText = true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess { text = it.textContent }.onFailure { error = it }
    }
    val failure = error
    val content = text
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
        type == FilePreviewProductType.Code -> markdownRenderer.Code(
            code = content,
            language = fileName.substringAfterLast('.', "").ifBlank { null },
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        )
        type == FilePreviewProductType.Text -> Text(
            text = content,
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            color = FilesPrimaryText,
        )
        else -> markdownRenderer.Viewport(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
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
