/*
 * Shows a set of images in a Compose screen where the user can browse, edit them by prompt, brush
 * mask or template, step through edit history, and favorite, download, export, share, quote or add
 * album photos. Route parameters are turned into an image list once, then copied into mutable
 * states for the items, their histories and the selected index. An edit goes through
 * submitImageEdit and then startImageProcessing, which sets processingMessageId; that restarts a
 * LaunchedEffect that waits for the task, animates progress and inserts the result into the items
 * and the history. The input area model's draft attachments and imageItems are kept in step both
 * ways: AttachmentsSet dispatches push images into the draft, and a draft.change listener pulls
 * them back. When shouldUseClawChatImagePreview holds, a simpler preview is shown instead of the
 * editor and the function returns early, after all effects have been registered.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.inputarea.AlbumPickerSession
import com.elroren.inputarea.DraftChangePayload
import com.elroren.inputarea.NativeAlbumDataSource
import com.elroren.inputarea.applyPhotoPickerEvent
import com.elroren.domain.conversation.SendMessageResult
import kotlinx.coroutines.awaitCancellation
import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.inputarea.ImageDetailInputAreaOptions
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaPlaceholder
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.permission.LocalCozePermissionRequester
import com.elroren.ui.platform.LocalCozePlatformHostActions
import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.ai_generated_watermark
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import androidx.compose.runtime.MutableState
import com.elroren.inputarea.AlbumPhotoPickerOptions
import com.elroren.inputarea.InputAreaAppLifecycle
import com.elroren.inputarea.createAlbumPhotoAttachment
import com.elroren.inputarea.createAlbumPickerSession
import com.elroren.inputarea.getAlbumPhotoAttachmentId
import com.elroren.inputarea.getPickerSelectedPhotoIds
import com.elroren.inputarea.isAlbumPermissionReadable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditFile
import kotlinx.coroutines.CoroutineScope
import com.elroren.ui.permission.CozePermissionRequester
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.domain.image.ClawImageEditIntent

private const val CLAW_IMAGE_SWIPE_THRESHOLD = 48f

/**
 * Entry composable for the image detail route. A non-blank answerId together with a non-blank
 * sessionId makes the screen start in processing and wait for that task. operation picks the
 * initial edit mode, and the value "sharpen" submits one edit on its own. actionPolicy together
 * with allowShareMessage decides which actions are enabled. Every repository and reporter is
 * passed on to the top-level helpers below; none of them is kept beyond this composition.
 */
@Composable
fun ClawImageDetailScreen(
    imageEditRepository: ImageEditRepository,
    chatRepository: ChatRepository,
    favoriteRepository: FavoriteRepository,
    filePreviewRepository: FilePreviewRepository,
    fileTransferRepository: FileTransferRepository,
    platformActionsProvider: ClawImagePlatformActionsProvider,
    imageUrl: String,
    fileUri: String,
    sessionId: String,
    fileName: String,
    from: String,
    answerId: String,
    operation: String,
    initialImageIndex: Int = 0,
    routeImages: List<ClawImageRouteItem> = emptyList(),
    actionPolicy: ClawImageActionPolicy = ClawImageActionPolicy.Editor,
    allowShareMessage: Boolean = true,
    shareId: String = "",
    technicalReporter: ImageEditTechnicalReporter = ImageEditTechnicalReporter.None,
    productTrackingReporter: ImageProductTrackingReporter = NoopImageProductTrackingReporter,
    onBack: () -> Unit,
    onOpenSession: (String) -> Unit,
    onQuote: (MessageAttachment) -> Unit = {},
    actionExecution: ActionExecutionContract? = null,
    exportReporter: ImagePreviewExportReporter = NoopImagePreviewExportReporter,
    observer: TransitionObserver = NoOpTransitionObserver,
    diagnosticsAppStartMillis: Long = 0L,
    commonSettingsRepository: CommonSettingsRepository? = null,
) {
    // Host action from a composition local, handed to exportCurrentImage. exportCurrentImage
    // declares it nullable, so a host may supply no album saver.
    val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    val shareText = rememberShareSettingsText()
    val permissionRequester = LocalCozePermissionRequester.current
    val scope = rememberCoroutineScope()
    // The platform actions report errors through the shared toast manager, and their
    // albumDataSource drives both the picker listener and openImageDetailPicker.
    val platformActions = platformActionsProvider.rememberActions(CozeToastManager::showError)
    // Starts as null until the repository emits. Until then the preview load sends an empty
    // agentId, and because agentId is one of that effect's keys, the preview reloads once the
    // conversation arrives.
    val imageConversation = chatRepository
        .observeConversation(sessionId)
        .collectAsState(initial = null)
    // Recomputed only when a route argument changes. The Editor policy is reduced to a boolean
    // before being passed to routeClawImages.
    val resolvedImages = remember(imageUrl, fileUri, sessionId, fileName, routeImages, actionPolicy, initialImageIndex) {
        routeClawImages(
            imageUrl,
            fileUri,
            sessionId,
            fileName,
            routeImages,
            actionPolicy == ClawImageActionPolicy.Editor,
            initialImageIndex,
        )
    }
    // A new diagnostics object is built whenever the resolved images or the observer change. Each
    // new one records "initialize" with a one-image history of the first image, or with null when
    // there are no images.
    val historyDiagnostics = remember(resolvedImages, observer, diagnosticsAppStartMillis) {
        ClawImageHistoryDiagnostics(observer, diagnosticsAppStartMillis).also { diagnostics ->
            diagnostics.record(
                "initialize",
                null,
                resolvedImages.firstOrNull()?.let { ClawImageHistory(listOf(it)) },
            )
        }
    }
    // Seeded from the resolved images and reset whenever they change. After that it diverges
    // through edit results, history moves, picker changes and draft syncs.
    val imageItems = remember(resolvedImages) { mutableStateOf(resolvedImages) }
    // Keyed by historyKey. After an edit completes, every image in a history points to the same
    // history object, so the undo/redo state is found from whichever version is shown.
    val imageHistories = remember(resolvedImages) { mutableStateOf<Map<String, ClawImageHistory>>(emptyMap()) }
    val usesClawChatImagePreview = shouldUseClawChatImagePreview(actionPolicy, operation)
    // Saveable, so the selection survives configuration changes. clawImageInitialIndex bounds the
    // route index against the image count.
    val currentIndex = rememberSaveable(resolvedImages, initialImageIndex) {
        mutableIntStateOf(clawImageInitialIndex(initialImageIndex, resolvedImages.size))
    }
    val submitInFlight = remember { mutableStateOf(false) }
    val effectiveActionPolicy = actionPolicy.withAgentChatlogShareAccess(allowShareMessage)
    // Keyed on operation and actionPolicy only. The route operation becomes the starting edit mode
    // only when the effective policy allows editing; otherwise it is null.
    val editMode = remember(operation, actionPolicy) {
        mutableStateOf(operation.toClawImageEditMode().takeIf { effectiveActionPolicy.canEdit })
    }
    val templatePreview = remember { mutableStateOf(false) }
    val imageTemplates = emptyList<ImageEditTemplate>()
    val templatesLoading = false
    val favoriteStatus = remember { mutableStateOf<FavoriteFileStatus?>(null) }
    val favoriteLoading = remember { mutableStateOf(false) }
    val downloadInFlight = remember { mutableStateOf(false) }
    val exportInFlight = remember { mutableStateOf(false) }
    val comparing = remember { mutableStateOf(false) }
    // Becomes true once the route's "sharpen" operation has been submitted, so the effect that
    // watches it fires at most once per set of route values.
    val handledRouteOperation = remember(imageUrl, operation, fileUri, sessionId) { mutableStateOf(false) }

    // Null when the list is empty or the index falls outside it; every action below treats that as
    // having no image.
    val currentImage = imageItems.value.getOrNull(currentIndex.intValue)
    // An image with no recorded history is treated as a history holding only itself, so it has
    // nothing to undo or redo.
    val currentHistory = currentImage?.let { image ->
        imageHistories.value[image.historyKey()] ?: ClawImageHistory(listOf(image))
    }
    // Cleared to an empty array whenever the shown file changes. The preview effect fills it, and
    // export only uses the bitmap while it holds bytes.
    val currentImageBytes = remember(currentImage?.fileUri, currentImage?.previewUrl) {
        mutableStateOf(ByteArray(0))
    }
    // key() ties the remembered bitmap to the shown file, so switching images never reuses the
    // previous image's decoded bitmap.
    val currentImageBitmap = key(currentImage?.fileUri, currentImage?.previewUrl) {
        rememberChatImagePreviewBitmap(currentImageBytes.value)
    }
    val exportWatermarkPainter = painterResource(Res.drawable.ai_generated_watermark)

    // The sessionId provider captures this composition's sessionId, which is why the model is rebuilt
    // when the session changes.
    val inputAreaModel = remember(sessionId, chatRepository, imageEditRepository, actionExecution) {
        // Upload callbacks capture this composition's repositories and action contract, which is
        // why they are also keys of the remember above.
        ImageDetailInputAreaModel(
            ImageDetailInputAreaOptions(
                sessionId = { sessionId },
                placeholder = InputAreaPlaceholder.Fixed("\u53d1\u6d88\u606f\u6539\u56fe"),
                dependencies = InputAreaSceneDependencies(
                    uploadAttachments = { attachments ->
                        uploadImageDetailAttachments(
                            chatRepository,
                            sessionId,
                            attachments,
                            imageEditRepository,
                            actionExecution,
                        )
                    },
                    uploadAttachmentsWithProgress = { attachments, onProgress ->
                        uploadImageDetailAttachments(
                            chatRepository,
                            sessionId,
                            attachments,
                            imageEditRepository,
                            actionExecution,
                            onProgress,
                        )
                    },
                ),
            )
        )
    }
    // A base-36 random suffix makes the picker id unique per composition; it is used to drop
    // picker events meant for another screen.
    val imagePickerId = remember { "image-detail-" + Random.nextLong().toString(36) }
    val imagePickerOpening = remember { mutableStateOf(false) }
    val imagePickerSession = remember { mutableStateOf<AlbumPickerSession?>(null) }
    val imagePickerPendingRequest = remember { mutableStateOf<String?>(null) }

    // The listener runs in the screen scope. On dispose, the job is cancelled and the pending
    // request cleared, so an event still in delivery fails listenImagePickerResults'
    // pendingRequest check.
    DisposableEffect(platformActions.albumDataSource, imagePickerId) {
        val listenerJob = platformActions.albumDataSource?.let { albumDataSource ->
            scope.launch {
                listenImagePickerResults(albumDataSource, imagePickerId, imagePickerSession, imagePickerPendingRequest)
            }
        }
        onDispose {
            listenerJob?.cancel()
            imagePickerPendingRequest.value = null
        }
    }

    val inputFocused = remember { mutableStateOf(false) }
    // Starting brush size, in the same units as activeControlHeightDp, which the operation area
    // reads from it.
    val brushSize = remember { mutableStateOf(44f) }
    // Mask strokes and redo strokes both start empty again when the image or the edit mode
    // changes, so a mask never carries over to another image or mode.
    val maskStrokes = remember(currentImage?.previewUrl, currentImage?.fileUri, editMode.value) {
        mutableStateOf(emptyList<ClawImageMaskStroke>())
    }
    val redoMaskStrokes = remember(currentImage?.previewUrl, currentImage?.fileUri, editMode.value) {
        mutableStateOf(emptyList<ClawImageMaskStroke>())
    }
    // Set by the canvas on layout and passed with the strokes when a masked edit is submitted.
    val maskCanvasSize = remember(currentImage?.previewUrl, currentImage?.fileUri) { mutableStateOf(IntSize.Zero) }
    // Processing state is keyed on the session (and on answerId for the message-tied parts), so
    // opening another route resets it.
    val processingActionId = remember(sessionId) { mutableStateOf<String?>(null) }
    val processingGeneration = remember(sessionId) { mutableLongStateOf(0L) }
    val processingMessageId = remember(answerId, sessionId) { mutableStateOf<String?>(answerId) }
    // True from the start when the route already names a pending answer in a session; the
    // completion effect below then waits for it.
    val isProcessing = remember(answerId, sessionId) {
        mutableStateOf(answerId.isNotBlank() && sessionId.isNotBlank())
    }
    // The index whose image is replaced by the result. It starts at the same bounded route index
    // as currentIndex.
    val processingTargetIndex = remember(answerId, sessionId) {
        mutableIntStateOf(clawImageInitialIndex(initialImageIndex, resolvedImages.size))
    }
    val processingProgress = remember(answerId, sessionId) {
        mutableStateOf(initialClawImageProcessingProgress(isProcessing.value))
    }
    val isEditing = editMode.value != null
    // Gates image switching, history moves and new submissions while a submit is starting or a
    // task is running.
    val actionInFlight = submitInFlight.value || isProcessing.value
    val density = LocalDensity.current
    // Reported by the input section in pixels and turned into dp with the current density for the
    // operation area's layout.
    val inputBarHeightPx = remember { mutableIntStateOf(0) }

    // Waits for the pending edit task, eases the progress to full and then inserts the result image.
    LaunchedEffect(chatRepository, sessionId, processingMessageId.value) {
        val messageId = processingMessageId.value
        // Read once when the effect starts so the diagnostics record the action and generation
        // that started this wait.
        val actionId = processingActionId.value
        val generation = processingGeneration.longValue
        // A route with no pending message, or a cleared id, simply leaves the screen idle.
        if (messageId.isNullOrBlank() || sessionId.isBlank()) {
            isProcessing.value = false
            processingProgress.value = 0f
            return@LaunchedEffect
        }
        isProcessing.value = true
        processingProgress.value = 0f
        // The progress animation runs concurrently with the wait below and is cancelled and joined
        // before progress is set again, so the two never write processingProgress at the same
        // time.
        val progressAnimationJob = launch { progressAnimationBlock(processingProgress) }
        when (val completion = awaitClawImageTaskCompletion(chatRepository, sessionId, messageId)) {
            // On failure the result is dropped, edit mode and submit flags are cleared, and an
            // error toast is shown.
            ClawImageTaskCompletion.Failed -> {
                progressAnimationJob.cancelAndJoin()
                isProcessing.value = false
                processingProgress.value = 0f
                processingMessageId.value = ""
                editMode.value = null
                submitInFlight.value = false
                CozeToastManager.showError("\u56fe\u7247\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                return@LaunchedEffect
            }
            is ClawImageTaskCompletion.Success -> {
                progressAnimationJob.cancelAndJoin()
                // Eases from wherever the animation stopped up to 1 in ten steps of 150 ms.
                // Example: a start of 0.4 gives 0.46, 0.52 and so on up to 1.0 after 1.5 s;
                // progress is then held at full for 250 ms.
                val startProgress = processingProgress.value.coerceIn(0f, 1f)
                repeat(10) { step ->
                    delay(150L)
                    processingProgress.value = (1f - startProgress) * ((step + 1).toFloat() / 10) + startProgress
                }
                processingProgress.value = 1f
                delay(250L)
                // Built from the items as they were before the history update; the target index
                // says which slot the result lands in.
                val nextImages = clawImagesAfterProcessingCompletion(
                    imageItems.value,
                    processingTargetIndex.intValue,
                    completion.image,
                )
                // The history is extended only when the target slot still holds an image.
                val targetImage = imageItems.value.getOrNull(processingTargetIndex.intValue)
                if (targetImage != null) {
                    val previous = imageHistories.value[targetImage.historyKey()]
                        ?: ClawImageHistory(listOf(targetImage))
                    // Pushes the result onto that image's history, starting from a one-image
                    // history when none exists. Every image of the new history is then mapped to
                    // it, so undo works from any version.
                    val nextHistory = previous.push(completion.image)
                    historyDiagnostics.record("edit_completed", previous, nextHistory, actionId, generation)
                    imageHistories.value = imageHistories.value +
                        nextHistory.images.associate { it.historyKey() to nextHistory }
                }
                // The new list replaces the shown images, and the index is kept on the processed
                // slot, bounded by the new list.
                imageItems.value = nextImages
                currentIndex.intValue = processingTargetIndex.intValue.coerceIn(nextImages.indices)
                // The draft attachments are rebuilt from the new list so the input area stays in
                // step with the shown images.
                inputAreaModel.dispatch(
                    InputAreaAction.AttachmentsSet(
                        nextImages.mapIndexed { index, item -> clawImageInputAttachment(index, item) }
                    )
                )
            }
        }
        // Shared reset after a success; the failure branch does the same before returning.
        isProcessing.value = false
        processingProgress.value = 0f
        processingMessageId.value = ""
        editMode.value = null
        submitInFlight.value = false
    }

    // Loads the preview bytes of the shown image. It re-runs when the file identity or the
    // conversation's agentId changes.
    LaunchedEffect(
        filePreviewRepository,
        currentImage?.fileUri,
        currentImage?.fileUrl,
        currentImage?.name,
        imageConversation.value?.agentId,
    ) {
        val image = currentImage ?: return@LaunchedEffect
        // Cleared first, so the bytes of the previous image are never used while the new one
        // loads.
        currentImageBytes.value = ByteArray(0)
        // Only an http(s) fileUrl is passed along; anything else is sent as an empty URL.
        val fileUrl = image.fileUrl
            .takeIf { it.startsWith("http://") || it.startsWith("https://") }
            ?: ""
        // On failure the bytes stay empty, so the bitmap stays empty and export falls back to
        // rendering without a bitmap.
        filePreviewRepository.getFilePreview(
            image.fileUri,
            fileUrl,
            image.name,
            false,
            true,
            true,
            shareId,
            imageConversation.value?.agentId ?: "",
        ).onSuccess { preview ->
            currentImageBytes.value = preview.binaryContent
        }
    }

    // Reloads the favorite flag when the shown file or the policy changes; the status is cleared
    // first so a stale flag is never shown.
    LaunchedEffect(favoriteRepository, currentImage?.fileUri, actionPolicy) {
        favoriteStatus.value = null
        // Favoriting is turned off by the effective policy, so no request is made.
        if (!effectiveActionPolicy.canFavorite) {
            favoriteLoading.value = false
            return@LaunchedEffect
        }
        // An image with no fileUri cannot be looked up, so loading simply ends.
        if (currentImage?.fileUri.isNullOrBlank()) {
            favoriteLoading.value = false
            return@LaunchedEffect
        }
        // Loading stays true across the request and is cleared after success and after failure
        // alike; a failure shows the error's message or a fixed toast.
        favoriteLoading.value = true
        favoriteRepository.getFileFavoriteStatus(currentImage!!.fileUri)
            .onSuccess { status -> favoriteStatus.value = status }
            .onFailure { error ->
                CozeToastManager.showError(
                    error.message ?: "\u6536\u85cf\u72b6\u6001\u52a0\u8f7d\u5931\u8d25"
                )
            }
        favoriteLoading.value = false
    }

    // Registered once per input model. The returned removers are called on dispose so an old
    // model's listeners never write into this screen's state.
    DisposableEffect(inputAreaModel) {
        // Reads the focus flag from the model state rather than from the event; the overlay and
        // blur below follow this flag.
        val removeFocusListener = inputAreaModel.on("focus.change") {
            inputFocused.value = inputAreaModel.state.value.ui.focused
        }
        val removeDraftListener = inputAreaModel.on("draft.change") { draft ->
            syncCurrentIndexWithDraft(draft, imageItems, currentIndex)
        }
        onDispose {
            removeFocusListener()
            removeDraftListener()
        }
    }

    // Fills the draft with the shown images only while the draft has no attachments, so
    // attachments the user has already changed or picked are never overwritten.
    LaunchedEffect(inputAreaModel, imageItems.value) {
        if (imageItems.value.isNotEmpty() && inputAreaModel.state.value.draft.attachments.isEmpty()) {
            inputAreaModel.dispatch(
                InputAreaAction.AttachmentsSet(
                    imageItems.value.mapIndexed { index, item -> clawImageInputAttachment(index, item) }
                )
            )
        }
    }

    // A "sharpen" route operation starts one edit on the opened image.
    LaunchedEffect(
        operation,
        currentImage?.previewUrl,
        currentImage?.fileUri,
        sessionId,
        submitInFlight.value,
        isProcessing.value,
    ) {
        // Also keyed on submitInFlight and isProcessing, so a sharpen request blocked by a running
        // action is tried again once that action clears.
        val image = currentImage ?: return@LaunchedEffect
        if (handledRouteOperation.value || actionInFlight) return@LaunchedEffect
        val hasSource = image.fileUri.isNotBlank() || image.previewUrl.isNotBlank()
        // Editing must be allowed, the image must have a file or preview source, and the session
        // must be known.
        if (effectiveActionPolicy.canEdit && operation == "sharpen" && hasSource && sessionId.isNotBlank()) {
            // Marked handled before submitting so that later recompositions cannot submit the same
            // route operation twice.
            handledRouteOperation.value = true
            submitImageEdit(
                currentImage,
                actionInFlight,
                sessionId,
                scope,
                currentIndex,
                editMode,
                imageItems,
                technicalReporter,
                actionExecution,
                submitInFlight,
                imageEditRepository,
                chatRepository,
                productTrackingReporter,
                onOpenSession,
                templatePreview,
                comparing,
                processingActionId,
                processingGeneration,
                processingMessageId,
                processingTargetIndex,
                isProcessing,
                processingProgress,
                "\u8bf7\u5c06\u8fd9\u4e2a\u56fe\u7247\u53d8\u6e05\u6670",
            )
        }
    }

    // This branch works from resolvedImages, not imageItems, so edits and picker changes are not
    // shown here. The effects declared above still run in this branch.
    if (usesClawChatImagePreview) {
        ClawChatImagePreview(
            resolvedImages,
            currentIndex.intValue,
            effectiveActionPolicy,
            favoriteStatus.value?.isFavorite == true,
            favoriteLoading.value,
            downloadInFlight.value,
            onBack,
            { position ->
                currentIndex.intValue = clawImageInitialIndex(position.toInt(), resolvedImages.size)
            },
            { shareCurrentImage(effectiveActionPolicy, currentImage, shareText) },
            {
                toggleCurrentFavorite(
                    effectiveActionPolicy,
                    currentImage,
                    scope,
                    favoriteLoading,
                    favoriteRepository,
                    sessionId,
                    favoriteStatus,
                    productTrackingReporter,
                )
            },
            {
                downloadCurrentImage(
                    effectiveActionPolicy,
                    currentImage,
                    scope,
                    downloadInFlight,
                    permissionRequester,
                    filePreviewRepository,
                    shareId,
                    actionPolicy,
                    fileTransferRepository,
                    productTrackingReporter,
                    sessionId,
                )
            },
        )
        // The toast host is placed in this branch too, because the function returns before the
        // editor's own host.
        CozeToastHost()
        return
    }

    // Layers inside the surface are ordered by zIndex: the focus overlay at 20, the input at 30,
    // the processing backdrop at 35 and its top action at 40.
    ClawImageEditorSurface {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .blur(if (inputFocused.value) 18.dp else 0.dp),
        ) {
            ClawImageHeader(
                editMode.value?.title ?: "",
                isEditing,
                sessionId.isNotBlank(),
                effectiveActionPolicy.canExport && currentImage != null,
                {
                    // Back first leaves edit mode, and only leaves the screen when no edit mode is
                    // active.
                    if (isEditing) {
                        editMode.value = null
                    } else {
                        onBack()
                    }
                },
                {
                    // Tracks the action, then opens the conversation for this session.
                    trackImageAction(currentImage, productTrackingReporter, sessionId, "view_query_page", "click", false)
                    onOpenSession(sessionId)
                },
                {
                    exportCurrentImage(
                        currentImage,
                        effectiveActionPolicy,
                        currentImageBitmap,
                        scope,
                        exportInFlight,
                        currentImageBytes,
                        imageConversation,
                        filePreviewRepository,
                        saveImageToAlbum,
                        actionExecution,
                        exportReporter,
                        shareId,
                        commonSettingsRepository,
                        exportWatermarkPainter,
                        productTrackingReporter,
                        sessionId,
                    )
                },
                exportInFlight.value,
            )

            // With no image to show, the empty state offers the album picker and the bottom inset
            // keeps the layout height.
            if (currentImage == null) {
                ClawImageEmptyState(
                    {
                        scope.launch {
                            openImageDetailPicker(
                                platformActions,
                                inputAreaModel,
                                imagePickerId,
                                sessionId,
                                imagePickerOpening,
                                imagePickerSession,
                            )
                        }
                    },
                    Modifier.weight(1f),
                )
                ClawImageEmptyBottomInset()
            } else {
                // The first image of the history is the unedited original, used by the canvas
                // while comparing.
                val originalImage = currentHistory?.images?.firstOrNull()
                ClawImageCanvas(
                    currentImage,
                    currentImageBitmap,
                    originalImage,
                    currentIndex.intValue,
                    isEditing,
                    isProcessing.value,
                    comparing.value,
                    processingProgress.value,
                    maskStrokes.value,
                    { size -> maskCanvasSize.value = size },
                    { stroke ->
                        maskStrokes.value = maskStrokes.value + stroke
                        redoMaskStrokes.value = emptyList()
                        editMode.value?.let { mode ->
                            trackImageAction(
                                currentImage,
                                productTrackingReporter,
                                sessionId,
                                imageEditFileAction(mode.templateType),
                                "blur",
                                false,
                            )
                        }
                    },
                    { index ->
                        if (!actionInFlight) {
                            currentIndex.intValue = index
                        }
                    },
                    {
                        scope.launch {
                            openImageDetailPicker(
                                platformActions,
                                inputAreaModel,
                                imagePickerId,
                                sessionId,
                                imagePickerOpening,
                                imagePickerSession,
                            )
                        }
                    },
                    { index ->
                        scope.launch { ClawImageRemoveAttachment(inputAreaModel, index).invoke() }
                    },
                    imageItems.value,
                    !actionInFlight,
                    Modifier.weight(1f),
                    !isProcessing.value,
                    isEditing || effectiveActionPolicy.showsAiWatermark,
                    brushSize.value,
                )

                ClawImageOperationArea(
                    effectiveActionPolicy,
                    isEditing,
                    editMode.value,
                    templatePreview.value,
                    comparing.value,
                    { mode ->
                        trackImageAction(
                            currentImage,
                            productTrackingReporter,
                            sessionId,
                            imageEditFileAction(mode.templateType),
                            "click",
                            false,
                        )
                        editMode.value = mode
                    },
                    {
                        if (isEditing) {
                            undoMaskStroke(maskStrokes, redoMaskStrokes)
                        } else {
                            moveImageHistory(
                                actionInFlight,
                                currentHistory,
                                scope,
                                actionExecution,
                                historyDiagnostics,
                                inputAreaModel,
                                imageHistories,
                                imageItems,
                                currentIndex,
                                currentImage,
                                productTrackingReporter,
                                sessionId,
                                comparing,
                                false,
                            )
                        }
                    },
                    {
                        // Redo mirrors undo: a mask stroke in edit mode, a forward history step
                        // otherwise.
                        if (isEditing) {
                            redoMaskStroke(redoMaskStrokes, maskStrokes)
                        } else {
                            moveImageHistory(
                                actionInFlight,
                                currentHistory,
                                scope,
                                actionExecution,
                                historyDiagnostics,
                                inputAreaModel,
                                imageHistories,
                                imageItems,
                                currentIndex,
                                currentImage,
                                productTrackingReporter,
                                sessionId,
                                comparing,
                                true,
                            )
                        }
                    },
                    { templatePreview.value = true },
                    { templatePreview.value = false },
                    {
                        // Confirming with no template chosen closes the template preview and shows
                        // a text toast.
                        templatePreview.value = false
                        CozeToastManager.showText("\u8bf7\u9009\u62e9\u5177\u4f53\u6a21\u677f")
                    },
                    { show ->
                        if (show) {
                            trackImageAction(
                                currentImage,
                                productTrackingReporter,
                                sessionId,
                                "original_image",
                                "click",
                                false,
                            )
                        }
                        comparing.value = show
                    },
                    imageTemplates,
                    templatesLoading,
                    { template ->
                        applyTemplate(
                            actionInFlight,
                            sessionId,
                            scope,
                            currentImage,
                            currentIndex,
                            actionExecution,
                            submitInFlight,
                            technicalReporter,
                            imageEditRepository,
                            productTrackingReporter,
                            onOpenSession,
                            templatePreview,
                            comparing,
                            editMode,
                            processingActionId,
                            processingGeneration,
                            processingMessageId,
                            imageItems,
                            processingTargetIndex,
                            isProcessing,
                            processingProgress,
                            template,
                        )
                    },
                    { prompt ->
                        submitImageEdit(
                            currentImage,
                            actionInFlight,
                            sessionId,
                            scope,
                            currentIndex,
                            editMode,
                            imageItems,
                            technicalReporter,
                            actionExecution,
                            submitInFlight,
                            imageEditRepository,
                            chatRepository,
                            productTrackingReporter,
                            onOpenSession,
                            templatePreview,
                            comparing,
                            processingActionId,
                            processingGeneration,
                            processingMessageId,
                            processingTargetIndex,
                            isProcessing,
                            processingProgress,
                            prompt,
                        )
                    },
                    favoriteStatus.value?.isFavorite == true,
                    favoriteLoading.value,
                    downloadInFlight.value,
                    {
                        downloadCurrentImage(
                            effectiveActionPolicy,
                            currentImage,
                            scope,
                            downloadInFlight,
                            permissionRequester,
                            filePreviewRepository,
                            shareId,
                            actionPolicy,
                            fileTransferRepository,
                            productTrackingReporter,
                            sessionId,
                        )
                    },
                    {
                        toggleCurrentFavorite(
                            effectiveActionPolicy,
                            currentImage,
                            scope,
                            favoriteLoading,
                            favoriteRepository,
                            sessionId,
                            favoriteStatus,
                            productTrackingReporter,
                        )
                    },
                    { quoteCurrentImage(effectiveActionPolicy, currentImage, onQuote) },
                    actionInFlight,
                    with(density) { inputBarHeightPx.intValue.toDp() },
                    activeControlHeightDp = brushSize.value,
                    onActiveControlHeightChanged = { size ->
                        editMode.value?.let { mode ->
                            trackImageAction(
                                currentImage,
                                productTrackingReporter,
                                sessionId,
                                imageEditFileAction(mode.templateType),
                                "resize_brush",
                                false,
                            )
                        }
                        brushSize.value = size
                    },
                    canUndo = !actionInFlight && currentHistory?.canUndo == true,
                    canRedo = !actionInFlight && currentHistory?.canRedo == true,
                    localUndoAvailable = maskStrokes.value.isNotEmpty(),
                    localRedoAvailable = redoMaskStrokes.value.isNotEmpty(),
                )
            }
        }

        // While the input is focused, a translucent layer covers the editor; tapping it blurs the
        // editor, and the focus listener then clears inputFocused.
        if (inputFocused.value) {
            Box(
                Modifier
                    .fillMaxSize()
                    .zIndex(20f)
                    .background(ClawImageSurface.copy(alpha = 0.5f))
                    .pointerInput(inputAreaModel) {
                        detectTapGestures {
                            inputAreaModel.editor.blur()
                        }
                    }
            )
        }

        // The input section exists only when there is an image and editing is allowed.
        if (currentImage != null && effectiveActionPolicy.canEdit) {
            ClawImageEditInputSection(
                inputAreaModel,
                editMode.value,
                actionInFlight,
                inputFocused.value,
                maskStrokes.value.isNotEmpty(),
                { height -> inputBarHeightPx.intValue = height },
                { payload ->
                    if (isEditing) {
                        // In edit mode the typed content goes with the mask strokes. Otherwise the
                        // processed query and the voice flag go to a regular edit.
                        submitMaskedImageEdit(
                            actionInFlight,
                            sessionId,
                            scope,
                            editMode,
                            currentImage,
                            currentIndex,
                            imageItems,
                            technicalReporter,
                            actionExecution,
                            submitInFlight,
                            imageEditRepository,
                            chatRepository,
                            productTrackingReporter,
                            onOpenSession,
                            templatePreview,
                            comparing,
                            processingActionId,
                            processingGeneration,
                            processingMessageId,
                            processingTargetIndex,
                            isProcessing,
                            processingProgress,
                            maskStrokes,
                            maskCanvasSize,
                            redoMaskStrokes,
                            payload.content,
                        )
                    } else {
                        submitImageEdit(
                            currentImage,
                            actionInFlight,
                            sessionId,
                            scope,
                            currentIndex,
                            editMode,
                            imageItems,
                            technicalReporter,
                            actionExecution,
                            submitInFlight,
                            imageEditRepository,
                            chatRepository,
                            productTrackingReporter,
                            onOpenSession,
                            templatePreview,
                            comparing,
                            processingActionId,
                            processingGeneration,
                            processingMessageId,
                            processingTargetIndex,
                            isProcessing,
                            processingProgress,
                            payload.processedQuery,
                            payload.fromVoice,
                        )
                    }
                },
                {
                    // This callback submits the masked edit with an empty prompt.
                    submitMaskedImageEdit(
                        actionInFlight,
                        sessionId,
                        scope,
                        editMode,
                        currentImage,
                        currentIndex,
                        imageItems,
                        technicalReporter,
                        actionExecution,
                        submitInFlight,
                        imageEditRepository,
                        chatRepository,
                        productTrackingReporter,
                        onOpenSession,
                        templatePreview,
                        comparing,
                        processingActionId,
                        processingGeneration,
                        processingMessageId,
                        processingTargetIndex,
                        isProcessing,
                        processingProgress,
                        maskStrokes,
                        maskCanvasSize,
                        redoMaskStrokes,
                        "",
                    )
                },
                {
                    // The flag is set before focusing the editor so the overlay appears at once,
                    // without waiting for the focus event.
                    inputFocused.value = true
                    inputAreaModel.editor.focus()
                },
                Modifier
                    .align(Alignment.BottomCenter)
                    .zIndex(30f),
            )
        }

        // While processing, the backdrop shows progress over the image, and a top action still
        // lets the user open the conversation.
        if (currentImage != null && isProcessing.value) {
            ClawImageProcessingBackdrop(
                currentImage,
                currentImageBitmap,
                processingProgress.value,
                56.dp,
                Modifier
                    .fillMaxSize()
                    .zIndex(35f),
            )
            ClawImageProcessingTopAction(
                sessionId.isNotBlank(),
                {
                    trackImageAction(currentImage, productTrackingReporter, sessionId, "view_query_page", "click", false)
                    onOpenSession(sessionId)
                },
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 20.dp)
                    .zIndex(40f),
            )
        }

        CozeToastHost()
    }
}

/**
 * Opens the album picker and replaces the draft's picker attachments with the selection.
 * openingPicker blocks a second open, and the app lifecycle is marked interrupted for the whole
 * call; the finally block undoes both and clears the session on every exit, including a denied
 * permission or a cancelled picker.
 */
internal suspend fun openImageDetailPicker(
    actions: ClawImagePlatformActions,
    model: ImageDetailInputAreaModel,
    pickerKey: String,
    sessionId: String,
    openingPicker: MutableState<Boolean>,
    pickerSession: MutableState<AlbumPickerSession?>,
) {
    if (openingPicker.value) return
    val albumDataSource = actions.albumDataSource
    // Without an album source, only an error toast is shown; no state is changed.
    if (albumDataSource == null) {
        CozeToastManager.showError("打开相册失败，请重试")
        return
    }
    openingPicker.value = true
    InputAreaAppLifecycle.setInterrupted()
    try {
        val permissionStatus = albumDataSource.ensureReadPermission()
        // A permission status that does not allow reading ends the call quietly, and finally still
        // runs.
        if (!isAlbumPermissionReadable(permissionStatus)) {
            return
        }
        val draft = model.state.value.draft
        // Only attachments tagged as coming from this picker form the session, so other
        // attachments are never offered for reselection.
        val currentPickerAttachments = draft.attachments.filter { it.meta["source"] == "image-detail-picker" }
        val currentSession = createAlbumPickerSession(currentPickerAttachments)
        // Published so listenImagePickerResults can apply native events to this session while the
        // picker is open.
        pickerSession.value = currentSession
        val picked = albumDataSource.showPhotoPicker(AlbumPhotoPickerOptions(10, 70, getPickerSelectedPhotoIds(currentSession), pickerKey))
        if (picked.cancelled) return
        // Maps album photo ids to the attachments already in the draft, so reselected photos keep
        // their existing attachments and ids.
        val pickerPhotoAttachmentsById = currentPickerAttachments.mapNotNull { attachment -> getAlbumPhotoAttachmentId(attachment)?.let { it to attachment } }.toMap()
        // The session's selection order decides the result: duplicates are removed and at most 10
        // are kept. For example, [a, b, a, c] becomes [a, b, c].
        val orderedPhotoIds = getPickerSelectedPhotoIds(currentSession).distinct().take(10)
        val selectedPhotoAttachments = orderedPhotoIds.mapNotNull { photoId ->
            pickerPhotoAttachmentsById[photoId]?.let { return@mapNotNull it }
            try {
                // Reuse the session's photo only when it carries data or a source; otherwise load it again.
                val photo = currentSession.selectedPhotos[photoId]?.takeIf { !(it.data.isBlank() && it.source == null) }
                    ?: albumDataSource.getPhoto(photoId, 70)
                if (photo.data.isBlank() && photo.source == null) error("图片读取失败，请重新选择")
                // Photos larger than 10485760 bytes (10 × 1024 × 1024) are skipped with an error
                // toast instead of failing the whole selection.
                if (photo.size > 10485760L) {
                    CozeToastManager.showError("图片最大 10MB")
                    null
                } else {
                    val photoAttachment = createAlbumPhotoAttachment(photo)
                    // Each new attachment gets a random id and is tagged with the source and
                    // imageId, so the next picker open recognises it as a picker attachment.
                    photoAttachment.copy(id = "image-detail-photo-${photo.id}-${Random.nextLong().toString(36)}", meta = photoAttachment.meta + mapOf("source" to "image-detail-picker", "imageId" to photo.id))
                }
            } catch (error: Throwable) {
                // Cancellation is rethrown so a cancelled scope still stops. Any other failure
                // skips only this photo.
                if (error is CancellationException) throw error
                CozeToastManager.showError(error.message ?: "图片读取失败，请重新选择")
                null
            }
        }
        // Attachments not added by this picker are kept as they are and merged with the new
        // selection.
        val nonPickerAttachments = draft.attachments.filter { it.meta["source"] != "image-detail-picker" }
        val nextAttachments = clawImageAttachmentsAfterPicker(sessionId, nonPickerAttachments, selectedPhotoAttachments)
        // With no session yet, the attachments are still set, but the user is told to try again.
        if (sessionId.isBlank() && selectedPhotoAttachments.isNotEmpty()) CozeToastManager.showText("会话未准备完成，请稍后再试")
        model.dispatch(InputAreaAction.AttachmentsSet(nextAttachments))
    } catch (error: Throwable) {
        // Cancellation propagates; any other failure shows one generic error toast.
        if (error is CancellationException) throw error
        CozeToastManager.showError("打开相册失败，请重试")
    } finally {
        pickerSession.value = null
        openingPicker.value = false
        InputAreaAppLifecycle.clearInterrupted()
    }
}

/**
 * Builds the edit file for an item. The URL is the fileUrl when it starts with "http", otherwise
 * the previewUrl under the same rule, otherwise null; the "http" prefix also matches https.
 */
internal fun currentEditFile(item: ClawImageItem?): ImageEditFile? {
    val selectedItem = item ?: return null
    return ImageEditFile(
        fileName = selectedItem.name,
        fileUri = selectedItem.fileUri,
        fileUrl = selectedItem.fileUrl
            .takeIf { it.startsWith("http") }
            ?: selectedItem.previewUrl.takeIf { it.startsWith("http") }
    )
}

/**
 * Reports one action for the image detail surface. A null session or image is sent as empty
 * strings rather than being skipped.
 */
internal fun trackImageAction(
    item: ClawImageItem?,
    trackingReporter: ImageProductTrackingReporter,
    sessionId: String?,
    actionCode: String,
    queryText: String? = null,
    singleQueryMultiIntent: Boolean? = null
) {
    trackingReporter.reportSpaceFileAction(
        sessionId.orEmpty(),
        item?.name.orEmpty(),
        item?.fileUri.orEmpty(),
        actionCode,
        "image_detail",
        queryText,
        singleQueryMultiIntent
    )
}

/**
 * Reports a successful template edit twice: once as a file action whose code comes from the
 * template type, and once as a query submit. The query submit uses queryId and falls back to
 * messageId, or a blank value when both are null.
 */
internal fun trackSuccessfulEdit(
    trackingReporter: ImageProductTrackingReporter,
    item: ClawImageItem?,
    sessionId: String?,
    apiTemplate: ImageEditDispatch.ApiTemplate,
    singleQueryMultiIntent: Boolean = false
) {
    trackImageAction(
        item = item,
        trackingReporter = trackingReporter,
        sessionId = sessionId,
        actionCode = imageEditFileAction(apiTemplate.type),
        queryText = "submit_query",
        singleQueryMultiIntent = true
    )
    trackingReporter.reportQuerySubmit(
        apiTemplate.queryId ?: apiTemplate.messageId.orEmpty(),
        imageQueryFromTitle(apiTemplate.type),
        singleQueryMultiIntent
    )
}

/**
 * Hands an accepted edit over to the screen's completion effect. Writing processingMessageId
 * restarts that effect, which waits for the message's task; the other writes reset the modes and
 * target the image to be replaced.
 */
internal fun startImageProcessing(
    onOpenSession: (String) -> Unit,
    sessionId: String,
    currentIndex: MutableIntState,
    templatePreview: MutableState<Boolean>,
    comparing: MutableState<Boolean>,
    editMode: MutableState<ClawImageEditMode?>,
    processingActionId: MutableState<String?>,
    processingGeneration: MutableLongState,
    processingMessageId: MutableState<String?>,
    imageItems: MutableState<List<ClawImageItem>>,
    processingTargetIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    processingProgress: MutableState<Float>,
    messageId: String?,
    successMessage: String,
    imageIndex: Int = currentIndex.intValue,
    actionId: String? = null
) {
    val prompt = messageId?.takeIf { it.isNotBlank() }
    // A null or blank messageId shows the toast, calls onOpenSession and returns with no
    // state changed.
    if (prompt == null) {
        CozeToastManager.showText(successMessage)
        onOpenSession(sessionId)
        return
    }
    // Preview and edit modes are cleared before isProcessing is set, and progress restarts at
    // 0.
    templatePreview.value = false
    comparing.value = false
    editMode.value = null
    // Stored so the completion effect can record which action produced the result.
    processingActionId.value = actionId
    // Bumping the key gives every processing start a new value, so anything keyed on it restarts
    // even when the prompt and imageIndex repeat.
    processingGeneration.longValue = processingGeneration.longValue + 1L
    processingMessageId.value = prompt
    // The imageIndex is passed through clawImageInitialIndex with the current image count, and
    // currentIndex follows it so the selection matches the processed image.
    processingTargetIndex.intValue = clawImageInitialIndex(imageIndex, imageItems.value.size)
    currentIndex.intValue = processingTargetIndex.intValue
    // Set here as well as in the effect, so the backdrop appears at once rather than after the
    // effect restarts.
    isProcessing.value = true
    processingProgress.value = 0f
}

/**
 * Saves the shown image to the album in a coroutine. The guards are: an image is present, the
 * policy allows export, and no export is already running. The in-flight flag is cleared in
 * finally, so it resets even when export throws or is cancelled.
 */
internal fun exportCurrentImage(
    item: ClawImageItem?,
    actionPolicy: ClawImageEffectiveActionPolicy,
    previewBitmap: ImageBitmap?,
    scope: CoroutineScope,
    exportInFlight: MutableState<Boolean>,
    exportBytes: MutableState<ByteArray>,
    currentConversation: State<ConversationSummary?>,
    filePreviewRepository: FilePreviewRepository,
    saveImageToAlbum: (suspend (String) -> Boolean)?,
    actionExecution: ActionExecutionContract?,
    imagePreviewExportReporter: ImagePreviewExportReporter,
    shareId: String,
    commonSettingsRepository: CommonSettingsRepository?,
    aiWatermarkPainter: Painter,
    trackingReporter: ImageProductTrackingReporter,
    sessionId: String
) {
    val file = item ?: return
    if (!actionPolicy.canExport || exportInFlight.value) return
    // The preview bitmap is only used once encoded export bytes are available.
    val exportData = previewBitmap
        ?.takeIf { exportBytes.value.isNotEmpty() }
    // Read before launching, so the coroutine uses the agentId that was current at the tap.
    val agentId = currentConversation.value?.agentId.orEmpty()
    exportInFlight.value = true
    scope.launch {
        try {
            // An image that is neither AI-generated nor covered by a policy watermark is exported
            // without a watermark, and the settings are not read.
            val shouldAddAiWatermark = file.isAiGenerated || actionPolicy.showsAiWatermark
            val saved = if (!shouldAddAiWatermark) {
                exportClawImageToAlbum(
                    file,
                    filePreviewRepository,
                    saveImageToAlbum,
                    actionExecution,
                    imagePreviewExportReporter,
                    shareId,
                    agentId,
                    false,
                    { renderSavedImage(exportData, aiWatermarkPainter) }
                )
            } else {
                // The watermark is skipped only when the settings explicitly report it disabled. A
                // missing repository or a failed read leaves the watermark on.
                val disabled = commonSettingsRepository
                    ?.getAiWatermarkDisabled()
                    ?.getOrNull() == true
                exportClawImageToAlbum(
                    file,
                    filePreviewRepository,
                    saveImageToAlbum,
                    actionExecution,
                    imagePreviewExportReporter,
                    shareId,
                    agentId,
                    !disabled,
                    { renderSavedImage(exportData, aiWatermarkPainter) }
                )
            }
            // Success is tracked as a download and confirmed by a toast; false from the export
            // shows an error toast.
            if (saved) {
                trackImageAction(file, trackingReporter, sessionId, "download")
                CozeToastManager.showText("\u5df2\u4fdd\u5b58\u5230\u76f8\u518c")
            } else {
                CozeToastManager.showError("\u56fe\u7247\u5bfc\u51fa\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
            }
        } finally {
            exportInFlight.value = false
        }
    }
}

/**
 * Shares the image link through the supplied callback. An http(s) fileUrl is preferred, otherwise
 * the previewUrl. Without a usable URL, or when the callback returns false, an error toast is
 * shown instead.
 */
private fun shareCurrentImage(
    actionPolicy: ClawImageEffectiveActionPolicy,
    item: ClawImageItem?,
    onShareImage: (text: String, url: String) -> Boolean
) {
    if (!actionPolicy.canShare) return
    val shareImageUrl = item?.fileUrl
        ?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
        ?: item?.previewUrl.orEmpty()
    if (shareImageUrl.isBlank()) {
        CozeToastManager.showError("\u7f3a\u5c11\u56fe\u7247\u5730\u5740")
        return
    }
    // The image name is the share text, with a fixed fallback when it is blank.
    val shareText = item?.name?.takeIf { it.isNotBlank() }
        ?: "\u56fe\u7247"
    if (!onShareImage(shareText, shareImageUrl)) {
        CozeToastManager.showError("\u672a\u627e\u5230\u53ef\u7528\u7684\u5206\u4eab\u5e94\u7528")
    }
}

/**
 * Queues the image in the transfer list after checking the write-photos permission and resolving a
 * download URL through the preview repository. The in-flight flag blocks repeated taps until the
 * coroutine finishes or the permission is denied.
 */
internal fun downloadCurrentImage(
    policy: ClawImageEffectiveActionPolicy,
    item: ClawImageItem?,
    scope: CoroutineScope,
    downloadInFlightState: MutableState<Boolean>,
    permissionRequester: CozePermissionRequester,
    filePreviewRepository: FilePreviewRepository,
    shareId: String?,
    actionPolicy: ClawImageActionPolicy,
    fileTransferRepository: FileTransferRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    sessionId: String?,
) {
    if (!policy.canDownload || isDownloadInFlight(downloadInFlightState)) return
    // An image needs a fileUri or a fileUrl to be downloadable.
    if (item == null || (item.fileUri.isBlank() && item.fileUrl.isBlank())) {
        CozeToastManager.showError("\u56fe\u7247\u4e0d\u53ef\u4e0b\u8f7d")
        return
    }
    setDownloadInFlight(downloadInFlightState, true)
    scope.launch {
        val result = permissionRequester.checkAndRequest(CozePermissionUsage.WritePhotos)
        if (!result.granted) {
            setDownloadInFlight(downloadInFlightState, false)
            return@launch
        }
        val previewResult = filePreviewRepository.getFilePreview(
            fileUri = item.fileUri,
            // A direct http(s) URL is only passed along outside of session shares
            fileUrl = item.fileUrl.takeIf {
                actionPolicy != ClawImageActionPolicy.SessionShare &&
                    (it.startsWith("http://") || it.startsWith("https://"))
            }.orEmpty(),
            fileName = item.name,
            loadText = true,
            shareId = shareId.orEmpty(),
        )

        // The resolved URL must be http(s); otherwise an error toast is shown and nothing is
        // queued.
        previewResult.onSuccess { preview ->
            if (!preview.url.startsWith("http://") && !preview.url.startsWith("https://")) {
                CozeToastManager.showError("\u56fe\u7247\u4e0b\u8f7d\u5730\u5740\u4e0d\u53ef\u7528")
                return@onSuccess
            }
            // The task is keyed by the fileUri, falling back to the resolved URL. The name is the
            // preview's, falling back to the item's.
            fileTransferRepository.addDownloadTask(
                item.fileUri.ifBlank { preview.url },
                preview.name.ifBlank { item.name },
                preview.url,
            )
            trackImageAction(item, productTrackingReporter, sessionId, "download")
            CozeToastManager.showText("\u5df2\u52a0\u5165\u4f20\u8f93\u5217\u8868")
        }.onFailure { error ->
            CozeToastManager.showError(error.message ?: "\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25")
        }
        setDownloadInFlight(downloadInFlightState, false)
    }
}

/**
 * Flips the favorite state of the shown image. The current state is read inside the coroutine, so
 * the request matches the latest loaded status. On success the returned status replaces the stored
 * one and decides which toast is shown.
 */
internal fun toggleCurrentFavorite(
    policy: ClawImageEffectiveActionPolicy,
    item: ClawImageItem?,
    scope: CoroutineScope,
    favoriteLoadingState: MutableState<Boolean>,
    favoriteRepository: FavoriteRepository,
    sessionId: String?,
    favoriteStatusState: MutableState<FavoriteFileStatus?>,
    productTrackingReporter: ImageProductTrackingReporter,
) {
    if (!policy.canFavorite || isFavoriteLoading(favoriteLoadingState)) return
    // Favorites are stored by fileUri, so an image without one cannot be favorited.
    if (item == null || item.fileUri.isBlank()) {
        CozeToastManager.showError("\u56fe\u7247\u4e0d\u53ef\u6536\u85cf")
        return
    }
    setFavoriteLoading(favoriteLoadingState, true)
    scope.launch {
        val currentFavorite = favoriteStatus(favoriteStatusState)?.isFavorite == true
        // A current favorite is removed; anything else, including an unknown status, is added.
        val result = if (currentFavorite) {
            favoriteRepository.deleteFavoriteByUri(
                fileUri = item.fileUri,
                title = item.name,
                taskId = sessionId.orEmpty(),
            )
        } else {
            favoriteRepository.addTaskFileFavorite(
                title = item.name,
                fileUri = item.fileUri,
                taskId = sessionId.orEmpty(),
            )
        }
        result.onSuccess { status ->
            setFavoriteStatus(favoriteStatusState, status)
            trackImageAction(item, productTrackingReporter, sessionId, "collect")
            CozeToastManager.showText(if (status.isFavorite) "\u5df2\u6536\u85cf" else "\u5df2\u53d6\u6d88\u6536\u85cf")
        }.onFailure { error ->
            CozeToastManager.showError(error.message ?: if (currentFavorite) "\u53d6\u6d88\u6536\u85cf\u5931\u8d25" else "\u6536\u85cf\u5931\u8d25")
        }
        setFavoriteLoading(favoriteLoadingState, false)
    }
}

/**
 * Hands the image to the caller as a reference attachment, provided quoting is allowed and the
 * image has a fileUri.
 */
internal fun quoteCurrentImage(
    policy: ClawImageEffectiveActionPolicy,
    item: ClawImageItem?,
    addMessageAttachment: (MessageAttachment) -> Unit,
) {
    if (!policy.canQuote) return
    if (item == null || item.fileUri.isBlank()) {
        CozeToastManager.showError("\u56fe\u7247\u4e0d\u53ef\u5f15\u7528")
        return
    }
    // A blank fileUrl becomes a null url. The preview URL is used as the thumbnail only when it
    // differs from the fileUrl and is not blank.
    addMessageAttachment(
        MessageAttachment(
            name = item.name,
            uri = item.fileUri,
            url = item.fileUrl.takeIf { it.isNotBlank() },
            mimeType = item.name.clawImageMimeType(),
            thumbUrl = item.previewUrl.takeIf { it != item.fileUrl && it.isNotBlank() },
            isReference = true,
        ),
    )
}

/**
 * Sends the prompt and all remote images as one chat message. It then tracks the query with the
 * server message id and opens the session. On failure a text toast is shown. submitInFlight is
 * cleared in both cases.
 */
private fun submitDirectImageChat(
    scope: CoroutineScope,
    contract: ActionExecutionContract?,
    technicalReporter: ImageEditTechnicalReporter,
    chatRepository: ChatRepository,
    sessionId: String,
    productTrackingReporter: ImageProductTrackingReporter,
    onOpenSession: (String) -> Unit,
    currentImage: ClawImageItem,
    submitInFlight: androidx.compose.runtime.MutableState<Boolean>,
    prompt: String,
    files: List<ClawImageItem>,
    fromVoice: Boolean,
) {
    scope.launch {
        val order = executeImageEditAction(contract, ImageDetailMessageSendAction) {
            sendImageDetailMessage(
                technicalReporter = technicalReporter,
                chatRepository = chatRepository,
                sessionId = sessionId,
                prompt = prompt,
                files = files,
            )
        }
        order.onSuccess { sendResult ->
            trackImageAction(currentImage, productTrackingReporter, sessionId, "chat", "submit_query", true)
            productTrackingReporter.reportQuerySubmit(sendResult.serverMessageId.value, "direct_image", fromVoice)
            onOpenSession(sessionId)
        }
        order.onFailure {
            CozeToastManager.showText(it.message ?: "图片消息发送失败")
        }
        // Cleared in this coroutine, because callers return right after handing the send off to
        // it.
        submitInFlight.value = false
    }
}

/**
 * Checks the request, then chooses between a template edit and a plain chat message. A quick-edit
 * prompt picks the template directly; otherwise the intent repository decides, and recognition
 * failures fall back to chat. Template edits run through the action contract, and
 * startImageProcessing then waits for the result.
 */
internal fun submitImageEdit(
    item: ClawImageItem?,
    alreadyRunning: Boolean,
    sessionId: String,
    scope: CoroutineScope,
    currentIndex: MutableIntState,
    editMode: MutableState<ClawImageEditMode?>,
    imageItems: MutableState<List<ClawImageItem>>,
    technicalReporter: ImageEditTechnicalReporter,
    contract: ActionExecutionContract?,
    submitInFlight: MutableState<Boolean>,
    imageEditRepository: ImageEditRepository,
    chatRepository: ChatRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    onOpenSession: (String) -> Unit,
    templatePreview: MutableState<Boolean>,
    comparing: MutableState<Boolean>,
    processingActionId: MutableState<String?>,
    processingGeneration: MutableLongState,
    processingMessageId: MutableState<String?>,
    processingTargetIndex: MutableIntState,
    isProcessing: MutableState<Boolean>,
    processingProgress: MutableState<Float>,
    promptOverride: String? = null,
    fromVoice: Boolean = false,
) {
    val file = currentEditFile(item)
    // Captured at call time, so the edit targets the image that was shown when it was submitted,
    // even if the selection changes later.
    val itemIndex = currentIndex.intValue
    when {
        // A running action makes this call do nothing, with no toast, before any other check.
        alreadyRunning -> Unit
        sessionId.isBlank() -> CozeToastManager.showText("缺少会话 ID")
        // The shown image needs a fileUri or an http URL to be edited.
        item != null && file != null && (
            file.fileUri.isNotBlank() ||
                file.fileUrl?.isNotBlank() == true
            ) -> {
            // Prompt precedence: a non-blank override, then the edit mode's default prompt, then a
            // fixed fallback text.
            val prompt = promptOverride
                ?.takeIf { it.isNotBlank() }
                ?: editMode.value?.defaultPrompt
                ?: "帮我编辑这张图片"
            // Every shown image with a remote file is sent, not only the selected one.
            val files = imageItems.value.filter { it.hasRemoteFile() }
            if (files.isEmpty()) {
                CozeToastManager.showText("缺少图片文件")
            } else scope.launch {
                // Set inside the coroutine, so the flag is raised only once the submit actually
                // starts.
                submitInFlight.value = true
                // A quick edit recognised from the override skips intent recognition and goes
                // straight to its template type.
                val quickEdit = clawImageQuickEdit(promptOverride)
                val intent = if (quickEdit != null) {
                    ClawImageEditIntent.ApiTemplate(quickEdit.templateType)
                } else {
                    // Recognition goes through the diagnostics wrapper under the
                    // intent-recognition fallback operation.
                    executeImageEditResultWithDiagnostics(
                        technicalReporter,
                        ImageEditTechnicalSurface.ClawImageDetail,
                        ImageEditTechnicalOperation.IntentRecognitionFallback,
                    ) {
                        recognizeIntentAction(imageEditRepository, sessionId, prompt, files)
                    }.getOrElse {
                        // Intent recognition failed: send the images as a plain chat message instead.
                        submitDirectImageChat(scope, contract, technicalReporter, chatRepository, sessionId, productTrackingReporter, onOpenSession, item, submitInFlight, prompt, files, fromVoice)
                        return@launch
                    }
                }
                when (intent) {
                    ClawImageEditIntent.Chat -> {
                        submitDirectImageChat(scope, contract, technicalReporter, chatRepository, sessionId, productTrackingReporter, onOpenSession, item, submitInFlight, prompt, files, fromVoice)
                    }
                    is ClawImageEditIntent.ApiTemplate -> {
                        // The action contract supplies a token, passed to the submitImageEdit
                        // overload that takes one, together with the captured index and all
                        // processing states.
                        executeImageEditAction(contract, ClawTemplateImageEditAction) { token ->
                            submitImageEdit(
                                token,
                                technicalReporter,
                                promptOverride,
                                imageEditRepository,
                                sessionId,
                                quickEdit,
                                prompt,
                                file,
                                intent,
                                fromVoice,
                                itemIndex,
                                productTrackingReporter,
                                item,
                                onOpenSession,
                                currentIndex,
                                templatePreview,
                                comparing,
                                editMode,
                                processingActionId,
                                processingGeneration,
                                processingMessageId,
                                imageItems,
                                processingTargetIndex,
                                isProcessing,
                                processingProgress,
                            )
                        }
                        // Cleared after the template action returns; the chat branch clears the
                        // flag inside submitDirectImageChat instead.
                        submitInFlight.value = false
                    }
                }
            }
        }
        else -> CozeToastManager.showText("缺少图片文件")
    }
}

/**
 * One-line accessors used by the download and favorite helpers to read and write their flags.
 */
private fun isDownloadInFlight(state: State<Boolean>): Boolean = state.value
private fun setDownloadInFlight(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun isFavoriteLoading(state: State<Boolean>): Boolean = state.value
private fun setFavoriteLoading(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Feeds this screen's picker events (matched by [pickerId]) into the open picker session until
 * the listening job is cancelled; events that arrive after the pending request is dropped are
 * ignored.
 */
internal suspend fun listenImagePickerResults(
    albumDataSource: NativeAlbumDataSource,
    pickerId: String,
    pickerSession: MutableState<AlbumPickerSession?>,
    pendingRequest: MutableState<String?>,
) {
    // Marks this picker as pending before listening, so events are accepted from the first one on.
    pendingRequest.value = pickerId
    val handle = albumDataSource.addPhotoPickerListener { event ->
        val session = pickerSession.value
        // An event is applied only when it carries this picker's id, the request is still pending
        // and a picker session is open.
        if (event.pickerId == pickerId && pendingRequest.value == pickerId && session != null) {
            applyPhotoPickerEvent(session, event)
        }
    }
    try {
        // Suspends until the listening job is cancelled; the listener is removed in finally on
        // every exit.
        awaitCancellation()
    } finally {
        handle.remove()
    }
}

/** Makes the shown images follow the draft's image attachments, keeping the selection on the same image. */
internal fun syncCurrentIndexWithDraft(
    payload: Any?,
    imageItems: MutableState<List<ClawImageItem>>,
    currentIndex: MutableIntState,
) {
    // Payloads of any other type are ignored.
    val draft = (payload as? DraftChangePayload)?.draft ?: return
    val previous = imageItems.value
    // Non-image attachments are dropped, so only images reach the shown list.
    val next = draft.attachments.filter { it.isImage() }.map { it.toClawImageItem() }
    // An unchanged list leaves the index alone, which also stops the screen's own AttachmentsSet
    // dispatches from moving the selection.
    if (next == previous) return
    // The last argument tells the selection helper whether images were added, comparing the new
    // count with the old one.
    currentIndex.intValue = clawImageSelectionAfterAttachments(previous, next, currentIndex.intValue, next.size > previous.size)
    imageItems.value = next
}

/** Sends the prompt with the images as one chat message of the session. */
internal suspend fun sendImageDetailMessage(
    technicalReporter: ImageEditTechnicalReporter,
    chatRepository: ChatRepository,
    sessionId: String,
    prompt: String,
    files: List<ClawImageItem>,
): Result<SendMessageResult> = executeImageEditResultWithDiagnostics(
    technicalReporter,
    ImageEditTechnicalSurface.ClawImageDetail,
    ImageEditTechnicalOperation.DirectMessageSend,
) {
    // Each image is turned into a message attachment; the send result is wrapped by the
    // diagnostics helper as the direct-message operation.
    chatRepository.sendText(sessionId, prompt, files.map { it.toMessageAttachment() })
}

/**
 * Asks the repository for the edit intent, sending the prompt and every image turned into an edit
 * file.
 */
internal suspend fun recognizeIntentAction(
    imageEditRepository: ImageEditRepository,
    sessionId: String,
    prompt: String,
    files: List<ClawImageItem>,
): Result<ClawImageEditIntent> =
    imageEditRepository.recognizeClawImageIntent(sessionId, prompt, files.map { it.toEditFile() })
