/*
 * Builds a full-screen files panel for a chat session from two stores: a panel store for tabs,
 * folders and previews, and a cloud drive store for the Work tab's drive. Each store lives in a
 * FeatureStoreOwner that is recreated when its keys change and disposed when replaced, and its
 * effects stream is collected by a collector that receives the latest host callbacks. Effects
 * launched with the composable turn panel visibility, the initial preview file, the active tab and
 * the request tokens into store intents. Back presses and dismissals go first to an open podcast
 * preview, then to the drive or the panel store.
 */
package com.elroren.feature.files

import com.elroren.ui.components.basicpanel.BasicPanelDismissRole

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.file.FileBrowseModeRepository
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.file.FilesRepository
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTheme

@Composable
fun ChatFilesPanel(
    visible: Boolean,
    sessionId: String,
    clawId: String?,
    projectId: String?,
    workspaceId: String?,
    spaceId: String?,
    readOnly: Boolean,
    showMemory: Boolean,
    filesRepository: FilesRepository,
    cloudDriveRepository: CloudDriveRepository,
    fileBrowseModeRepository: FileBrowseModeRepository,
    filePreviewRepository: FilePreviewRepository,
    favoriteRepository: FavoriteRepository?,
    shareProductRepository: ShareProductRepository?,
    fileTransferRepository: FileTransferRepository,
    markdownRenderer: CozeMarkdownRenderer,
    webViewerOrganizationId: String,
    webViewerCredentialProvider: FileViewerWebCredentialProvider?,
    backRequestToken: Int,
    initialPreviewFile: FileDocumentItem? = null,
    initialDrivePath: List<DriveLocation> = emptyList(),
    cloudDriveDiagnostics: CloudDriveDiagnostics = CloudDriveDiagnostics(),
    cloudDriveActionExecutionContract: ActionExecutionContract? = null,
    fileViewerTechnicalReporter: FileViewerTechnicalReporter = NoopFileViewerTechnicalReporter,
    onMoveDrivePaths: (List<DriveLocation>) -> Unit = {},
    onDismiss: () -> Unit,
    onOpenTransferList: () -> Unit,
    onOpenDownloadTransferPanel: () -> Unit,
    onOpenWebLink: (String) -> Unit,
    onPreviewWebImage: (String) -> Unit,
    onOpenWorkspaceImage: (FileDocumentItem) -> Unit,
    onFileDownloadEnqueued: (String, String) -> Unit = { _, _ -> },
    onSavePreviewJson: (FileDocumentItem, FileViewerExportOutcome) -> Unit = { _, _ -> },
    onSaveWebViewerHtml: (String, String) -> Unit = { _, _ -> },
    podcastPreviewContent: @Composable (
        item: FileDocumentItem,
        onCollapsed: () -> Unit,
        onLyricPreviewReady: () -> Unit,
    ) -> Unit,
    onOpenListeningMinute: (String) -> Unit,
    onQuote: (MessageAttachment) -> Unit,
    onReturnToChat: () -> Unit,
    pickDriveFiles: suspend (Boolean) -> List<DriveUploadFile>,
    onExportWebViewerContent: (String) -> Unit = {},
    canSaveOfflineUserSpaceAssets: Boolean = false,
    allowFolderNesting: Boolean = false,
    allowFilePartialFailure: Boolean = false,
    allowWorkspaceDeleteAccess: Boolean = false,
    allowWorkspaceUploadAccess: Boolean = true,
    storageExpansionRefreshRequestToken: Int = 0,
    claimStorageWarning: suspend () -> Boolean = { true },
    onOpenDriveStorageUpgrade: (DriveStorageUpgradeRequest) -> Unit = {},
    onOpenDriveSharedSpaceCreateEntitlement: () -> Unit = {},
    onOpenDriveCommerceEntitlement: (CloudDriveCommerceActionEvent) -> Unit = {},
    productTrackingReporter: ChatFilesProductTrackingReporter = NoopChatFilesProductTrackingReporter,
    onCloudDriveUploadActionClick: (String) -> Unit = {},
    isRootUser: Boolean = false,
    canUpgradeStorage: Boolean = false,
    canUpgradeStorageCapacityLimit: Boolean = false,
    canPurchaseStorageExpansion: Boolean = false,
    onOpenStorageExpansion: () -> Unit = {},
    onFavoriteEntryShown: (title: String, shareId: String) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
) {
    // Scope tied to this composition; both stores run in it, and it is a key of both store owners,
    // so a new scope means new stores.
    val scope = rememberCoroutineScope()
    // The stores and effect collectors are built once per key set, so they receive these State
    // holders and read .value when they call; a parent passing a new lambda then needs no new
    // store or collector restart.
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    val currentOnOpenTransferList = rememberUpdatedState(onOpenTransferList)
    val currentOnMoveDrivePaths = rememberUpdatedState(onMoveDrivePaths)
    val currentOnOpenWorkspaceImage = rememberUpdatedState(onOpenWorkspaceImage)
    val currentOnOpenListeningMinute = rememberUpdatedState(onOpenListeningMinute)
    val currentOnQuote = rememberUpdatedState(onQuote)
    val currentOnReturnToChat = rememberUpdatedState(onReturnToChat)
    val currentOnFileDownloadEnqueued = rememberUpdatedState(onFileDownloadEnqueued)
    val currentOnSavePreviewJson = rememberUpdatedState(onSavePreviewJson)
    val currentOnSaveWebViewerHtml = rememberUpdatedState(onSaveWebViewerHtml)
    val currentPickDriveFiles = rememberUpdatedState(pickDriveFiles)
    val currentClaimStorageWarning = rememberUpdatedState(claimStorageWarning)
    // Null whenever readOnly is true, which turns off the Work drive (showWorkDrive, cloud
    // Visible, drive back). Otherwise it is whatever workspaceDriveRootLocation returns for the
    // workspace and space.
    val driveRoot = remember(workspaceId, spaceId, readOnly) {
        if (readOnly) null else workspaceDriveRootLocation(workspaceId, spaceId)
    }
    // Reset to null each time the panel is shown or hidden or the session changes. The panel
    // effect collector receives this state and sets a minute id there, which hides the panel until
    // its closing animation ends.
    val pendingListeningMinuteIdState = remember(visible, sessionId) { mutableStateOf<String?>(null) }
    var pendingListeningMinuteId by pendingListeningMinuteIdState
    // visible is a key, so hiding and then showing the panel builds a fresh ChatFilesPanelStore;
    // workspaceId and spaceId are not keys because this store never receives them.
    val storeOwner = remember(
        visible,
        sessionId,
        clawId,
        projectId,
        readOnly,
        showMemory,
        filesRepository,
        filePreviewRepository,
        fileTransferRepository,
        favoriteRepository,
        scope,
    ) {
        // loadMemoryFiles follows showMemory, which is also a key, so toggling it rebuilds the
        // store rather than changing the live one.
        FeatureStoreOwner(
            ChatFilesPanelStore(
                scope = scope,
                actor = DefaultChatFilesPanelActor(
                    sessionId = sessionId,
                    clawId = clawId,
                    projectId = projectId,
                    filesRepository = filesRepository,
                    filePreviewRepository = filePreviewRepository,
                    fileTransferRepository = fileTransferRepository,
                    favoriteRepository = favoriteRepository,
                ),
                loadMemoryFiles = showMemory,
            ),
        )
    }
    // When a key change replaces storeOwner, this effect's onDispose disposes the previous owner,
    // and it also runs when the panel leaves composition.
    DisposableEffect(storeOwner) {
        onDispose { storeOwner.dispose() }
    }
    val store = storeOwner.store
    // Collected with the lifecycle, so state stops updating while the host lifecycle is below its
    // active state.
    val state by store.state.collectAsStateWithLifecycle()
    // Keyed on driveRoot too, so a change of workspace, space or readOnly rebuilds the drive
    // store. initialDrivePath is not a key: it only seeds the path when the store is created, and
    // an empty list falls back to driveRoot, or to DriveLocation.Root when driveRoot is null.
    val cloudStoreOwner = remember(
        visible,
        sessionId,
        clawId,
        projectId,
        driveRoot,
        cloudDriveRepository,
        fileBrowseModeRepository,
        favoriteRepository,
        scope,
    ) {
        // Drive moves and storage-warning claims go through the State holders, so the store calls
        // the latest parent callbacks.
        FeatureStoreOwner(
            CloudDriveStore(
                scope,
                DefaultCloudDriveActor(
                    repository = cloudDriveRepository,
                    favoriteRepository = favoriteRepository,
                    fileBrowseModeRepository = fileBrowseModeRepository,
                    workspaceRoot = driveRoot,
                ),
                fileTransferRepository,
                initialDrivePath.ifEmpty { listOf(driveRoot ?: DriveLocation.Root) },
                { currentOnMoveDrivePaths.value(it) },
                { currentClaimStorageWarning.value() },
                true,
                cloudDriveDiagnostics,
            ),
        )
    }
    // Disposes the old drive store when cloudStoreOwner is rebuilt, in the same way as the panel
    // store.
    DisposableEffect(cloudStoreOwner) {
        onDispose { cloudStoreOwner.dispose() }
    }
    val cloudStore = cloudStoreOwner.store
    val cloudState by cloudStore.state.collectAsStateWithLifecycle()
    // Non-null while a podcast preview is open; back and dismiss close it before anything else.
    // Its keys reset it when the panel or the conversation changes.
    val selectedPodcastState = remember(visible, sessionId, clawId, projectId) {
        mutableStateOf<FileDocumentItem?>(null)
    }
    var selectedPodcast by selectedPodcastState
    // Collected from the repository, not from either store, so the count reflects transfers
    // started anywhere.
    val transferTasks by fileTransferRepository.tasks.collectAsStateWithLifecycle()
    // Transfers that are still queued, running or paused.
    val activeTransferCount = transferTasks.count {
        it.status == FileTransferStatus.Pending ||
            it.status == FileTransferStatus.Uploading ||
            it.status == FileTransferStatus.Downloading ||
            it.status == FileTransferStatus.Paused
    }

    // Restarts when the store is replaced, so effects from a disposed store are never collected.
    // The collector gets this coroutine scope for the work it launches and the pending-minute
    // state to fill.
    LaunchedEffect(store) {
        store.effects.collect(
            ChatFilesPanelEffectCollector(
                currentOnDismiss,
                currentOnOpenTransferList,
                currentOnQuote,
                fileTransferRepository,
                this,
                currentOnReturnToChat,
                currentOnFileDownloadEnqueued,
                pendingListeningMinuteIdState,
            ),
        )
    }
    // Keyed on both stores because the collector dispatches to or reads from each; replacing
    // either one restarts collection.
    LaunchedEffect(cloudStore, store) {
        cloudStore.effects.collect(
            CloudDriveEffectCollector(
                store,
                cloudStore,
                currentPickDriveFiles,
                fileTransferRepository,
                this,
                currentOnOpenWorkspaceImage,
                selectedPodcastState,
                currentOnFileDownloadEnqueued,
            ),
        )
    }

    // Runs whenever a new store is built or visibility changes, so each showing sends PanelVisible
    // to the store of that showing. Nothing is sent on hide.
    LaunchedEffect(store, visible, showMemory, clawId, projectId) {
        if (visible) {
            store.dispatch(ChatFilesPanelIntent.PanelVisible)
            if (showMemory) {
                // A show event is reported for every tab at once, and only when the memory tab is
                // shown; reportSafely is the only reporting call here.
                ChatFilesTab.entries.forEach { tab ->
                    productTrackingReporter.reportSafely(
                        chatFilesTabEvent("show", tab, clawId, projectId),
                    )
                }
            }
        }
    }

    // visible is a key, so the same initialPreviewFile is opened again each time the panel is
    // shown.
    LaunchedEffect(store, visible, initialPreviewFile) {
        val item = initialPreviewFile ?: return@LaunchedEffect
        // Items that strictWorkspacePreviewDocument maps to null are ignored, and nothing happens
        // while the panel is hidden.
        item.strictWorkspacePreviewDocument()?.let { strictItem ->
            if (!visible) return@let
            // The image check runs before the podcast check, so an item that passes both opens as
            // an image through the parent; other items go to the panel store.
            if (strictItem.shouldUseWorkspaceImagePreview()) {
                currentOnOpenWorkspaceImage.value(strictItem)
            } else if (strictItem.shouldUseWorkspacePodcastPreview()) {
                selectedPodcast = strictItem
            } else {
                store.dispatch(ChatFilesPanelIntent.OpenFile(strictItem))
            }
        }
    }

    // The drive store sees Visible only for a shown panel on the Work tab with a drive root; in
    // every other case, including any readOnly panel, it is told Hidden. For example, moving from
    // Work to Memory sends Hidden.
    LaunchedEffect(cloudStore, visible, state.activeTab, driveRoot) {
        if (visible && state.activeTab == ChatFilesTab.Work && driveRoot != null) {
            cloudStore.dispatch(CloudDriveIntent.Visible)
        } else {
            cloudStore.dispatch(CloudDriveIntent.Hidden)
        }
    }

    // Token 0, the default, never triggers. Each new positive value sends StorageExpansionApplied
    // once, and because visible is a key, the same positive token sends it again on the next
    // showing.
    LaunchedEffect(cloudStore, visible, storageExpansionRefreshRequestToken) {
        if (visible && storageExpansionRefreshRequestToken > 0) {
            cloudStore.dispatch(CloudDriveIntent.StorageExpansionApplied)
        }
    }

    // Checks run in a fixed order: an open podcast closes first, then on the Work drive the drive
    // store handles Back even at its root, and only otherwise does the panel store get
    // BackRequested.
    val requestPanelBack: () -> Unit = {
        if (selectedPodcast != null) {
            selectedPodcast = null
        } else if (state.activeTab == ChatFilesTab.Work && driveRoot != null) {
            cloudStore.dispatch(CloudDriveIntent.Back)
        } else {
            store.dispatch(ChatFilesPanelIntent.BackRequested)
        }
    }

    // Keyed only on the token, so a repeated value does nothing and 0 never triggers. When the
    // token changes, the effect relaunches with the requestPanelBack and visible of that
    // composition.
    LaunchedEffect(backRequestToken) {
        if (visible && backRequestToken > 0) {
            requestPanelBack()
        }
    }

    val activeTab = state.activeTab
    val page = state.page
    val currentFolder = state.currentFolder
    // The drive view needs both the Work tab and a drive root; without a root, the Work tab falls
    // back to the panel's own page.
    val showWorkDrive = activeTab == ChatFilesTab.Work && driveRoot != null
    // && binds tighter than ||, so the Memory tab is always read-only, while the Work tab is
    // read-only only when readOnly is set.
    val readOnlyContent = activeTab == ChatFilesTab.Memory || activeTab == ChatFilesTab.Work && readOnly
    // False at the drive root, so drive back navigation is offered only inside a subfolder.
    val canGoBackInDrive = showWorkDrive && !cloudState.isRoot
    val currentFolderId = currentFolder?.id
    // Reset whenever the panel, tab or folder changes.
    val folderActionsExpanded = remember(visible, activeTab, currentFolderId) { mutableStateOf(false) }

    CozeBasicPanel(
        // Hidden while a listening minute waits to be opened.
        visible = visible && pendingListeningMinuteId == null,
        onDismiss = {
            if (selectedPodcast != null) {
                // With a podcast open, a dismiss gesture only closes the preview.
                selectedPodcast = null
            } else {
                // Otherwise the dismissal goes to the panel store as an intent and does not call
                // onDismiss directly.
                store.dispatch(ChatFilesPanelIntent.DismissRequested)
            }
        },
        modifier = modifier,
        panelHeight = BasicPanelHeight.FullScreen,
        backgroundColor = CozeTheme.colorScheme.bg2,
        dismissible = { role -> role != BasicPanelDismissRole.Backdrop },
        contentPadding = PaddingValues(0.dp),
        onAnimationEnd = { shown ->
            val minuteId = pendingListeningMinuteId
            if (!shown && minuteId != null) {
                // Runs only after a hide animation with a pending id. The id is cleared first,
                // then the panel is dismissed, then the minute is opened, so each id is opened
                // once.
                pendingListeningMinuteId = null
                currentOnDismiss.value()
                currentOnOpenListeningMinute.value(minuteId)
            }
        },
        onBackPressed = requestPanelBack,
    ) {
        // Receives the values derived above together with the raw state. Callbacks that the
        // content keeps are wrapped to read the latest parent lambdas, while the others are passed
        // as given.
        ChatFilesPanelContent(
            state = state,
            cloudState = cloudState,
            activeTab = activeTab,
            page = page,
            currentFolder = currentFolder,
            sessionId = sessionId,
            clawId = clawId,
            projectId = projectId,
            visible = visible,
            readOnly = readOnly,
            showMemory = showMemory,
            driveRoot = driveRoot,
            showWorkDrive = showWorkDrive,
            canGoBackInDrive = canGoBackInDrive,
            readOnlyContent = readOnlyContent,
            folderActionsExpanded = folderActionsExpanded,
            activeTransferCount = activeTransferCount,
            store = store,
            cloudStore = cloudStore,
            markdownRenderer = markdownRenderer,
            webViewerOrganizationId = webViewerOrganizationId,
            webViewerCredentialProvider = webViewerCredentialProvider,
            filePreviewRepository = filePreviewRepository,
            favoriteRepository = favoriteRepository,
            shareProductRepository = shareProductRepository,
            fileTransferRepository = fileTransferRepository,
            actionExecutionContract = cloudDriveActionExecutionContract,
            fileViewerTechnicalReporter = fileViewerTechnicalReporter,
            productTrackingReporter = productTrackingReporter,
            canSaveOfflineUserSpaceAssets = canSaveOfflineUserSpaceAssets,
            allowFolderNesting = allowFolderNesting,
            allowFilePartialFailure = allowFilePartialFailure,
            allowWorkspaceDeleteAccess = allowWorkspaceDeleteAccess,
            allowWorkspaceUploadAccess = allowWorkspaceUploadAccess,
            podcastPreviewContent = podcastPreviewContent,
            selectedPodcast = selectedPodcastState,
            onOpenWebLink = onOpenWebLink,
            onPreviewWebImage = onPreviewWebImage,
            onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
            onOpenWorkspaceImage = { currentOnOpenWorkspaceImage.value(it) },
            onSavePreviewJson = { item, outcome -> currentOnSavePreviewJson.value(item, outcome) },
            onSaveWebViewerHtml = { first, second -> currentOnSaveWebViewerHtml.value(first, second) },
            onExportWebViewerContent = onExportWebViewerContent,
            onOpenDriveStorageUpgrade = onOpenDriveStorageUpgrade,
            onOpenDriveSharedSpaceCreateEntitlement = onOpenDriveSharedSpaceCreateEntitlement,
            onOpenDriveCommerceEntitlement = onOpenDriveCommerceEntitlement,
            onCloudDriveUploadActionClick = onCloudDriveUploadActionClick,
            isRootUser = isRootUser,
            canUpgradeStorage = canUpgradeStorage,
            canUpgradeStorageCapacityLimit = canUpgradeStorageCapacityLimit,
            canPurchaseStorageExpansion = canPurchaseStorageExpansion,
            onOpenStorageExpansion = onOpenStorageExpansion,
            onFavoriteEntryShown = onFavoriteEntryShown,
        )
    }
}
