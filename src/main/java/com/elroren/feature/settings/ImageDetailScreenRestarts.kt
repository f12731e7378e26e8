/*
 * Forwards calls on to composable and handler functions, and holds the event handlers for an image
 * detail screen: back, export, mask strokes, undo and redo, the prompt sheet, templates and the
 * masked edit submit. Each restart wrapper calls its target with the same arguments, passes the
 * Composer along by hand, and sets the lowest bit of the first changed mask before it goes through
 * updateChangedFlags. The handlers share their state through MutableState holders for the edit
 * mode, input text, mask strokes, redo strokes, canvas size and a submit-in-flight flag, which
 * they read and write only through the read and set helpers. Adding a stroke clears the redo
 * strokes, and a masked submit checks its inputs before it launches a coroutine that raises the
 * in-flight flag, sends the request and lowers the flag again.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import com.elroren.domain.image.ImageEditTemplate
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.domain.image.ImageEditFile
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.avatar.CozeImagePainterLoadPhase
import com.elroren.ui.components.avatar.rememberCozeImagePainterState
import androidx.compose.runtime.MutableState
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Decompiled restart wrappers and synthetic forwarders of ImageDetailScreen.kt: nothing calls them, they pass
// Composer by hand and forward to functions the tree does not hold, so they stay out of the build.

private fun ImageHeaderButtonRestart(
    text: String,
    onClick: () -> Unit,
    changed: Int,
    composer: Composer,
    i1: Int
) { ImageHeaderButton(text, onClick, composer, updateChangedFlags(changed or 0b1)) }

/**
 * Follows the same restart pattern as every wrapper here: the content arguments keep their order,
 * the first changed mask is ORed with 0b1 before updateChangedFlags, and the trailing Int is not
 * forwarded.
 */
private fun ImageHistoryControlsRestart(
    z: Boolean,
    z1: Boolean,
    z2: Boolean,
    function: () -> Unit,
    function1: () -> Unit,
    function2: () -> Unit,
    changed: Int,
    composer: Composer,
    i1: Int
) { ImageHistoryControls(z, z1, z2, function, function1, function2, composer, updateChangedFlags(changed or 0b1)) }

private fun ImageInputBarRestart(
    text: String,
    z: Boolean,
    z1: Boolean,
    onValueChange: (String) -> Unit,
    function1: () -> Unit,
    changed: Int,
    composer: Composer,
    i1: Int
) { ImageInputBar(text, z, z1, onValueChange, function1, composer, updateChangedFlags(changed or 0b1)) }

private fun ImageMetaRowRestart(
    s: String,
    s1: String,
    s2: String,
    s3: String,
    s4: String,
    s5: String,
    changed: Int,
    composer: Composer,
    i1: Int
) { ImageMetaRow(s, s1, s2, s3, s4, s5, composer, updateChangedFlags(changed or 0b1)) }

/**
 * The 32 content arguments pass by position, so their order must match ImageOperationPanel. Of the
 * Int arguments after the Composer, only the first gets the 0b1 bit. The next three go through
 * updateChangedFlags as they are, i5 and i6 pass unchanged, and i7 is dropped.
 */
private fun ImageOperationPanelRestart(
    list: List<*>,
    i: Int,
    s: String,
    s1: String,
    s2: String,
    s3: String,
    s4: String,
    s5: String,
    z: Boolean,
    z1: Boolean,
    z2: Boolean,
    z3: Boolean,
    s6: String,
    function: (Any?) -> Unit,
    z4: Boolean,
    z5: Boolean,
    function1: () -> Unit,
    function2: () -> Unit,
    function3: (Any?) -> Unit,
    function4: (Any?) -> Unit,
    function5: () -> Unit,
    function6: () -> Unit,
    function7: () -> Unit,
    function8: () -> Unit,
    list1: List<*>,
    z6: Boolean,
    z7: Boolean,
    function9: (Any?) -> Unit,
    function10: (Any?) -> Unit,
    function11: () -> Unit,
    mode: ImageEditMode,
    modifier: Modifier,
    i1: Int,
    i2: Int,
    i3: Int,
    i4: Int,
    i5: Int,
    i6: Int,
    composer: Composer,
    i7: Int
) { ImageOperationPanel(list, i, s, s1, s2, s3, s4, s5, z, z1, z2, z3, s6, function, z4, z5, function1, function2, function3, function4, function5, function6, function7, function8, list1, z6, z7, function9, function10, function11, mode, modifier, composer, updateChangedFlags(i1 or 0b1), updateChangedFlags(i2), updateChangedFlags(i3), updateChangedFlags(i4), i5, i6) }

/**
 * Unlike most wrappers here, this one forwards a second Int (i1) unchanged after the updated mask.
 * Only the last Int is dropped.
 */
private fun ImageProcessingOverlayRestart(
    modifier: Modifier,
    changed: Int,
    i1: Int,
    composer: Composer,
    i2: Int
) { ImageProcessingOverlay(modifier, composer, updateChangedFlags(changed or 0b1), i1) }

/**
 * The selected index and the (Int) -> Unit callback pass straight through, and only the changed
 * mask is rewritten.
 */
private fun ImageStripRestart(
    list: List<ImageDetailItem>,
    i: Int,
    function: (Int) -> Unit,
    changed: Int,
    composer: Composer,
    i2: Int
) { ImageStrip(list, i, function, composer, updateChangedFlags(changed or 0b1)) }

private fun ImageTemplateChipRestart(
    s: String,
    z: Boolean,
    z1: Boolean,
    function: () -> Unit,
    changed: Int,
    i1: Int,
    composer: Composer,
    i2: Int
) { ImageTemplateChip(s, z, z1, function, composer, updateChangedFlags(changed or 0b1), i1) }

private fun ImageTemplateListRestart(
    list: List<ImageEditTemplate>,
    z: Boolean,
    z1: Boolean,
    function: () -> Unit,
    function1: (ImageEditTemplate) -> Unit,
    changed: Int,
    composer: Composer,
    i1: Int
) { ImageTemplateList(list, z, z1, function, function1, composer, updateChangedFlags(changed or 0b1)) }

private fun ImageTemplatePreviewActionsRestart(
    function: () -> Unit,
    function1: () -> Unit,
    changed: Int,
    composer: Composer,
    i1: Int
) { ImageTemplatePreviewActions(function, function1, composer, updateChangedFlags(changed or 0b1)) }

private fun ImageToolButtonRestart(
    vector: ImageVector,
    s: String,
    modifier: Modifier,
    function: () -> Unit,
    changed: Int,
    i1: Int,
    composer: Composer,
    i2: Int
) { ImageToolButton(vector, s, modifier, function, composer, updateChangedFlags(changed or 0b1), i1) }

/**
 * Go by the types, not the names: reporter is the ImageEditRepository, repository is the
 * ImageProductTrackingReporter, and operationPanel is the ImageEditTemplate that is applied. All
 * nine arguments reach applyTemplateEdit in the same order.
 */
fun applyEditTemplate(
    editedImageUrl: String,
    state: ImageDetailItem,
    scope: CoroutineScope,
    activeItem: MutableState<ImageDetailItem?>,
    technicalReporter: ImageEditTechnicalReporter,
    reporter: ImageEditRepository,
    repository: ImageProductTrackingReporter,
    workflowId: String,
    operationPanel: ImageEditTemplate
) = applyTemplateEdit(
    editedImageUrl,
    state,
    scope,
    activeItem,
    technicalReporter,
    reporter,
    repository,
    workflowId,
    operationPanel
)

/**
 * Arguments pass by position into ImageOperationPanelRestart, so the parameter names here say
 * nothing about their role. changed through changed3 land in its four masked slots, s1 and s2 in
 * the two raw ones, and i7 in its final dropped slot.
 */
fun OperationPanel(
    minRatio: List<*>,
    prompt: Int,
    ratio: String,
    ratios: String,
    maxRatio: String,
    referenceIds: String,
    maskId: String,
    perspective: String,
    controlScale: Boolean,
    canFlipH: Boolean,
    canFlipV: Boolean,
    canBold: Boolean,
    candoc: String,
    toggleAction: (Any?) -> Unit,
    canUnderline: Boolean,
    earlyChooseMask: Boolean,
    onRotate: () -> Unit,
    onRotationInput: () -> Unit,
    onFlipHorizontal: (Any?) -> Unit,
    onFlipVertical: (Any?) -> Unit,
    onResize: () -> Unit,
    onCrop: () -> Unit,
    onTextInput: () -> Unit,
    onTextFormat: () -> Unit,
    canAdjustStrength: List<*>,
    isMask: Boolean,
    canApplyRatio: Boolean,
    onStrengthInput: (Any?) -> Unit,
    onAspectRatioChange: (Any?) -> Unit,
    onEditorClick: () -> Unit,
    mode: ImageEditMode,
    modifier: Modifier,
    changed: Int,
    changed1: Int,
    changed2: Int,
    changed3: Int,
    s1: Int,
    s2: Int,
    composer: Composer,
    i7: Int
) = ImageOperationPanelRestart(
    minRatio,
    prompt,
    ratio,
    ratios,
    maxRatio,
    referenceIds,
    maskId,
    perspective,
    controlScale,
    canFlipH,
    canFlipV,
    canBold,
    candoc,
    toggleAction,
    canUnderline,
    earlyChooseMask,
    onRotate,
    onRotationInput,
    onFlipHorizontal,
    onFlipVertical,
    onResize,
    onCrop,
    onTextInput,
    onTextFormat,
    canAdjustStrength,
    isMask,
    canApplyRatio,
    onStrengthInput,
    onAspectRatioChange,
    onEditorClick,
    mode,
    modifier,
    changed,
    changed1,
    changed2,
    changed3,
    s1,
    s2,
    composer,
    i7
)

/**
 * This has the same signature as onEditPanelToggle. Only the target, handleItemAction rather than
 * handleEditPanelToggle, tells the two apart.
 */
fun onItemAction(
    editedImageUrl: Boolean,
    item: MutableState<ImageDetailItem>,
    scope: ImageProductTrackingReporter,
    workflowId: String,
    activeItem: ImageDetailItem,
    repository: String,
    operationPanel: MutableState<ImageEditMode>,
    controlScale: MutableState<*>,
    canFlipH: MutableState<Float>,
    candoc: MutableIntState
) = handleItemAction(
    editedImageUrl,
    item,
    scope,
    workflowId,
    activeItem,
    repository,
    operationPanel,
    controlScale,
    canFlipH,
    candoc
)

/**
 * Its first parameter is a Boolean, so the private calls below, which start with a String task id,
 * cannot resolve to this overload.
 */
fun submitImageEdit(
    editedImageUrl: Boolean,
    item: String,
    scope: ImageDetailItem,
    operationPanel: ImageEditTechnicalReporter,
    activeItem: CoroutineScope,
    reporter: MutableState<String>,
    reporterItem: MutableState<ImageDetailItem>,
    taskStatus: MutableState<*>,
    repository: ImageEditRepository,
    trackingReporter: ImageProductTrackingReporter,
    prompt: String,
    controlScale: MutableState<Boolean>,
    canFlipH: MutableState<Boolean>,
    canFlipV: MutableState<*>
) = runSubmitImageEdit(
    editedImageUrl,
    item,
    scope,
    operationPanel,
    activeItem,
    reporter,
    reporterItem,
    taskStatus,
    repository,
    trackingReporter,
    prompt,
    controlScale,
    canFlipH,
    canFlipV
)

/**
 * Forwards the new stroke together with the stroke list, the single-stroke state and the tracking
 * context to recordMaskStroke, unchanged and in order.
 */
fun onMaskStrokeAdded(
    item: MutableState<List<ImageMaskStroke>>,
    scope: MutableState<ImageMaskStroke?>,
    reporter: MutableState<*>,
    trackingReporter: ImageProductTrackingReporter,
    editedImageUrl: String,
    state: ImageDetailItem,
    repository: String,
    note: ImageMaskStroke
) = recordMaskStroke(
    item,
    scope,
    reporter,
    trackingReporter,
    editedImageUrl,
    state,
    repository,
    note
)

/**
 * Passes the thirteen screen arguments, then the three Int values, the Composer and the last Int
 * to renderImageDetailScreen in the same order, changing none of the masks.
 */
fun ImageDetailScreenHost(
    navController: ImageEditRepository,
    technicalReporter: ImageEditTechnicalReporter,
    itemId: String,
    initialItemId: String,
    description: String,
    fallbackUrl: String,
    imageUrl: String,
    conversationId: String,
    agentId: String,
    workflowId: String,
    reporter: ImageProductTrackingReporter,
    onImageTap: () -> Unit,
    onDeleteImage: (String?) -> Unit,
    changed: Int,
    i: Int,
    i1: Int,
    composer: Composer,
    i2: Int
) = renderImageDetailScreen(
    navController,
    technicalReporter,
    itemId,
    initialItemId,
    description,
    fallbackUrl,
    imageUrl,
    conversationId,
    agentId,
    workflowId,
    reporter,
    onImageTap,
    onDeleteImage,
    changed,
    i,
    i1,
    composer,
    i2
)

/**
 * Forwards the same ten values as onItemAction, but to handleEditPanelToggle.
 */
fun onEditPanelToggle(
    editedImageUrl: Boolean,
    item: MutableState<ImageDetailItem>,
    scope: ImageProductTrackingReporter,
    workflowId: String,
    activeItem: ImageDetailItem,
    repository: String,
    operationPanel: MutableState<ImageEditMode>,
    controlScale: MutableState<*>,
    canFlipH: MutableState<Float>,
    candoc: MutableIntState
) = handleEditPanelToggle(
    editedImageUrl,
    item,
    scope,
    workflowId,
    activeItem,
    repository,
    operationPanel,
    controlScale,
    canFlipH,
    candoc
)

/**
 * The Modifier arrives in the parameter named maskMode. Everything, masks included, passes
 * unchanged to drawCanvasItem.
 */
fun drawImageCanvas(
    state: ImageDetailItem,
    maskDisplayUrl: String,
    socketStatusFlow: Boolean,
    canUndo: Boolean,
    canRedo: Boolean,
    maskStrokes: List<ImageMaskStroke>,
    onTouchModeChange: (Any?) -> Unit,
    activePath: (Any?) -> Unit,
    maskMode: Modifier,
    i: Int,
    i1: Int,
    composer: Composer,
    i2: Int
) = drawCanvasItem(
    state,
    maskDisplayUrl,
    socketStatusFlow,
    canUndo,
    canRedo,
    maskStrokes,
    onTouchModeChange,
    activePath,
    maskMode,
    i,
    i1,
    composer,
    i2
)

// Decompiled lambda bodies of ImageDetailScreen.kt (back, export, strokes, prompt sheet, templates) and the masked
// edit they alone call: nothing in the build calls them.


private fun submitMaskedImageEdit(
    taskId: String,
    item: ImageDetailItem?,
    technicalReporter: ImageEditTechnicalReporter,
    scope: CoroutineScope,
    modeState: MutableState<ImageEditMode?>,
    submitInFlight: MutableState<Boolean>,
    inputText: MutableState<String>,
    repository: ImageEditRepository,
    productReporter: ImageProductTrackingReporter,
    fileUri: String,
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    canvasSize: MutableState<IntSize>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
) {
    // Without a selected edit mode, fall back to a plain image edit.
    val mode = readEditMode(modeState) ?: return submitImageEdit(
        taskId,
        item,
        scope,
        submitInFlight,
        inputText,
        modeState,
        technicalReporter,
        repository,
        productReporter,
        fileUri,
    )
    // Checked only after the mode fallback, so a plain edit relies on its own guard. While a
    // masked request is running, a second tap returns here silently, without a toast.
    if (readSubmitInFlight(submitInFlight)) return
    // The checks run in order, and each one stops at the first failure with its own toast. A blank
    // task id is reported before any image or mask problem.
    if (taskId.isBlank()) {
        CozeToastManager.showText("缺少任务 ID")
        return
    }
    // A null item also lands here, because the safe call makes previewUrl null and isNullOrBlank
    // treats that as missing.
    if (item?.previewUrl.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件")
        return
    }
    // An empty stroke list would produce a mask with nothing selected, so the user is asked to
    // paint an area first.
    if (readMaskStrokes(maskStrokes).isEmpty()) {
        CozeToastManager.showText("请先在图片上涂抹需要处理的区域")
        return
    }
    // Both dimensions must be positive. For example, a size of 1080 by 0 fails and shows the
    // re-enter toast.
    if (readCanvasSize(canvasSize).width <= 0 || readCanvasSize(canvasSize).height <= 0) {
        CozeToastManager.showText("蒙层尺寸异常，请重新进入编辑")
        return
    }
    // The prompt is built from the input text as it is now, so text typed after this point does
    // not change the request that was already submitted.
    val prompt = mode.prompt(readInputText(inputText))
    // The file name carries the current milliseconds, for example "mask_" + millis + ".png". Two
    // submits in the same millisecond would get the same name.
    val maskFileName = "mask_${currentSettingsTimeMillis()}.png"
    // This when is used as an expression, so it must cover every ImageEditMode. A new mode needs
    // its own technical operation here.
    val operation = when (mode) {
        ImageEditMode.TextReplace -> ImageEditTechnicalOperation.MaskedTextEdit
        ImageEditMode.LocalAdjust -> ImageEditTechnicalOperation.MaskedLocalAdjust
        ImageEditMode.Erase -> ImageEditTechnicalOperation.MaskedErase
    }
    // The PNG is built at once on the caller, before the coroutine starts, from the strokes and
    // canvas size just validated. It is reported under the same surface and operation as the
    // request.
    val maskPng = technicalReporter.captureImageEditPreparationFailure(
        surface = ImageEditTechnicalSurface.SpaceImageDetail,
        operation = operation,
    ) {
        maskPngBytes(maskStrokes, canvasSize)
    }
    // The coroutine runs on the scope passed in from the screen, so the work it does depends on
    // that scope staying alive.
    scope.launch {
        // The flag is raised inside the coroutine, before the request, and is lowered again at the
        // end of the coroutine.
        setSubmitInFlight(submitInFlight, true)
        technicalReporter.executeImageEditResultWithDiagnostics(
            surface = ImageEditTechnicalSurface.SpaceImageDetail,
            operation = operation,
        ) {
            // The task id is sent as spaceId. The mode and item go along with the prompt and the
            // mask bytes.
            repository.requestMaskedEdit(
                spaceId = taskId,
                prompt = prompt,
                fileName = maskFileName,
                pngBytes = maskPng,
                mode = mode,
                item = item,
            )
        }
            .onSuccess { template ->
                productReporter.trackSuccessfulEdit(taskId, item, fileUri, template)
                // After a success, the input, the strokes and the redo strokes are all cleared, so
                // the next masked edit starts from an empty canvas and redo cannot bring back
                // strokes from the submitted mask.
                setInputText(inputText, "")
                setMaskStrokes(maskStrokes, emptyList())
                setRedoMaskStrokes(redoStrokes, emptyList())
                // With messageId "42", the toast ends in "：42". A null messageId adds nothing.
                val messageSuffix = template.messageId?.let { "：$it" } ?: ""
                CozeToastManager.showText("局部图片编辑任务已提交$messageSuffix")
            }
            .onFailure { error -> CozeToastManager.showText(error.message ?: "局部图片编辑提交失败") }
        // This runs after whichever handler fired, so the in-flight flag is cleared on both
        // success and failure.
        setSubmitInFlight(submitInFlight, false)
    }
}

/**
 * Reads the strokes and canvas size at the moment of the call, not the values seen when the screen
 * was composed.
 */
private fun maskPngBytes(maskStrokes: MutableState<List<ImageMaskStroke>>, canvasSize: MutableState<IntSize>): ByteArray {
    return exportMaskPng(readMaskStrokes(maskStrokes), readCanvasSize(canvasSize))
}

/**
 * When the Boolean is true, Back clears the edit mode and stays on the screen. Only otherwise does
 * it call onBack.
 */
private fun handleBackAction(showPromptSheet: Boolean, onBack: () -> Unit, editModeState: MutableState<ImageEditMode?>) {
    if (showPromptSheet) {
        setEditMode(editModeState, null)
        return
    }
    onBack()
}

private fun openQueryPage(
    onViewImageToolQueries: (String) -> Unit,
    taskId: String,
    productReporter: ImageProductTrackingReporter,
    item: ImageDetailItem?,
    fileUri: String,
) {
    // The tracking call goes through productReporter.taskId. The taskId parameter is used only for
    // the navigation callback that follows.
    productReporter.taskId.trackImageAction(item, fileUri, "view_query_page", "click", false)
    onViewImageToolQueries(taskId)
}

private fun exportImage(
    item: ImageDetailItem?,
    onExportImage: (String, String) -> Boolean,
) {
    // A null item and a blank previewUrl both give an empty url and end here with an error toast.
    val url = item?.previewUrl.orEmpty()
    if (url.isBlank()) {
        CozeToastManager.showError("缺少图片地址")
        return
    }
    // A null or blank name falls back to "图片".
    val fileName = item?.name.orEmpty().ifBlank { "图片" }
    // onExportImage returns false when the export did not go through, and only that case shows the
    // toast.
    if (!onExportImage(fileName, url)) {
        CozeToastManager.showError("未找到可用的导出应用")
    }
}

private fun updateCanvasSize(canvasSize: MutableState<IntSize>, size: IntSize) {
    setCanvasSize(canvasSize, size)
}

private fun addMaskStroke(
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
    editModeState: MutableState<ImageEditMode?>,
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    stroke: ImageMaskStroke,
) {
    // A new list is assigned rather than changed in place, so the state holder sees a new value on
    // every stroke.
    setMaskStrokes(maskStrokes, readMaskStrokes(maskStrokes) + stroke)
    // A new stroke ends the redo branch, so strokes that were undone earlier can no longer be
    // redone.
    setRedoMaskStrokes(redoStrokes, emptyList())
    // Stroke tracking happens only while an edit mode is selected, and the mode's template type is
    // used as the action name.
    readEditMode(editModeState)?.let { mode ->
        productReporter.taskId.trackImageAction(item, fileUri, imageEditFileAction(mode.templateType), "blur", false)
    }
}

private fun undoAction(
    isMaskMode: Boolean,
    undoHistory: MutableState<List<Int>>,
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
    redoHistory: MutableState<List<Int>>,
    selectedImageIndex: MutableIntState,
) {
    // Tracking is recorded only for a selection undo that has history to undo, and before the undo
    // runs. Mask undos are not tracked here.
    if (!isMaskMode && readUndoSelections(undoHistory).isNotEmpty()) {
        productReporter.taskId.trackImageAction(item, fileUri, "undo", "click")
    }
    // In mask mode the undo works on the stroke list and the redo strokes. Otherwise it moves the
    // selected image index along the undo and redo histories.
    if (isMaskMode) {
        undoMaskStroke(maskStrokes, redoStrokes)
        return
    }
    undoImageSelection(undoHistory, redoHistory, selectedImageIndex)
}

private fun redoAction(
    isMaskMode: Boolean,
    redoHistory: MutableState<List<Int>>,
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
    undoHistory: MutableState<List<Int>>,
    selectedImageIndex: MutableIntState,
) {
    // This mirrors undoAction: only a selection redo with redo history is tracked, and only before
    // it runs.
    if (!isMaskMode && readRedoSelections(redoHistory).isNotEmpty()) {
        productReporter.taskId.trackImageAction(item, fileUri, "redo", "click", false)
    }
    // The mask redo works on the same two stroke states, so it can only bring back strokes that
    // undo moved into redoStrokes.
    if (isMaskMode) {
        redoMaskStroke(maskStrokes, redoStrokes)
        return
    }
    redoImageSelection(redoHistory, undoHistory, selectedImageIndex)
}

private fun updateInputText(inputText: MutableState<String>, value: String) {
    setInputText(inputText, value)
}

private fun selectEditMode(
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    editModeState: MutableState<ImageEditMode?>,
    mode: ImageEditMode,
) {
    // The mode is tracked before it is set, using the template type of the new mode.
    productReporter.taskId.trackImageAction(item, fileUri, imageEditFileAction(mode.templateType), "click", false)
    setEditMode(editModeState, mode)
}

private fun showPromptSheet(showPromptSheet: MutableState<Boolean>) {
    setPromptSheetVisible(showPromptSheet, true)
}

private fun hidePromptSheet(showPromptSheet: MutableState<Boolean>) {
    setPromptSheetVisible(showPromptSheet, false)
}

/**
 * Closes the sheet and then asks the user to pick a specific template.
 */
private fun hidePromptSheetAndWarn(showPromptSheet: MutableState<Boolean>) {
    setPromptSheetVisible(showPromptSheet, false)
    CozeToastManager.showText("请选择具体模板")
}

private fun toggleOriginal(
    showOriginal: MutableState<Boolean>,
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
) {
    // Only the switch from edited to original is tracked. The state is flipped afterwards in every
    // case.
    if (!readOriginalShown(showOriginal)) {
        productReporter.taskId.trackImageAction(item, fileUri, "original_image", "click", false)
    }
    setOriginalShown(showOriginal, !readOriginalShown(showOriginal))
}

private fun selectTemplate(
    taskId: String,
    item: ImageDetailItem?,
    scope: CoroutineScope,
    editModeState: MutableState<ImageEditMode?>,
    technicalReporter: ImageEditTechnicalReporter,
    repository: ImageEditRepository,
    productReporter: ImageProductTrackingReporter,
    fileUri: String,
    template: ImageEditTemplate,
) {
    // Every argument passes unchanged, in order, to applyTemplate.
    applyTemplate(
        taskId,
        item,
        scope,
        editModeState,
        technicalReporter,
        repository,
        productReporter,
        fileUri,
        template,
    )
}

private fun submitPrompt(
    productReporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    scope: CoroutineScope,
    submitInFlight: MutableState<Boolean>,
    inputText: MutableState<String>,
    editModeState: MutableState<ImageEditMode?>,
    technicalReporter: ImageEditTechnicalReporter,
    repository: ImageEditRepository,
    prompt: String,
) {
    // Only an exact match with this prompt records the extra image_move event. Every prompt, this
    // one included, is then submitted.
    if (prompt == "照片动起来") {
        productReporter.taskId.trackImageAction(item, fileUri, "image_move", "click", false)
    }
    submitImageEdit(
        taskId,
        item,
        scope,
        submitInFlight,
        inputText,
        editModeState,
        technicalReporter,
        repository,
        productReporter,
        fileUri,
        prompt,
    )
}

private fun submitFromSheet(
    useMask: Boolean,
    taskId: String,
    item: ImageDetailItem?,
    technicalReporter: ImageEditTechnicalReporter,
    scope: CoroutineScope,
    editModeState: MutableState<ImageEditMode?>,
    submitInFlight: MutableState<Boolean>,
    inputText: MutableState<String>,
    repository: ImageEditRepository,
    productReporter: ImageProductTrackingReporter,
    fileUri: String,
    maskStrokes: MutableState<List<ImageMaskStroke>>,
    canvasSize: MutableState<IntSize>,
    redoStrokes: MutableState<List<ImageMaskStroke>>,
) {
    // The Boolean alone picks the route. The masked path may still fall back to a plain edit when
    // no mode is selected.
    if (useMask) {
        submitMaskedImageEdit(
            taskId,
            item,
            technicalReporter,
            scope,
            editModeState,
            submitInFlight,
            inputText,
            repository,
            productReporter,
            fileUri,
            maskStrokes,
            canvasSize,
            redoStrokes,
        )
    } else {
        // The prompt is built from the selected mode and the current input. It is null when no
        // mode is selected.
        submitImageEdit(
            taskId,
            item,
            scope,
            submitInFlight,
            inputText,
            editModeState,
            technicalReporter,
            repository,
            productReporter,
            fileUri,
            prompt = readEditMode(editModeState)?.prompt(readInputText(inputText)),
        )
    }
}

/**
 * A disabled header action ignores the click without giving any feedback.
 */
private fun handleHeaderAction(enabled: Boolean, onAction: () -> Unit) {
    if (enabled) {
        onAction()
    }
}
