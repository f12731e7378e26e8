/*
 * Loads one favorite into a single UI state and derives the whole page from it. The load effect
 * re-runs whenever reloadKey changes, and both the retry button and the closing tag editor bump
 * it. FavoritePreviewBody then picks a renderer from the content type. The menu, delete alert and
 * tag editor exist only while a loaded favorite is present. The tag editor owns a store that is
 * created when the editor enters composition and disposed when it leaves, so each opening starts
 * fresh.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.favorite.FavoritePreviewItem
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * A favorite's preview page, written from its route and the preview pieces of this package: the
 * favorite is loaded by id; markdown favorites render through markdownRenderer, podcasts through
 * podcastContent and every other kind (image, web page, file) through fileContent. The more menu
 * (FavoritePreviewActionSheetMenu) downloads the file into the transfer list, edits the tags
 * through FavoritePreviewTagEditorStore and deletes the favorite after a confirmation, then goes
 * back. With a session, the bottom button continues that chat.
 */
@Composable
fun FavoritePreviewScreen(
    favoriteId: String,
    from: String,
    sessionId: String,
    favoriteRepository: FavoriteRepository,
    fileTransferRepository: FileTransferRepository,
    markdownRenderer: CozeMarkdownRenderer,
    onBack: () -> Unit,
    onContinueChat: (sessionId: String, initialInput: String) -> Unit,
    fileContent: @Composable (fileUri: String, fileUrl: String, fileName: String, artifactKind: FileArtifactKind, modifier: Modifier) -> Unit,
    podcastContent: @Composable (fileUri: String, fileUrl: String, fileName: String, allowDownload: Boolean, modifier: Modifier) -> Unit,
    productTrackingReporter: FavoritePreviewProductTrackingReporter = NoopFavoritePreviewProductTrackingReporter,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGeneration: Long = 0L,
) {
    // Delete coroutines run in this scope, so they are cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Bumped only to trigger another fetch; its value has no other meaning.
    var reloadKey by remember { mutableIntStateOf(0) }
    // Keyed on favoriteId, so moving to a different favorite resets the page to Loading instead of
    // showing the old one.
    var uiState by remember(favoriteId) { mutableStateOf<FavoritePreviewUiState>(FavoritePreviewUiState.Loading) }
    var menuVisible by remember { mutableStateOf(false) }
    var tagEditorVisible by remember { mutableStateOf(false) }
    // The alert asks while a favorite is targeted; deleteFavoritePreview clears it on success only.
    val deleteTarget = remember { mutableStateOf<FavoritePreviewData?>(null) }
    // Read by the menu and the alert button to block a second delete, and passed to
    // deleteFavoritePreview, which holds it while the request runs.
    val deleting = remember { mutableStateOf(false) }
    // A change to any key cancels the running fetch and starts a new one. A new reloadKey alone is
    // enough to refetch the same id.
    LaunchedEffect(favoriteRepository, favoriteId, reloadKey) {
        favoriteRepository.getFavoritePreview(favoriteId)
            .onSuccess { uiState = FavoritePreviewUiState.Success(it.toFavoritePreviewData(from, sessionId)) }
            // A failed reload (after the tag editor closes) keeps the page already shown.
            .onFailure { if (uiState !is FavoritePreviewUiState.Success) uiState = FavoritePreviewUiState.Error(it.message ?: "收藏加载失败") }
    }
    // Null unless loaded. The menu icon, the continue button and every overlay below check it, so
    // none appear during Loading, Empty or Error.
    val current = (uiState as? FavoritePreviewUiState.Success)?.favorite
    // The panels and the alert below draw over the page, so they share its Box.
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize().background(SettingsPageBackground)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .cozeStatusBarsPadding()
                .height(48.dp)
                .padding(horizontal = CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(CozeIcons.chevronLeft, "返回", Modifier.size(24.dp).cozeClickable(onClick = onBack), tint = SettingsPrimaryText)
            // A blank title falls back to the file name: title "" and fileName "a.pdf" show
            // "a.pdf". Before loading the text is empty.
            Text(
                text = current?.title?.ifBlank { current.fileName }.orEmpty(),
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Only a loaded favorite offers the menu, because the menu's actions need its id and
            // URLs.
            if (current != null) {
                Icon(CozeIcons.moreHorizontal, "更多", Modifier.size(24.dp).cozeClickable { menuVisible = true }, tint = SettingsPrimaryText)
            }
        }
        // weight(1f) gives the body the height left between the top bar and the optional bottom
        // button.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            when (val state = uiState) {
                is FavoritePreviewUiState.Success -> FavoritePreviewBody(state.favorite, markdownRenderer, fileContent, podcastContent)
                FavoritePreviewUiState.Loading -> Text("加载中", color = SettingsMutedText)
                // Empty and Error share one retry view. Only Error carries a message; Empty shows
                // the fixed not-found text.
                FavoritePreviewUiState.Empty, is FavoritePreviewUiState.Error -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text((state as? FavoritePreviewUiState.Error)?.message ?: "收藏不存在", color = SettingsMutedText)
                    // Setting Loading first shows the loading text during the retry. Incrementing
                    // reloadKey then restarts the load effect.
                    CozeButton(
                        onClick = { uiState = FavoritePreviewUiState.Loading; reloadKey++ },
                        modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
                    ) { Text("重试") }
                }
            }
        }
        // Also needs a non-blank session. The chat is continued with an empty initial input.
        if (current != null && sessionId.isNotBlank()) {
            CozeButton(
                onClick = { onContinueChat(sessionId, "") },
                modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
            ) { Text("继续对话") }
        }
    }
    if (current != null) {
    // Uses the same title fallback as the top bar.
    CozeBasicPanel(visible = menuVisible, onDismiss = { menuVisible = false }, title = current.title.ifBlank { current.fileName }) {
        // The menu call returns something that is invoked at once inside the panel content.
        // Download is offered only when downloadUrl is non-blank. Its task id is prefixed
        // "favorite-", and its name falls back from fileName to title. Delete is disabled while a
        // delete is running.
        FavoritePreviewActionSheetMenu(
            canDownload = !current.downloadUrl.isNullOrBlank(),
            onDownload = {
                menuVisible = false
                fileTransferRepository.addDownloadTask("favorite-${current.favoriteId}", current.fileName.ifBlank { current.title }, current.downloadUrl.orEmpty())
                CozeToastManager.showText("已加入传输列表")
            },
            onEditTags = { menuVisible = false; tagEditorVisible = true },
            canDelete = !deleting.value,
            onDelete = { menuVisible = false; deleteTarget.value = current },
        ).invoke()
    }
    // Read once per composition. The delete button's lambda captures this value, so it deletes the
    // favorite that opened the alert.
    val target = deleteTarget.value
    // The alert is visible exactly while a target is set, and dismissing it clears the target.
    CozeAlert(
        visible = target != null,
        onDismiss = { deleteTarget.value = null },
        title = "删除收藏",
        message = "删除后不可恢复，确认删除吗？",
        buttons = listOf(
            AlertButton("取消", AlertButtonRole.Cancel),
            // Stays open while deleting, and after a failure to try again.
            AlertButton(if (deleting.value) "删除中" else "删除", AlertButtonRole.Destructive, enabled = !deleting.value, dismissOnClick = false) {
                if (target != null) {
                    // Runs outside the composition. Given deleting, onBack and deleteTarget,
                    // deleteFavoritePreview updates the page itself.
                    scope.launch { deleteFavoritePreview(favoriteRepository, target, deleting, productTrackingReporter, onBack, deleteTarget) }
                }
            },
        ),
    )
    // Composed only while visible. Hiding it removes the editor and, through its DisposableEffect,
    // disposes the store. Closing also bumps reloadKey, so the page refetches the favorite with
    // its new tags.
    if (tagEditorVisible) {
        FavoritePreviewTagEditor(
            favorite = current,
            from = from,
            favoriteRepository = favoriteRepository,
            productTrackingReporter = productTrackingReporter,
            actionExecution = actionExecution,
            transitionObserver = transitionObserver,
            accountGeneration = accountGeneration,
            onClosed = { tagEditorVisible = false; reloadKey++ },
        )
    }
    }
    }
}

@Composable
private fun FavoritePreviewBody(
    item: FavoritePreviewData,
    markdownRenderer: CozeMarkdownRenderer,
    fileContent: @Composable (String, String, String, FileArtifactKind, Modifier) -> Unit,
    podcastContent: @Composable (String, String, String, Boolean, Modifier) -> Unit,
) {
    // The fallback applies only to null, so a blank contentUri is used as it is. contentUri null
    // and relatedUri null give "".
    val fileUri = item.contentUri ?: item.relatedUri.orEmpty()
    // Tries contentUrl, then relatedUrl, then previewUrl, then "".
    val fileUrl = item.contentUrl ?: item.relatedUrl ?: item.previewUrl.orEmpty()
    // A blank file name falls back to the title, the reverse of the header's fallback.
    val fileName = item.fileName.ifBlank { item.title }
    when (item.contentType) {
        // Markdown scrolls inside its own Column. The other renderers receive fillMaxSize and
        // handle their own layout.
        FavoritePreviewContentType.Markdown -> Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(CozeTokens.Spacing.s4),
        ) {
            // primaryText is the favorite's text, or its parsed content when the text is blank.
            markdownRenderer.Content(
                item.primaryText,
                SettingsPrimaryText,
                true,
                presentation = CozeMarkdownPresentation.FavoritePreview,
            )
        }
        // Download is allowed in the player only when downloadUrl is non-blank, matching the
        // menu's rule.
        FavoritePreviewContentType.Podcast ->
            podcastContent(fileUri, fileUrl, fileName, !item.downloadUrl.isNullOrBlank(), Modifier.fillMaxSize())
        // Image, Html and File share fileContent; artifactKind is how the renderer tells them
        // apart.
        FavoritePreviewContentType.Image,
        FavoritePreviewContentType.Html,
        FavoritePreviewContentType.File,
        -> fileContent(fileUri, fileUrl, fileName, item.artifactKind, Modifier.fillMaxSize())
    }
}

/**
 * The tag panel: the favorite's tags as a checked list. Closing it dismisses the store, which
 * saves a changed selection; the store's Dismiss effect closes the panel.
 */
@Composable
private fun FavoritePreviewTagEditor(
    favorite: FavoritePreviewData,
    from: String,
    favoriteRepository: FavoriteRepository,
    productTrackingReporter: FavoritePreviewProductTrackingReporter,
    actionExecution: ActionExecutionContract?,
    transitionObserver: TransitionObserver,
    accountGeneration: Long,
    onClosed: () -> Unit,
) {
    // This scope is separate from the screen's, so the store's work is cancelled when the editor
    // closes.
    val scope = rememberCoroutineScope()
    // The store is rebuilt only when the id, repository or scope changes. The initial tagIds are
    // read once, at creation. actionExecution, transitionObserver and accountGeneration are not
    // keys, so later changes to them do not reach a live store.
    val storeOwner = remember(favorite.favoriteId, favoriteRepository, scope) {
        FeatureStoreOwner(
            FavoritePreviewTagEditorStore(
                scope, favoriteRepository, favorite.favoriteId, favorite.tagIds, actionExecution, transitionObserver, accountGeneration,
            ),
        )
    }
    // Disposes the old owner when the key produces a new one, and the last owner when the editor
    // leaves composition.
    DisposableEffect(storeOwner) { onDispose { storeOwner.dispose() } }
    val store = storeOwner.store
    // collectAsStateWithLifecycle collects state only while the lifecycle is active.
    val state by store.state.collectAsStateWithLifecycle()
    // Keyed on the store, so effects are collected from the current store only.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                // onClosed hides this editor in the parent, which also ends this collection.
                FavoritePreviewTagEditorEffect.Dismiss -> onClosed()
                is FavoritePreviewTagEditorEffect.Message -> CozeToastManager.showText(effect.text)
                is FavoritePreviewTagEditorEffect.Saved -> productTrackingReporter.reportSafely(
                    event = "collection_manage_action",
                    properties = favoritePreviewCollectionProperties(
                        favoriteId = favorite.favoriteId,
                        title = favorite.title,
                        tagIds = effect.favorite.tagIds,
                        source = from.ifBlank { favorite.source },
                        action = "edit_label",
                    ),
                )
            }
        }
    }
    // The panel is always visible while composed. A dismiss gesture only dispatches the Dismiss
    // intent, and the panel closes when the store answers with its Dismiss effect.
    CozeBasicPanel(
        visible = true,
        onDismiss = { store.dispatch(FavoritePreviewTagEditorIntent.Dismiss) },
        title = "编辑标签",
    ) {
        // Every row toggle and retry goes through the store; this list holds no state of its own.
        FavoritePreviewTagList(state) { store.dispatch(it) }
    }
}

@Composable
private fun FavoritePreviewTagList(
    state: FavoritePreviewTagEditorState,
    dispatch: (FavoritePreviewTagEditorIntent) -> Unit,
) = Column(Modifier.fillMaxWidth()) {
    // Loading and LoadFailed replace the list. Every other phase draws the tags, and rows stop
    // taking taps while the state is busy.
    when (state.phase) {
        FavoriteTagEditorPhase.Loading -> Text("加载中", color = SettingsMutedText, modifier = Modifier.padding(CozeTokens.Spacing.s4))
        // Tapping the failure text dispatches Retry, so a failed tag load can be retried without
        // closing the panel.
        FavoriteTagEditorPhase.LoadFailed -> Text(
            "标签加载失败，点击重试",
            color = SettingsMutedText,
            modifier = Modifier.padding(CozeTokens.Spacing.s4).cozeClickable { dispatch(FavoritePreviewTagEditorIntent.Retry) },
        )
        else -> state.tags.forEach { tag ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .cozeClickable(enabled = !state.busy) { dispatch(FavoritePreviewTagEditorIntent.Toggle(tag.id)) }
                    .padding(horizontal = CozeTokens.Spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) pushes the check mark to the row's end, and long names are cut to one
                // line.
                Text(tag.name, modifier = Modifier.weight(1f), color = SettingsPrimaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The check mark follows selectedIds in the store state, not the tag ids the
                // favorite was loaded with.
                if (tag.id in state.selectedIds) {
                    Icon(CozeIcons.check, null, Modifier.size(20.dp), tint = SettingsPrimaryText)
                }
            }
        }
    }
}

/** The loaded favorite in the preview's own form; from and sessionId come from the route. */
private fun FavoritePreviewItem.toFavoritePreviewData(from: String, sessionId: String) = FavoritePreviewData(
    favoriteId = id,
    title = title,
    fileName = fileName,
    from = from,
    sessionId = sessionId,
    source = source,
    createTime = createTime,
    contentType = FavoritePreviewContentType.valueOf(contentType.name),
    tags = tags,
    tagIds = tagIds,
    previewUrl = previewUrl,
    contentUri = contentUri,
    relatedUri = relatedUri,
    contentUrl = contentUrl,
    relatedUrl = relatedUrl,
    parseHtmlUrl = parseHtmlUrl,
    downloadUrl = downloadUrl,
    artifactKind = artifactKind,
    tabs = emptyList(),
    understandText = "",
    understandSteps = emptyList(),
    primaryText = text.ifBlank { parseContent },
)
