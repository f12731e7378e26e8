/*
 * Renders the chat files panel by picking one of three screens in a fixed priority: a podcast
 * preview while selectedPodcast holds an item, otherwise the file viewer while the panel state
 * carries a preview, otherwise the file browser. ChatFilesPanelContent wraps the incoming state
 * and caller callbacks in State holders, builds a ChatFilesPanelBody from them and invokes it in
 * the same composition. The browser stacks a header, optional tabs and an optional search field
 * above a list area, which shows either a not-bound placeholder, the cloud drive content or the
 * panel's own file list. User actions become intents for ChatFilesPanelStore or CloudDriveStore. A
 * few actions write instead to the caller-owned MutableStates (selectedPodcast, the local header
 * menu flag) or call caller callbacks through their State holders.
 */
package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.file.FilesPageData
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * A composable function object that holds every input the panel needs, so invoking it renders the
 * panel. A new instance is built on each call of ChatFilesPanelContent, which makes the plain
 * fields snapshots of that composition. The State and MutableState fields are read when invoke
 * runs or when a callback fires, so a callback built earlier still sees the newest value.
 */
private class ChatFilesPanelBody(
    private val podcastPreviewContent: @Composable ((FileDocumentItem, () -> Unit, () -> Unit) -> Unit),
    private val selectedPodcast: MutableState<FileDocumentItem?>,
    private val store: ChatFilesPanelStore,
    private val projectId: String?,
    private val markdownRenderer: CozeMarkdownRenderer,
    private val sessionId: String,
    private val webViewerOrganizationId: String,
    private val webViewerCredentialProvider: FileViewerWebCredentialProvider?,
    private val filePreviewRepository: FilePreviewRepository?,
    private val favoriteRepository: FavoriteRepository?,
    private val shareProductRepository: ShareProductRepository?,
    private val fileTransferRepository: FileTransferRepository?,
    private val fileViewerActionExecution: ActionExecutionContract?,
    private val fileViewerTechnicalReporter: FileViewerTechnicalReporter?,
    private val allowAgentChatlogShare: Boolean,
    private val onOpenWebLink: (String) -> Unit,
    private val onPreviewWebImage: (String) -> Unit,
    private val onOpenDownloadTransferPanel: () -> Unit,
    private val activeTab: ChatFilesTab,
    private val currentOnFileExportOutcome: State<(FileDocumentItem, FileViewerExportOutcome) -> Unit>,
    private val panelState: State<ChatFilesPanelUiState>,
    private val cloudFolderMode: Boolean,
    private val currentFolder: FileGroupItem?,
    private val cloudFilesActive: Boolean,
    private val clawId: String?,
    private val activeTransferCount: Int,
    private val cloudStore: CloudDriveStore,
    private val cloudState: State<CloudDriveUiState>,
    private val localHeaderMenuExpanded: MutableState<Boolean>,
    private val showMemory: Boolean,
    private val legacyFilesActive: Boolean,
    private val productTrackingReporter: ChatFilesProductTrackingReporter?,
    private val driveRoot: DriveLocation?,
    private val useClawWorkspaceFiles: Boolean,
    private val onCloudDriveUploadActionClick: (String) -> Unit,
    private val isRootUser: Boolean,
    private val canUpgradeStorage: Boolean,
    private val canUpgradeStorageCapacityLimit: Boolean,
    private val canPurchaseStorageExpansion: Boolean,
    private val visible: Boolean,
    private val onOpenStorageUpgrade: (DriveStorageUpgradeRequest) -> Unit,
    private val onOpenStorageExpansion: () -> Unit,
    private val onTrackCloudDriveCommerceAction: (CloudDriveCommerceActionEvent) -> Unit,
    private val page: FilesPageData?,
    private val currentOnOpenWorkspaceImage: State<(FileDocumentItem) -> Unit>,
    private val currentOnFavoriteEntryShown: State<(title: String, shareId: String) -> Unit>,
) : @Composable () -> Unit {
    // Reads selectedPodcast and the panel preview during composition, so a change to either
    // recomposes this body and can switch which screen is shown.
    @Composable
    override fun invoke() {
        // The podcast is checked before the preview, so a selected podcast covers an open file
        // preview until it is cleared.
        val podcast = selectedPodcast.value
        val preview = panelState.value.preview
        if (podcast != null) {
            // Clearing selectedPodcast makes the next composition fall through to the file viewer
            // if a preview is still set, or to the browser otherwise.
            val onClosePodcast = remember(selectedPodcast) {
                 { -> selectedPodcast.value = null }
            }
            // Keyed on the podcast, so the quote callback is rebuilt when a different item is
            // selected and always quotes the item on screen.
            val onQuotePodcast = remember(store, podcast) {
                 { -> store.dispatch(ChatFilesPanelIntent.QuoteRequested(attachment = podcast.toMessageAttachment())) }
            }
            // The caller-supplied slot receives the item, the close callback and the quote
            // callback, in that order.
            podcastPreviewContent(podcast, onClosePodcast, onQuotePodcast)
        } else {
            if (preview != null) {
                // The viewer passes two strings when it asks to open a session. Both are ignored,
                // and every such request becomes a plain ReturnToChatRequested intent.
                val onReturnToChat = remember(store) {
                     { _: String, _: String -> store.dispatch(ChatFilesPanelIntent.ReturnToChatRequested) }
                }
                // Export outcomes go to the caller only while the Work tab is active; on any other
                // tab they are dropped. The preview key pairs each outcome with the file being
                // shown. The caller callback is read from its State at call time, so a newer
                // callback is used without rebuilding this lambda.
                val onExportOutcome = remember(activeTab, currentOnFileExportOutcome, preview) {
                     { outcome: FileViewerExportOutcome ->
                        if (activeTab == ChatFilesTab.Work) {
                            currentOnFileExportOutcome.value(preview, outcome)
                        }
                        Unit
                    }
                }
                // The viewer builds the attachment itself; this callback only wraps it in a
                // QuoteRequested intent.
                val onQuoteFile = remember(store) {
                     { attachment: MessageAttachment -> store.dispatch(ChatFilesPanelIntent.QuoteRequested(attachment = attachment)) }
                }
                // Back and dismiss are separate intents, so the store can tell leaving the viewer
                // apart from closing the whole panel.
                val onBack = remember(store) {
                     { -> store.dispatch(ChatFilesPanelIntent.BackRequested) }
                }
                val onDismiss = remember(store) {
                     { -> store.dispatch(ChatFilesPanelIntent.DismissRequested) }
                }
                // Download export is always allowed here, the source label is fixed, and a null
                // projectId is passed as an empty string because the viewer takes a non-null
                // value.
                FileViewerScreen(
                    fileUri = preview.uri,
                    fileName = preview.name,
                    source = "workspace-files",
                    workspaceId = "",
                    conversationId = "",
                    markdownRenderer = markdownRenderer,
                    previewUrl = preview.url,
                    sessionId = sessionId,
                    projectId = projectId ?: "",
                    downloadExportAllowed = true,
                    webViewerOrganizationId = webViewerOrganizationId,
                    webViewerCredentialProvider = webViewerCredentialProvider,
                    filePreviewRepository = filePreviewRepository,
                    previewSource = preview.previewSource,
                    mimeType = preview.mimeType,
                    favoriteRepository = favoriteRepository,
                    shareProductRepository = shareProductRepository,
                    fileTransferRepository = fileTransferRepository,
                    actionExecution = fileViewerActionExecution,
                    technicalReporter = fileViewerTechnicalReporter,
                    allowAgentChatlogShare = allowAgentChatlogShare,
                    onOpenSession = onReturnToChat,
                    onOpenWebLink = onOpenWebLink,
                    onPreviewWebImage = onPreviewWebImage,
                    onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
                    onExportOutcome = onExportOutcome,
                    onQuoteFile = onQuoteFile,
                    onBack = onBack,
                    onDismiss = onDismiss,
                )
            } else {
                // The browser column fills the panel and paints the theme's secondary background.
                val containerModifier: Modifier = Modifier.fillMaxSize().background(color = CozeTheme.colorScheme.bg2)
                // In cloud folder mode the title comes from the drive location's folder name;
                // otherwise it comes from the local folder's title, and it is null at the root.
                // For example, a local folder titled "Reports" gives "Reports", and no folder
                // gives null.
                val folderTitle = if (cloudFolderMode) cloudState.value.location.folderName else if (currentFolder != null) currentFolder.title else null
                // A null folder title (the root in both modes) falls back to the default header
                // title.
                val headerTitle = folderTitle ?: "文件"
                // Either a drive folder or a local folder counts as being inside a folder, which
                // makes the header show its folder state.
                val inFolder = cloudFolderMode == true || currentFolder != null
                // While the drive is shown, archiving means the drive's current operation is
                // Archive; otherwise the panel's own archiving flag is used.
                val archiving = if (cloudFilesActive) cloudState.value.operation == CloudDriveOperation.Archive else panelState.value.archiving
                // The drive can always archive its current location. A local folder can be
                // archived only on the Work tab, and only when the folder's clawId, or the panel
                // clawId if that is null, is non-blank. For example, a folder clawId of null with
                // a panel clawId of "c1" allows it, while null for both blocks it.
                val canArchiveCurrentFolder = if (cloudFilesActive == true) true else activeTab == ChatFilesTab.Work && currentFolder != null && (currentFolder.clawId ?: clawId).isNullOrBlank() == false
                // The browse mode toggle shows only when the drive is shown and its state asks for
                // the toggle; browseMode is read from the drive state in every mode.
                val browseModeToggleVisible = cloudFilesActive == true && cloudState.value.browseModeToggleVisible
                val browseMode = cloudState.value.browseMode
                // filesRoot is true only for the drive in flat mode, and the same condition gates
                // the empty-selection action below.
                val filesRoot = cloudFilesActive == true && cloudState.value.flatMode
                // The folder menu is open when the drive has a FolderMenu overlay, or, for local
                // files, when the caller's MutableState says so.
                val isFolderMenuExpanded = if (cloudFilesActive) cloudState.value.overlay is CloudDriveOverlay.FolderMenu else localHeaderMenuExpanded.value
                // Back goes to the drive store while the drive is shown and to the panel store
                // otherwise. Keying on cloudFilesActive rebuilds the lambda when the mode
                // switches.
                val onHeaderBack = remember(cloudFilesActive, cloudStore, store) {
                     { ->
                        if (cloudFilesActive) {
                            cloudStore.dispatch(CloudDriveIntent.Back)
                        } else {
                            store.dispatch(ChatFilesPanelIntent.BackRequested)
                        }
                        Unit
                    }
                }
                // The close button dismisses the whole panel, in either mode, through the panel
                // store.
                val onCloseRequested = remember(store) {
                     { -> store.dispatch(ChatFilesPanelIntent.DismissRequested) }
                }
                // Opening the transfer list goes through the panel store even while the drive is
                // shown.
                val onOpenTransferList = remember(store) {
                     { -> store.dispatch(ChatFilesPanelIntent.OpenTransferListRequested) }
                }
                // The browse mode toggle only ever reaches the drive store; the header shows the
                // toggle only in drive mode.
                val onBrowseModeToggle = remember(cloudStore) {
                     { -> cloudStore.dispatch(CloudDriveIntent.ToggleBrowseMode) }
                }
                // Archiving targets the drive's current location in drive mode and the local
                // current folder otherwise.
                val onCurrentFolderArchive = remember(cloudFilesActive, cloudStore, store) {
                     { ->
                        if (cloudFilesActive) {
                            cloudStore.dispatch(CloudDriveIntent.ArchiveCurrentLocation)
                        } else {
                            store.dispatch(ChatFilesPanelIntent.ArchiveCurrentFolder)
                        }
                        Unit
                    }
                }
                // Opening the drive menu reads flatMode at click time and passes it as
                // allowSelection. Closing dismisses any drive overlay. In local mode the expanded
                // flag is simply written to the caller's MutableState.
                val onFolderMenuExpandedChange = remember(cloudFilesActive, cloudStore, cloudState, localHeaderMenuExpanded) {
                     { expanded: Boolean ->
                        if (cloudFilesActive) {
                            cloudStore.dispatch(if (expanded) CloudDriveIntent.OpenFolderMenu(allowSelection = cloudState.value.flatMode) else CloudDriveIntent.DismissOverlay)
                        } else {
                            localHeaderMenuExpanded.value = expanded
                        }
                        Unit
                    }
                }
                // Empty selection starts only for the drive in flat mode; in every other case the
                // call does nothing.
                val onEmptySelectionRequested = remember(cloudFilesActive, cloudState, cloudStore) {
                     { ->
                        if (cloudFilesActive && cloudState.value.flatMode) {
                            cloudStore.dispatch(CloudDriveIntent.StartEmptySelection)
                        }
                        Unit
                    }
                }
                Column(modifier = containerModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Arguments are passed by position, so their order is what binds each one to
                    // the header's parameters.
                    ChatFilesHeader(
                        headerTitle,
                        inFolder,
                        archiving,
                        canArchiveCurrentFolder,
                        browseModeToggleVisible,
                        browseMode,
                        isFolderMenuExpanded,
                        activeTransferCount,
                        onHeaderBack,
                        onCloseRequested,
                        onOpenTransferList,
                        onBrowseModeToggle,
                        onCurrentFolderArchive,
                        onFolderMenuExpandedChange,
                        filesRoot,
                        onEmptySelectionRequested,
                    )
                    // Tabs show only at the root of both modes, with no drive folder and no local
                    // folder, and only when showMemory is on.
                    if (cloudFolderMode != true && currentFolder == null && showMemory) {
                        Box(modifier = Modifier.padding(top = CozeTokens.Spacing.s2), contentAlignment = Alignment.TopStart) {
                            // A tab change is reported only when the tapped tab differs from the
                            // active one. SelectTab is dispatched on every tap, including a tap on
                            // the current tab.
                            val onTabSelected = remember(activeTab, productTrackingReporter, clawId, projectId, store) {
                                 { tab: ChatFilesTab ->
                                    if (tab != activeTab) {
                                        productTrackingReporter?.reportSafely(chatFilesTabEvent(action = "click", tab, clawId, projectId))
                                    }
                                    store.dispatch(ChatFilesPanelIntent.SelectTab(tab = tab))
                                }
                            }
                            ChatFilesTabs(
                                tab = activeTab,
                                onSelect = onTabSelected,
                                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(16)),
                            )
                        }
                    }
                    // The search field shows only for the panel's own file list. Its loading flag
                    // is fixed at false, and the query lives in the panel state.
                    if (legacyFilesActive) {
                        val query = panelState.value.query
                        // Each keystroke dispatches QueryChanged with the full text, so the store
                        // holds the only copy of the query.
                        val onQueryChange = remember(store) {
                             { keyword: String -> store.dispatch(ChatFilesPanelIntent.QueryChanged(query = keyword)) }
                        }
                        CloudDriveSearchInput(
                            keyword = query,
                            loading = false,
                            placeholder = "搜索文件",
                            onKeywordChange = onQueryChange,
                            modifier = Modifier.padding(start = CozeTokens.Spacing.app(16), top = CozeTokens.Spacing.app(10), end = CozeTokens.Spacing.app(16)),
                        )
                    }
                    // weight(1f) gives the list area all the height left below the header, tabs
                    // and search field.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        // A Work tab with no drive root, and not set to list the claw workspace
                        // files, shows the not-bound placeholder. Its description text depends on
                        // whether projectId is non-blank.
                        if (activeTab == ChatFilesTab.Work && driveRoot == null && !useClawWorkspaceFiles) {
                            ChatFilesState(
                                kind = FileListPlaceholderKind.Empty,
                                title = "尚未绑定云盘目录",
                                desc = if (!projectId.isNullOrBlank()) "当前项目还没有可用的云盘工作目录\n绑定完成后，工作文件会显示在这里" else "当前 Agent 还没有可用的云盘工作目录\n绑定完成后，工作文件会显示在这里",
                            )
                        } else {
                            // Drive mode hands the whole list area to CloudDriveContent, which
                            // sends its own intents straight to the drive store.
                            if (cloudFilesActive) {
                                val cloudUiState = cloudState.value
                                // The method reference is remembered per store, so the drive
                                // content gets the same callback instance across recompositions.
                                val onCloudIntent = remember(cloudStore) {
                                    cloudStore::dispatch
                                }
                                // A drive file is first turned into a FileDocumentItem, then into
                                // an attachment, so quotes from the drive and from the local list
                                // reach the store in the same form.
                                val onQuoteCloudFile = remember(store) {
                                     { file: DriveItem.File -> store.dispatch(ChatFilesPanelIntent.QuoteRequested(attachment = file.toFileDocumentItem().toMessageAttachment())) }
                                }
                                // The commerce flags and callbacks pass through unchanged. The
                                // upload commerce context is always the fixed
                                // CloudDriveWorkFileUploadCommerceContext.
                                CloudDriveContent(
                                    cloudUiState,
                                    onCloudIntent,
                                    true,
                                    false,
                                    searchPlaceholder = "搜索文件",
                                    listBottomPadding = CozeTokens.Spacing.app(10),
                                    contentTopPadding = CozeTokens.Spacing.app(10),
                                    onQuoteFile = onQuoteCloudFile,
                                    onUploadActionClick = onCloudDriveUploadActionClick,
                                    isRootUser = isRootUser,
                                    canUpgradeStorage = canUpgradeStorage,
                                    canUpgradeStorageCapacityLimit = canUpgradeStorageCapacityLimit,
                                    canPurchaseStorageExpansion = canPurchaseStorageExpansion,
                                    visible = visible,
                                    onOpenStorageUpgrade = onOpenStorageUpgrade,
                                    onOpenStorageExpansion = onOpenStorageExpansion,
                                    workFileUploadCommerceContext = CloudDriveWorkFileUploadCommerceContext,
                                    onTrackCommerceAction = onTrackCloudDriveCommerceAction,
                                )
                            } else {
                                // Loading and error are looked up per tab. A tab that is not in
                                // loadingTabs is not loading, and a tab with no entry in errors
                                // has a null error.
                                val loadingTabs = panelState.value.loadingTabs
                                val loading = activeTab in loadingTabs
                                val error = panelState.value.errors[activeTab]
                                val loadingFolderId = panelState.value.loadingFolderId
                                val query = panelState.value.query
                                val searchLoading = panelState.value.searchLoading
                                val searchError = panelState.value.searchError
                                val searchResults = panelState.value.searchResults
                                val itemMenu = panelState.value.itemMenu
                                val folderMenu = panelState.value.folderMenu
                                val favoriteMutating = panelState.value.favoriteMutating
                                val archivingFolder = panelState.value.archiving
                                // Retry for the list and retry for the search are separate
                                // intents, matching the separate error fields above.
                                val onRetry = remember(store) {
                                     { -> store.dispatch(ChatFilesPanelIntent.Retry) }
                                }
                                val onRetrySearch = remember(store) {
                                     { -> store.dispatch(ChatFilesPanelIntent.RetrySearch) }
                                }
                                val onFolderClick = remember(store) {
                                     { folder: FileGroupItem -> store.dispatch(ChatFilesPanelIntent.OpenFolder(folder)) }
                                }
                                // Each tapped file is first normalized by
                                // strictWorkspacePreviewDocument. The image check runs before the
                                // podcast check, so a document that matches both opens the image
                                // preview. A podcast is shown by setting selectedPodcast, which
                                // switches invoke to the podcast branch on the next composition.
                                // Any other file becomes an OpenFile intent.
                                val onFileClick = remember(currentOnOpenWorkspaceImage, selectedPodcast, store) {
                                     { document: FileDocumentItem ->
                                        val normalizedDocument = document.strictWorkspacePreviewDocument()
                                        when {
                                            normalizedDocument.shouldUseWorkspaceImagePreview() -> currentOnOpenWorkspaceImage.value(normalizedDocument)
                                            normalizedDocument.shouldUseWorkspacePodcastPreview() -> selectedPodcast.value = normalizedDocument
                                            else -> store.dispatch(ChatFilesPanelIntent.OpenFile(document = normalizedDocument))
                                        }
                                        Unit
                                    }
                                }
                                // Opening an item menu reports the favorite entry only when a
                                // favorite repository exists and the document uri is non-blank,
                                // passing the name as the title and the uri as the shareId. The
                                // menu intent is dispatched in every case.
                                val onItemMenuExpandedChange = remember(favoriteRepository, currentOnFavoriteEntryShown, store) {
                                     { document: FileDocumentItem, expanded: Boolean ->
                                        if (expanded && favoriteRepository != null && document.uri.isNotBlank()) {
                                            currentOnFavoriteEntryShown.value(document.name, document.uri)
                                        }
                                        store.dispatch(if (expanded) ChatFilesPanelIntent.OpenItemMenu(document = document) else ChatFilesPanelIntent.DismissItemMenu)
                                        Unit
                                    }
                                }
                                // Expanding a folder menu opens it for that folder; collapsing
                                // dismisses it without naming a folder.
                                val onFolderItemMenuExpandedChange = remember(store) {
                                     { folder: FileGroupItem, expanded: Boolean ->
                                        store.dispatch(if (expanded) ChatFilesPanelIntent.OpenFolderMenu(folder = folder) else ChatFilesPanelIntent.DismissFolderMenu)
                                        Unit
                                    }
                                }
                                // Favorite toggling is left entirely to the store; the
                                // favoriteMutating flag read above lets the list reflect a toggle
                                // in progress.
                                val onFavoriteItem = remember(store) {
                                     { item: FileDocumentItem -> store.dispatch(ChatFilesPanelIntent.ToggleFavorite(document = item)) }
                                }
                                // Quoting a list item converts the document to an attachment right
                                // away, the same way the podcast quote does.
                                val onQuoteItem = remember(store) {
                                     { document: FileDocumentItem ->
                                        store.dispatch(ChatFilesPanelIntent.QuoteRequested(attachment = document.toMessageAttachment()))
                                        Unit
                                    }
                                }
                                // Downloads are requested through the store, which holds the
                                // transfer state reflected by activeTransferCount.
                                val onDownloadItem = remember(store) {
                                     { document: FileDocumentItem -> store.dispatch(ChatFilesPanelIntent.DownloadRequested(document = document)) }
                                }
                                // Archiving from a folder's menu names that folder, unlike the
                                // header action, which archives the current folder.
                                val onArchiveFolder = remember(store) {
                                     { folder: FileGroupItem -> store.dispatch(ChatFilesPanelIntent.ArchiveFolder(folder = folder)) }
                                }
                                // Every list value and callback is passed by name. The folder-menu
                                // callback built above goes to onFolderMenuExpandedChange, which
                                // is separate from the header's menu callback.
                                ChatFilesContent(
                                    activeTab = activeTab,
                                    page = page,
                                    loading = loading,
                                    error = error,
                                    currentFolder = currentFolder,
                                    loadingFolderId = loadingFolderId,
                                    query = query,
                                    searchLoading = searchLoading,
                                    searchError = searchError,
                                    searchResults = searchResults,
                                    itemMenu = itemMenu,
                                    folderMenu = folderMenu,
                                    favoriteMutating = favoriteMutating,
                                    archiving = archivingFolder,
                                    onRetry = onRetry,
                                    onRetrySearch = onRetrySearch,
                                    onFolderClick = onFolderClick,
                                    onFileClick = onFileClick,
                                    onItemMenuExpandedChange = onItemMenuExpandedChange,
                                    onFolderMenuExpandedChange = onFolderItemMenuExpandedChange,
                                    onFavoriteItem = onFavoriteItem,
                                    onQuoteItem = onQuoteItem,
                                    onDownloadItem = onDownloadItem,
                                    onArchiveFolder = onArchiveFolder,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The panel's content as ChatFilesPanel hands it over, built into one [ChatFilesPanelBody]. The
 * drive's browsing state comes from the Work tab's drive (showWorkDrive, canGoBackInDrive); a
 * read-only Work tab lists the claw workspace files without a drive root. The commerce flags, the
 * upload and expansion actions and the favorite-entry callback come from ChatFilesPanel (off by
 * default, so the drive's upgrade and expansion actions stay hidden unless the caller grants them);
 * the body is given no chat-log share permission. readOnly, the offline-save, nesting, partial-failure, delete and upload access flags
 * and the web viewer's save and export callbacks are not read by this body.
 */
@Composable
internal fun ChatFilesPanelContent(
    state: ChatFilesPanelUiState,
    cloudState: CloudDriveUiState,
    activeTab: ChatFilesTab,
    page: FilesPageData?,
    currentFolder: FileGroupItem?,
    sessionId: String,
    clawId: String?,
    projectId: String?,
    visible: Boolean,
    readOnly: Boolean,
    showMemory: Boolean,
    driveRoot: DriveLocation?,
    showWorkDrive: Boolean,
    canGoBackInDrive: Boolean,
    readOnlyContent: Boolean,
    folderActionsExpanded: MutableState<Boolean>,
    activeTransferCount: Int,
    store: ChatFilesPanelStore,
    cloudStore: CloudDriveStore,
    markdownRenderer: CozeMarkdownRenderer,
    webViewerOrganizationId: String,
    webViewerCredentialProvider: FileViewerWebCredentialProvider?,
    filePreviewRepository: FilePreviewRepository?,
    favoriteRepository: FavoriteRepository?,
    shareProductRepository: ShareProductRepository?,
    fileTransferRepository: FileTransferRepository?,
    actionExecutionContract: ActionExecutionContract?,
    fileViewerTechnicalReporter: FileViewerTechnicalReporter?,
    productTrackingReporter: ChatFilesProductTrackingReporter?,
    canSaveOfflineUserSpaceAssets: Boolean,
    allowFolderNesting: Boolean,
    allowFilePartialFailure: Boolean,
    allowWorkspaceDeleteAccess: Boolean,
    allowWorkspaceUploadAccess: Boolean,
    podcastPreviewContent: @Composable (FileDocumentItem, () -> Unit, () -> Unit) -> Unit,
    selectedPodcast: MutableState<FileDocumentItem?>,
    onOpenWebLink: (String) -> Unit,
    onPreviewWebImage: (String) -> Unit,
    onOpenDownloadTransferPanel: () -> Unit,
    onOpenWorkspaceImage: (FileDocumentItem) -> Unit,
    onSavePreviewJson: (FileDocumentItem, FileViewerExportOutcome) -> Unit,
    onSaveWebViewerHtml: (String, String) -> Unit,
    onExportWebViewerContent: (String) -> Unit,
    onOpenDriveStorageUpgrade: (DriveStorageUpgradeRequest) -> Unit,
    onOpenDriveSharedSpaceCreateEntitlement: () -> Unit,
    onOpenDriveCommerceEntitlement: (CloudDriveCommerceActionEvent) -> Unit,
    onCloudDriveUploadActionClick: (String) -> Unit = {},
    isRootUser: Boolean = false,
    canUpgradeStorage: Boolean = false,
    canUpgradeStorageCapacityLimit: Boolean = false,
    canPurchaseStorageExpansion: Boolean = false,
    onOpenStorageExpansion: () -> Unit = {},
    onFavoriteEntryShown: (title: String, shareId: String) -> Unit = { _, _ -> },
) {
    // rememberUpdatedState keeps one State object across recompositions and updates its value each
    // time. The body's remembered lambdas can therefore be keyed on the holder and still read the
    // newest state or callback when they fire.
    val panelState = rememberUpdatedState(state)
    val cloudUiState = rememberUpdatedState(cloudState)
    // The caller's JSON-save callback is the one the viewer's export outcomes reach, and only on
    // the Work tab.
    val currentOnFileExportOutcome = rememberUpdatedState(onSavePreviewJson)
    val currentOnOpenWorkspaceImage = rememberUpdatedState(onOpenWorkspaceImage)
    val currentOnFavoriteEntryShown = rememberUpdatedState(onFavoriteEntryShown)
    // The body is rebuilt and invoked immediately on every composition. showWorkDrive sets drive
    // mode, and its negation enables the search field, so the search field and the drive content
    // never show together. canGoBackInDrive stands for being inside a drive folder,
    // readOnlyContent selects claw workspace listing, and the commerce entitlement callback is
    // used as the drive's commerce tracking callback.
    ChatFilesPanelBody(
        podcastPreviewContent = podcastPreviewContent,
        selectedPodcast = selectedPodcast,
        store = store,
        projectId = projectId,
        markdownRenderer = markdownRenderer,
        sessionId = sessionId,
        webViewerOrganizationId = webViewerOrganizationId,
        webViewerCredentialProvider = webViewerCredentialProvider,
        filePreviewRepository = filePreviewRepository,
        favoriteRepository = favoriteRepository,
        shareProductRepository = shareProductRepository,
        fileTransferRepository = fileTransferRepository,
        fileViewerActionExecution = actionExecutionContract,
        fileViewerTechnicalReporter = fileViewerTechnicalReporter,
        allowAgentChatlogShare = false,
        onOpenWebLink = onOpenWebLink,
        onPreviewWebImage = onPreviewWebImage,
        onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
        activeTab = activeTab,
        currentOnFileExportOutcome = currentOnFileExportOutcome,
        panelState = panelState,
        cloudFolderMode = canGoBackInDrive,
        currentFolder = currentFolder,
        cloudFilesActive = showWorkDrive,
        clawId = clawId,
        activeTransferCount = activeTransferCount,
        cloudStore = cloudStore,
        cloudState = cloudUiState,
        localHeaderMenuExpanded = folderActionsExpanded,
        showMemory = showMemory,
        legacyFilesActive = !showWorkDrive,
        productTrackingReporter = productTrackingReporter,
        driveRoot = driveRoot,
        useClawWorkspaceFiles = readOnlyContent,
        onCloudDriveUploadActionClick = onCloudDriveUploadActionClick,
        isRootUser = isRootUser,
        canUpgradeStorage = canUpgradeStorage,
        canUpgradeStorageCapacityLimit = canUpgradeStorageCapacityLimit,
        canPurchaseStorageExpansion = canPurchaseStorageExpansion,
        visible = visible,
        onOpenStorageUpgrade = onOpenDriveStorageUpgrade,
        onOpenStorageExpansion = onOpenStorageExpansion,
        onTrackCloudDriveCommerceAction = onOpenDriveCommerceEntitlement,
        page = page,
        currentOnOpenWorkspaceImage = currentOnOpenWorkspaceImage,
        currentOnFavoriteEntryShown = currentOnFavoriteEntryShown,
    )()
}
