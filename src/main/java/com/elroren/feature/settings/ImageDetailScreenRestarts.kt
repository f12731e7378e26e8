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
 * Each wrapper sets bit 0 of the changed word before updateChangedFlags refreshes it, so the
 * composable runs its body instead of skipping when restarted.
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
 * Only the first flag word, i1, gets its low bit set before the refresh. i2 to i4 are refreshed
 * without it, and i5 and i6 are passed through unchanged. The content arguments go in by position,
 * and many share a type (String, Boolean, () -> Unit, (Any?) -> Unit), so the compiler would not
 * catch a reordering.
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
 * Only changed is forced and refreshed; i1 goes through exactly as received.
 */
private fun ImageProcessingOverlayRestart(
    modifier: Modifier,
    changed: Int,
    i1: Int,
    composer: Composer,
    i2: Int
) { ImageProcessingOverlay(modifier, composer, updateChangedFlags(changed or 0b1), i1) }

private fun ImageStripRestart(
    list: List<ImageDetailItem>,
    i: Int,
    function: (Int) -> Unit,
    changed: Int,
    composer: Composer,
    i2: Int
) { ImageStrip(list, i, function, composer, updateChangedFlags(changed or 0b1)) }

/**
 * The flag after changed is passed on unchanged, after the refreshed word.
 */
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

/**
 * As with the chip wrapper, i1 is passed on unchanged after the refreshed changed word.
 */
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
 * Arguments pass by position. Here reporter is an ImageEditRepository and repository an
 * ImageProductTrackingReporter, matching the order applyTemplateEdit takes.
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
 * Goes through the restart wrapper, not the panel itself. So changed gets its low bit forced,
 * changed1 to changed3 are refreshed, and s1 and s2 arrive as given.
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
 * The signature is identical to onEditPanelToggle, but this forwards to handleItemAction. Swapping
 * calls between the two would still compile.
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
 * Forwarded by position. controlScale and canFlipH must hold Booleans, while taskStatus and
 * canFlipV accept a state of any type.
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
 * note is a single stroke, item a list of strokes and scope an optional stroke. Editing the stroke
 * type therefore touches all three.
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
 * All ten String parameters are forwarded in this order. Swapping two of them would compile and
 * pass the wrong value.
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
 * The signature is identical to onItemAction, but this forwards to handleEditPanelToggle, so
 * callers must pick the right one by name.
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
 * The three Booleans share a type, so only their position ties them to the canvas. maskMode is the
 * Modifier, followed by i and i1.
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
