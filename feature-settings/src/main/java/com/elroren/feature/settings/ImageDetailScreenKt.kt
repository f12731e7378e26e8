package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.toast.CozeToastHost

@Composable
fun ImageDetailScreen(
    imageEditRepository: ImageEditRepository,
    technicalReporter: ImageEditTechnicalReporter = ImageEditTechnicalReporter.None,
    imageUrl: String,
    fileUri: String = "",
    subtitle: String = "",
    taskId: String,
    fileName: String,
    from: String,
    answerId: String,
    operation: String,
    productTrackingReporter: ImageProductTrackingReporter = noopImageProductTrackingReporter,
    onBack: () -> Unit,
    onResult: (String) -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val images = remember(imageUrl, fileName) { imageDetailItems(imageUrl, fileName) }
    // Index and both history stacks are keyed on images. A new list resets the index to 0 and
    // clears the history, so no stored index points into an earlier list.
    val currentIndexState = remember(images) { mutableIntStateOf(0) }
    var currentIndex by currentIndexState
    val undoStackState = remember(images) { mutableStateOf(emptyList<Int>()) }
    var undoStack by undoStackState
    val redoStackState = remember(images) { mutableStateOf(emptyList<Int>()) }
    var redoStack by redoStackState
    val editModeState = remember(operation) { mutableStateOf(operation.toImageEditMode()) }
    var editMode by editModeState
    var showPanel by remember { mutableStateOf(false) }
    var showCanvasEdit by remember { mutableStateOf(false) }
    val inputTextState = remember { mutableStateOf("") }
    var inputText by inputTextState
    val submitInFlightState = remember { mutableStateOf(false) }
    val submitInFlight by submitInFlightState
    var templatesLoading by remember { mutableStateOf(false) }
    var imageTemplates by remember { mutableStateOf(emptyList<ImageEditTemplate>()) }
    // Keyed on operation, imageUrl and taskId, so a new route value allows the route operation to
    // run once more.
    var handledRouteOperation by remember(operation, imageUrl, taskId) { mutableStateOf(false) }
    // An empty list gives null here, which shows the empty canvas instead of the image.
    val currentImage = images.getOrNull(currentIndex)
    // Strokes are keyed on the preview URL and editMode. Switching images or modes discards the
    // drawn mask and its redo list.
    var maskStrokes by remember(currentImage?.previewUrl, editMode) { mutableStateOf(emptyList<ImageMaskStroke>()) }
    var undoneMaskStrokes by remember(currentImage?.previewUrl, editMode) {
        mutableStateOf(emptyList<ImageMaskStroke>())
    }
    var canvasSize by remember(currentImage?.previewUrl) { mutableStateOf(IntSize.Zero) }
    val hasAnswer = answerId.isNotBlank()
    val hasEditMode = editMode != null
    val shareText = rememberShareSettingsText()

    LaunchedEffect(imageEditRepository, technicalReporter, imageUrl, fileName) {
        // With no image URL there is nothing to fetch. Templates are cleared and the loading flag
        // is left as it is.
        if (imageUrl.isBlank()) {
            imageTemplates = emptyList()
            return@LaunchedEffect
        }
        templatesLoading = true
        executeImageEditResultWithDiagnostics(
            technicalReporter,
            ImageEditTechnicalSurface.SpaceImageDetail,
            ImageEditTechnicalOperation.TemplateInitialFetch,
        ) {
            // Only the image current at launch is used. This effect is not keyed on currentIndex,
            // so selecting another image does not refetch templates.
            loadTemplates(imageEditRepository, currentImage)
        }.onSuccess {
            imageTemplates = it
        }.onFailure {
            imageTemplates = emptyList()
        }
        // The loading flag is reset after success or failure, but not if the effect is cancelled
        // while the fetch is suspended.
        templatesLoading = false
    }
    // Runs the edit requested by the route once, when the image and task are known.
    LaunchedEffect(operation, currentImage?.previewUrl, taskId, submitInFlight) {
        // submitInFlight is a key so this effect runs again when a submit finishes. Together with
        // handledRouteOperation, this keeps the route operation from being submitted a second
        // time.
        if (handledRouteOperation || submitInFlight) {
            return@LaunchedEffect
        }
        if (operation == "sharpen") {
            val previewUrl = currentImage?.previewUrl
            if (!previewUrl.isNullOrBlank() && taskId.isNotBlank()) {
                // The flag is set before submitting because the submit flips submitInFlight, which
                // relaunches this effect. Without the flag set first, that relaunch could submit
                // again.
                handledRouteOperation = true
                submitImageEdit(
                    taskId,
                    currentImage,
                    scope,
                    submitInFlightState,
                    inputTextState,
                    editModeState,
                    technicalReporter,
                    imageEditRepository,
                    productTrackingReporter,
                    fileUri,
                    "请将这个图片变清晰",
                )
            }
        }
    }
    // "open_file" is reported each time the shown image changes. A blank `from` is reported as
    // "chat_file".
    LaunchedEffect(taskId, fileUri, currentImage?.name, currentImage?.previewUrl, productTrackingReporter) {
        val item = currentImage ?: return@LaunchedEffect
        productTrackingReporter.reportSpaceFileAction(
            taskId,
            item.name,
            fileUri,
            "open_file",
            from.ifBlank { "chat_file" },
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(settingsCardBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ImageDetailHeader(
                editMode?.title.orEmpty(),
                hasEditMode,
                taskId.isNotBlank(),
                {
                    // In edit mode, back leaves the mode rather than the screen.
                    if (hasEditMode) {
                        editMode = null
                    } else {
                        onBack()
                    }
                },
                {
                    if (currentImage != null) {
                        onResult(taskId)
                    }
                },
                {
                    currentImage?.let { shareText(it.name, it.previewUrl) }
                },
            )
            if (currentImage == null) {
                ImageEmptyCanvas(Modifier.weight(1f).pageMeaningfulContent(PageMeaningfulContentType.EMPTY))
            } else {
                ImageCanvas(
                    currentImage,
                    subtitle,
                    hasEditMode,
                    hasAnswer,
                    showCanvasEdit,
                    maskStrokes,
                    {
                        canvasSize = it
                    },
                    { stroke ->
                        maskStrokes = maskStrokes + stroke
                        // A new stroke starts a new branch, so strokes that were undone can no
                        // longer be redone.
                        undoneMaskStrokes = emptyList()
                    },
                    Modifier.weight(1f),
                )
            }
            // The panel is shown when there is no image or there is a task id. An image with no
            // task id shows without the panel.
            if (currentImage == null || taskId.isNotBlank()) {
                ImageOperationPanel(
                    images,
                    currentIndex,
                    imageUrl,
                    taskId,
                    currentImage?.name.orEmpty(),
                    from,
                    answerId,
                    operation,
                    images.isNotEmpty(),
                    hasEditMode,
                    showPanel,
                    showCanvasEdit,
                    inputText,
                    { index ->
                        selectImage(images, currentIndexState, undoStackState, redoStackState, index)
                    },
                    undoStack.isNotEmpty(),
                    redoStack.isNotEmpty(),
                    {
                        // Undo works on mask strokes while editing, and on the image-selection
                        // history otherwise.
                        if (hasEditMode) {
                            val last = maskStrokes.lastOrNull()
                            if (last != null) {
                                maskStrokes = maskStrokes.dropLast(1)
                                undoneMaskStrokes = undoneMaskStrokes + last
                            }
                        } else {
                            val previous = undoStack.lastOrNull()
                            if (previous != null) {
                                undoStack = undoStack.dropLast(1)
                                // The current index is pushed to redo before moving back, so redo
                                // can return here. For example, at index 2 with undo [0, 1], undo
                                // moves to 1, leaving undo [0] and redo [2].
                                redoStack = redoStack + currentIndex
                                currentIndex = previous
                            }
                        }
                    },
                    {
                        if (hasEditMode) {
                            val last = undoneMaskStrokes.lastOrNull()
                            if (last != null) {
                                undoneMaskStrokes = undoneMaskStrokes.dropLast(1)
                                maskStrokes = maskStrokes + last
                            }
                        } else {
                            val next = redoStack.lastOrNull()
                            if (next != null) {
                                redoStack = redoStack.dropLast(1)
                                // This mirrors undo: the current index goes onto undo before
                                // jumping to the redo target.
                                undoStack = undoStack + currentIndex
                                currentIndex = next
                            }
                        }
                    },
                    { inputText = it },
                    { mode -> editMode = mode },
                    { showPanel = true },
                    { showPanel = false },
                    { showPanel = !showPanel },
                    { showCanvasEdit = !showCanvasEdit },
                    imageTemplates,
                    templatesLoading,
                    submitInFlight,
                    { prompt ->
                        submitImageEdit(
                            taskId,
                            currentImage,
                            scope,
                            submitInFlightState,
                            inputTextState,
                            editModeState,
                            technicalReporter,
                            imageEditRepository,
                            productTrackingReporter,
                            fileUri,
                            prompt,
                        )
                    },
                    { prompt ->
                        submitImageEdit(
                            taskId,
                            currentImage,
                            scope,
                            submitInFlightState,
                            inputTextState,
                            editModeState,
                            technicalReporter,
                            imageEditRepository,
                            productTrackingReporter,
                            fileUri,
                            prompt,
                        )
                    },
                    {
                        // Confirm submits only in edit mode, and it sends whatever text is
                        // currently typed.
                        if (hasEditMode) {
                            submitImageEdit(
                                taskId,
                                currentImage,
                                scope,
                                submitInFlightState,
                                inputTextState,
                                editModeState,
                                technicalReporter,
                                imageEditRepository,
                                productTrackingReporter,
                                fileUri,
                                inputText,
                            )
                        }
                    },
                    editMode,
                    Modifier.imePadding(),
                )
            }
        }
        // The toast host is placed last in the Box so it draws above the column.
        CozeToastHost()
    }
}
