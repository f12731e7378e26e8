/*
 * Builds a single-image detail and edit screen in Compose, with the small composables and helpers
 * it uses. ImageDetailScreen turns the route's image URL into a list of at most one item and keeps
 * all screen state in remembered MutableStates. It hands that state, as values and callbacks, to a
 * header, a canvas and an operation panel. Three effects run beside the UI: a template fetch, a
 * one-shot sharpen edit driven by the route's operation, and an open-file tracking report. There
 * are two separate undo histories, image-selection indices outside an edit mode and mask strokes
 * inside one, and the undo and redo callbacks choose between them by whether an edit mode is set.
 */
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
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.ui.components.toast.CozeToastManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

/**
 * Keeps every piece of screen state in remembered states and passes values plus callbacks to the
 * header, canvas and operation panel. The remember keys decide what survives recomposition. A new
 * imageUrl or fileName rebuilds the image list, which resets the selection and both selection
 * stacks. A new operation resets the edit mode and lets the route operation run again.
 */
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
    productTrackingReporter: ImageProductTrackingReporter = NoopImageProductTrackingReporter,
    onBack: () -> Unit,
    onResult: (String) -> Unit = {},
) {
    // Passed to the submit and template helpers; a scope from rememberCoroutineScope is cancelled
    // when the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // Keyed on imageUrl and fileName, so a new route image gives a new list instance, and that
    // resets the index and both selection stacks below, which are keyed on it.
    val images = remember(imageUrl, fileName) { imageDetailItems(imageUrl, fileName) }
    // Index into images, starting at 0: with a non-empty list the first image is shown, and with
    // an empty list currentImage is null.
    val currentIndexState = remember(images) { mutableIntStateOf(0) }
    var currentIndex by currentIndexState
    // Undo and redo stacks of earlier selection indices, with the top at the end of the list. They
    // are kept as state objects so that selectImage can update them from outside this function.
    val undoStackState = remember(images) { mutableStateOf(emptyList<Int>()) }
    var undoStack by undoStackState
    val redoStackState = remember(images) { mutableStateOf(emptyList<Int>()) }
    var redoStack by redoStackState
    // Keyed on operation, so the route's operation string picks the starting edit mode; operations
    // that toImageEditMode does not map start with no mode.
    val editModeState = remember(operation) { mutableStateOf(operation.toImageEditMode()) }
    var editMode by editModeState
    var showPanel by remember { mutableStateOf(false) }
    var showCanvasEdit by remember { mutableStateOf(false) }
    // Held as a state object, not only as a delegate, because submitImageEdit receives the state
    // itself.
    val inputTextState = remember { mutableStateOf("") }
    var inputText by inputTextState
    // Read-only here through the delegate; only the state object passed to the submit and template
    // helpers can change it.
    val submitInFlightState = remember { mutableStateOf(false) }
    val submitInFlight by submitInFlightState
    var templatesLoading by remember { mutableStateOf(false) }
    var imageTemplates by remember { mutableStateOf(emptyList<ImageEditTemplate>()) }
    // Keyed on operation, imageUrl and taskId, so a new route can trigger its operation again
    // while recompositions of the same route cannot.
    var handledRouteOperation by remember(operation, imageUrl, taskId) { mutableStateOf(false) }
    val currentImage = images.getOrNull(currentIndex)
    // Mask strokes reset whenever the previewed image or the edit mode changes, so strokes drawn
    // in one mode never carry into another. undoneMaskStrokes is their redo list and resets on the
    // same keys.
    var maskStrokes by remember(currentImage?.previewUrl, editMode) { mutableStateOf(emptyList<ImageMaskStroke>()) }
    var undoneMaskStrokes by remember(currentImage?.previewUrl, editMode) {
        mutableStateOf(emptyList<ImageMaskStroke>())
    }
    // Last size reported by the canvas; it goes back to IntSize.Zero when the previewed image
    // changes.
    var canvasSize by remember(currentImage?.previewUrl) { mutableStateOf(IntSize.Zero) }
    // hasAnswer goes only to ImageCanvas; the raw answerId is also passed to the panel.
    val hasAnswer = answerId.isNotBlank()
    val hasEditMode = editMode != null
    // The header's share action calls this with the current image's name and URL, and only when an
    // image exists.
    val shareText = rememberShareSettingsText()

    // currentImage is not a key, but it is derived from imageUrl and fileName, so those keys
    // already restart the fetch when the image changes.
    LaunchedEffect(imageEditRepository, technicalReporter, imageUrl, fileName) {
        // With no image URL there is nothing to fetch. Templates are cleared and the loading flag
        // is reset, as a run cancelled while fetching leaves it set.
        if (imageUrl.isBlank()) {
            imageTemplates = emptyList()
            templatesLoading = false
            return@LaunchedEffect
        }
        templatesLoading = true
        executeImageEditResultWithDiagnostics(
            technicalReporter,
            ImageEditTechnicalSurface.SpaceImageDetail,
            ImageEditTechnicalOperation.TemplateInitialFetch,
        ) {
            // currentImage is captured when the effect starts; with a non-blank URL it is the
            // single list item at index 0.
            loadSpaceImageTemplates(imageEditRepository, currentImage)
        }.onSuccess {
            imageTemplates = it
        }.onFailure {
            imageTemplates = emptyList()
        }
        // The loading flag is reset after success or failure; a run cancelled while the fetch is
        // suspended leaves the reset to the next run.
        templatesLoading = false
    }
    // Runs the edit requested by the route once, when the image and task are known.
    LaunchedEffect(operation, currentImage?.previewUrl, taskId, submitInFlight) {
        // submitInFlight is a key, so the effect runs again when a running submit finishes. The
        // in-flight check stops a second submit from starting during one, and
        // handledRouteOperation stops it from repeating afterwards.
        if (handledRouteOperation || submitInFlight) {
            return@LaunchedEffect
        }
        // Only the sharpen operation is run from the route; the operations that map to an edit
        // mode take effect through the starting value of editModeState instead.
        if (operation == "sharpen") {
            val previewUrl = currentImage?.previewUrl
            if (!previewUrl.isNullOrBlank() && taskId.isNotBlank()) {
                // Set before submitImageEdit is called, so the rerun caused by submitInFlight
                // changing cannot submit the same route operation again. If previewUrl or taskId
                // is still blank, nothing is marked, and a later change of those keys retries.
                handledRouteOperation = true
                // Submits a fixed prompt string rather than the user's input text.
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
    // Reports an open_file action each time the task, the file URI or the current image changes,
    // and reports nothing when there is no image. A blank from is reported as chat_file. from is
    // not a key, so changing only from does not report again.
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
            .background(SettingsCardBackground),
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
                    // Back first leaves an active edit mode; the screen is left only when no mode
                    // is set.
                    if (hasEditMode) {
                        editMode = null
                    } else {
                        onBack()
                    }
                },
                {
                    // The result callback fires only when an image is shown, and it passes the
                    // task id rather than the image.
                    if (currentImage != null) {
                        onResult(taskId)
                    }
                },
                {
                    currentImage?.let { shareText(it.name, it.previewUrl) }
                },
            )
            // With a blank URL the list is empty, and the empty canvas, tagged as empty meaningful
            // content, takes the remaining height.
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
                        // The canvas reports its size here; a new image resets the value to zero
                        // first, because canvasSize is keyed on previewUrl.
                        canvasSize = it
                    },
                    { stroke ->
                        maskStrokes = maskStrokes + stroke
                        // Drawing a new stroke clears the redo list, since the strokes undone
                        // earlier no longer follow the current last stroke.
                        undoneMaskStrokes = emptyList()
                    },
                    Modifier.weight(1f),
                )
            }
            // The panel shows when there is a task id or when there is no image; an image opened
            // without a task id gets only the header and the canvas.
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
                        // Undo acts on the mask strokes while an edit mode is active and on the
                        // image selection otherwise. The selection branch makes the same moves as
                        // undoImageSelection, but when the stack is empty it does nothing and
                        // shows no toast. Example: undo [0], redo [] and current 2 become undo [],
                        // redo [2] and current 0.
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
                                redoStack = redoStack + currentIndex
                                currentIndex = previous
                            }
                        }
                    },
                    {
                        // Redo mirrors undo. In an edit mode it moves the last undone stroke back
                        // onto maskStrokes. Otherwise it pops the redo stack and pushes the
                        // current index onto undo, e.g. redo [2] and current 0 become redo [],
                        // undo [0] and current 2.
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
                    { template ->
                        applyTemplate(
                            taskId,
                            currentImage,
                            productTrackingReporter,
                            fileUri,
                            template,
                            scope,
                            submitInFlightState,
                            technicalReporter,
                            imageEditRepository,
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
                        // The send action submits the typed text only in an edit mode; outside one
                        // it does nothing.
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
        // Placed after the Column inside the Box, so toasts are drawn above the screen content.
        CozeToastHost()
    }
}

/**
 * Shows the image full width with the label in a pill pinned to the top center. The very large
 * corner radius gives the pill fully rounded ends, and the label sits on translucent primary text
 * color.
 */
@Composable
internal fun ImageCompareCard(
    label: String,
    item: ImageDetailItem,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        ImageFrame(
            item = item,
            modifier = Modifier.fillMaxWidth(),
        )
        Surface(
            modifier = Modifier.align(Alignment.TopCenter),
            color = SettingsPrimaryText.copy(alpha = 0.72f),
            shape = RoundedCornerShape(999.dp),
        ) {
            Text(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
                text = label,
                color = SettingsCardBackground,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Composable
internal fun ImageActionButtons(
    onModeSelected: (ImageEditMode) -> Unit,
    onAction: (String) -> Unit,
    enabled: Boolean,
) {
    // The row scrolls horizontally, so all five chips stay reachable on narrow screens.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // The click is routed by the chip's label text, so a label changed in this list must also
        // change in the when below. enabled gates only the two one-shot actions; the three mode
        // chips switch mode even when enabled is false.
        listOf(
            CozeIcons.penTool to "局部调整",
            CozeIcons.play to "照片动起来",
            CozeIcons.eraser to "消除",
            CozeIcons.filePen to "改字",
            CozeIcons.wandSparkles to "变清晰",
        ).forEach { (icon, label) ->
            ImageActionChip(
                icon = icon,
                label = label,
                // Chips either trigger a one-shot action or switch into an edit mode.
                onClick = {
                    when (label) {
                        "变清晰", "照片动起来" -> if (enabled) onAction(label)
                        "改字", "消除", "局部调整" -> onModeSelected(
                            when (label) {
                                "消除" -> ImageEditMode.Erase
                                "改字" -> ImageEditMode.TextReplace
                                else -> ImageEditMode.LocalAdjust
                            },
                        )
                        else -> Unit
                    }
                },
            )
        }
    }
}

/**
 * Undo and redo are forwarded unchanged, and the buttons have no enabled state, so the callbacks
 * run even when there is nothing to undo.
 */
@Composable
internal fun ImageEditToolbar(
    onUndo: () -> Unit,
    onRedo: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ImageToolButton(
            icon = CozeIcons.undo2,
            label = "撤销",
            onClick = onUndo,
        )
        ImageToolButton(
            icon = CozeIcons.rotateCcw,
            label = "重做",
            onClick = onRedo,
        )
        ImageToolButton(
            icon = CozeIcons.paintbrush,
            label = "画笔",
            onClick = {},
        )
    }
}

/**
 * Undo and redo are enabled from canUndo and canRedo. The compare button has no enabled flag, and
 * its icon and text switch on isComparing.
 */
@Composable
internal fun ImageHistoryControls(
    isComparing: Boolean,
    canUndo: Boolean,
    canRedo: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onCompare: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        ImageCompactButton(
            vector = CozeIcons.undo2,
            text = "撤销",
            enabled = canUndo,
            onClick = onUndo
        )
        ImageCompactButton(
            vector = CozeIcons.rotateCcw,
            text = "重做",
            enabled = canRedo,
            onClick = onRedo
        )
        ImageCompactButton(
            vector = if (isComparing) CozeIcons.eyeOff else CozeIcons.eye,
            text = if (isComparing) "结束对比" else "按住对比",
            onClick = onCompare
        )
    }
}

/**
 * This is not a text field. The text shows value, or a placeholder when value is blank. Tapping it
 * sets a fixed sample prompt through onValueChange: one prompt in edit mode and another outside
 * it.
 */
@Composable
internal fun ImageInputBar(
    value: String,
    isEditing: Boolean,
    isSending: Boolean,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        Surface(
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(22.dp),
            color = SettingsPageBackground,
            border = BorderStroke(0.5.dp, SettingsBorderColor)
        ) {
            Text(
                text = value.ifBlank {
                    if (isEditing) "描述你想修改的效果" else "发消息改图"
                },
                modifier = Modifier
                    .cozeClickable {
                        onValueChange(
                            if (isEditing) "把背景换成干净的工作室" else "帮我优化这张图片"
                        )
                    }
                    .padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s3
                    ),
                color = if (value.isBlank()) SettingsTertiaryText else SettingsPrimaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Send is ignored while isSending is true, and the button is drawn at 0.55 alpha to show
        // it, although it still receives the tap.
        Surface(
            modifier = Modifier
                .size(40.dp)
                .cozeClickable { if (!isSending) onSend() },
            shape = CircleShape,
            color = SettingsPrimaryText.copy(alpha = if (isSending) 0.55f else 1f)
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.fillMaxSize()
            ) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SettingsCardBackground
                )
            }
        }
    }
}

/**
 * Each thumbnail is a generic image icon with the item name as its content description. The
 * selected index gets a 2.dp primary border and the others 0.5.dp, so a selectedIndex outside the
 * list marks none.
 */
@Composable
internal fun ImageStrip(
    items: List<ImageDetailItem>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        items.forEachIndexed { index, item ->
            val selected = index == selectedIndex
            Surface(
                modifier =
                    Modifier
                        .size(48.dp)
                        .cozeClickable { onSelect(index) },
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = SettingsCardBackground,
                border =
                    BorderStroke(
                        width = if (selected) 2.dp else 0.5.dp,
                        color = if (selected) SettingsPrimaryText else SettingsBorderColor,
                    ),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(CozeIcons.image, contentDescription = item.name, modifier = Modifier.size(20.dp), tint = SettingsPrimaryText)
                }
            }
        }
    }
}

/**
 * The original chip is always drawn as selected and always calls onOriginalClick. While loading,
 * one placeholder chip replaces the templates. disabled does not hide the templates; it makes each
 * one show the unsupported-edit toast when tapped.
 */
@Composable
internal fun ImageTemplateList(
    templates: List<ImageEditTemplate>,
    loading: Boolean,
    disabled: Boolean,
    onOriginalClick: () -> Unit,
    onTemplateClick: (ImageEditTemplate) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        ImageTemplateChip(label = "原图", isSelected = true, onClick = onOriginalClick)
        if (loading) {
            ImageTemplateChip(label = "模板加载中", isEnabled = false)
        } else {
            templates.forEach { template ->
                ImageTemplateChip(
                    label = template.name,
                    isEnabled = !disabled,
                    onClick = { onTemplateClick(template) },
                )
            }
        }
    }
}

@Composable
internal fun ImageTemplatePreviewActions(
    onCancel: () -> Unit,
    onApply: () -> Unit,
) {
    // Cancel and apply are icons at the two ends with the title between them; the title's weight
    // pushes the apply icon to the far end.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = "取消",
            modifier = Modifier.size(24.dp).cozeClickable { onCancel() },
            tint = SettingsPrimaryText,
        )
        Text(
            text = "预览模板效果",
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
            textAlign = TextAlign.Center,
        )
        Icon(
            imageVector = CozeIcons.check,
            contentDescription = "应用",
            modifier = Modifier.size(24.dp).cozeClickable { onApply() },
            tint = SettingsPrimaryText,
        )
    }
}

@Composable
internal fun ImageHeaderButton(text: String, onClick: () -> Unit) {
    val shape = RoundedCornerShape(999.dp)
    // Pill-shaped filled button; the whole surface is the click target.
    Surface(
        modifier = Modifier.cozeClickable(onClick = onClick),
        shape = shape,
        color = SettingsPrimaryText,
        elevation = 0.dp,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
            color = SettingsCardBackground,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

@Composable
internal fun ImageTemplateChip(
    label: String,
    isSelected: Boolean = false,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    val shape = RoundedCornerShape(999.dp)
    val background = if (isSelected) {
        SettingsPrimaryText
    } else {
        SettingsPageBackground
    }
    // Rebuilt only when isEnabled or onClick changes. A disabled chip still receives clicks and
    // shows a toast instead of calling onClick.
    val enabledClick = remember(isEnabled, onClick) {
        {
            if (isEnabled) {
                onClick()
            } else {
                CozeToastManager.showText("当前图片暂不支持该编辑")
            }
        }
    }
    Surface(
        modifier = Modifier.cozeClickable(onClick = enabledClick),
        shape = shape,
        color = background,
        border = androidx.compose.foundation.BorderStroke(0.5.dp, SettingsBorderColor),
        elevation = 0.dp,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = 10.dp),
            color = if (isEnabled) {
                if (isSelected) {
                    SettingsCardBackground
                } else {
                    SettingsPrimaryText
                }
            } else {
                SettingsMutedText
            },
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Each set* helper writes the value straight into the given state with no checks; the selection
 * helpers below change the stacks and index only through them.
 */
private fun setUndoStack(state: MutableState<List<Int>>, value: List<Int>) {
    state.value = value
}

private fun setRedoStack(state: MutableState<List<Int>>, value: List<Int>) {
    state.value = value
}

@Composable
internal fun ImageProcessingOverlay(modifier: Modifier = Modifier) {
    // Static in-progress card that shows the spinner and text whenever it is composed; callers
    // control when it appears by composing it or not.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.s4),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
        border = androidx.compose.foundation.BorderStroke(0.5.dp, SettingsBorderColor),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(vertical = CozeTokens.Spacing.s4, horizontal = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CircularProgressIndicator(modifier = Modifier.size(CozeTokens.Spacing.s4))
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            Text(
                text = "正在处理图片...",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

private fun setOffsets(
    state: MutableState<List<Offset>>,
    value: List<Offset>,
    ) {
    state.value = value
}

private fun setText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setMode(state: MutableState<ImageEditMode>, value: ImageEditMode) {
    state.value = value
}

private fun setTemplates(state: MutableState<List<ImageEditTemplate>>, value: List<ImageEditTemplate>) {
    state.value = value
}

internal fun setMaskStrokes(state: MutableState<List<ImageMaskStroke>>, value: List<ImageMaskStroke>) {
    state.value = value
}

internal fun setRedoMaskStrokes(state: MutableState<List<ImageMaskStroke>>, value: List<ImageMaskStroke>) {
    state.value = value
}

private fun setFrameSize(state: MutableState<IntSize>, value: IntSize) {
    state.value = value
}

private fun trackImageAction(
    tracker: ImageProductTrackingReporter,
    spaceId: String,
    item: ImageDetailItem?,
    actionName: String,
    clickEvent: String,
    targetType: String,
    eventSuccess: Boolean?,
) {
    // Forwards positionally to reportSpaceFileAction with image_detail as the fifth argument; a
    // null item is reported with an empty name.
    tracker.reportSpaceFileAction(
        spaceId,
        item?.name ?: "",
        actionName,
        clickEvent,
        "image_detail",
        targetType,
        eventSuccess,
    )
}

internal fun trackSuccessfulEdit(
    reporter: ImageProductTrackingReporter,
    taskId: String,
    item: ImageDetailItem?,
    fileUri: String,
    template: ImageEditDispatch.ApiTemplate,
) {
    // One edit produces two reports: a file action with the fixed submit_query value and success
    // true, then a query-submit report.
    trackImageAction(
        reporter,
        taskId,
        item,
        fileUri,
        imageEditFileAction(template.type),
        "submit_query",
        true,
    )
    // A template without a queryId is reported with an empty id.
    reporter.reportQuerySubmit(template.queryId ?: "", imageQueryFromTitle(template.type))
}

private fun selectImage(
    items: List<ImageDetailItem>,
    currentIndex: MutableIntState,
    undoStack: MutableState<List<Int>>,
    redoStack: MutableState<List<Int>>,
    targetIndex: Int,
) {
    // Selecting the index already shown, or an index outside items, is ignored, so the history
    // records only real moves. Example: with 3 items and current 0, target 2 pushes 0 onto undo,
    // clears redo and makes 2 current; target 0 or 5 returns early.
    val index = currentIndex.intValue
    if (targetIndex == index || targetIndex !in items.indices) return

    setUndoStack(undoStack, undoStack.value + index)
    // A new selection clears redo, as in any linear undo history.
    setRedoStack(redoStack, emptyList())
    setSelectedIndex(currentIndex, targetIndex)
}

internal fun undoImageSelection(
    undoStack: MutableState<List<Int>>,
    redoStack: MutableState<List<Int>>,
    selectedIndex: MutableIntState,
) {
    // Unlike the screen's inline undo, an empty stack here shows a toast. Otherwise the top index
    // becomes current and the index being left goes onto the redo stack.
    val previousIndex = undoStack.value.lastOrNull()
    if (previousIndex == null) {
        CozeToastManager.showText("没有可撤销的图片历史")
        return
    }

    setUndoStack(undoStack, undoStack.value.dropLast(1))
    setRedoStack(redoStack, redoStack.value + selectedIndex.intValue)
    setSelectedIndex(selectedIndex, previousIndex)
}

internal fun redoImageSelection(
    redoStack: MutableState<List<Int>>,
    undoStack: MutableState<List<Int>>,
    selectedIndex: MutableIntState,
) {
    // Mirror of undoImageSelection with the stacks swapped; the redo stack is the first parameter
    // here.
    val nextIndex = redoStack.value.lastOrNull()
    if (nextIndex == null) {
        CozeToastManager.showText("没有可重做的图片历史")
        return
    }

    setRedoStack(redoStack, redoStack.value.dropLast(1))
    setUndoStack(undoStack, undoStack.value + selectedIndex.intValue)
    setSelectedIndex(selectedIndex, nextIndex)
}

@Composable
internal fun ImageDetailTab(text: String, selected: Boolean) {
    // The selected tab gets the card background; an unselected tab is transparent, so the parent's
    // color shows through.
    Surface(
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = if (selected) SettingsCardBackground else Color.Transparent,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s8, vertical = CozeTokens.Spacing.s2),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}

suspend fun openOhosImageDetailLivePhotoPreview(
    previewLivePhoto: (suspend (String, String) -> Unit)?,
    imageUrl: String,
    videoUrl: String,
    onError: (String) -> Unit,
): Boolean {
    // Both URLs must pass toImageDetailLivePhotoSourceOrNull and a preview function must be given;
    // any miss returns false without calling onError. The trimmed URLs, not the raw arguments, are
    // passed on.
    val safeImageUrl = imageUrl.toImageDetailLivePhotoSourceOrNull() ?: return false
    val safeVideoUrl = videoUrl.toImageDetailLivePhotoSourceOrNull() ?: return false
    val openPreview = previewLivePhoto ?: return false
    // Only a thrown failure other than cancellation reaches onError; the result is true when the
    // preview returns normally.
    return runCatching {
        openPreview(safeImageUrl, safeVideoUrl)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        // A failure with no message falls back to a fixed error text.
        onError(error.message ?: "动态照片预览打开失败")
    }.isSuccess
}

/**
 * Accepts only http(s) URLs with a non-empty authority without user info, or non-empty file:// URIs.
 */
fun String.toImageDetailLivePhotoSourceOrNull(): String? {
    val safeValue = trim()
    if (safeValue.isEmpty() || safeValue.any { it.isWhitespace() || it.code < 32 || it.code == 127 }) {
        return null
    }
    val schemeEnd = safeValue.indexOf(':')
    // No colon, or a colon at index 0, means there is no scheme, so the value is rejected.
    if (schemeEnd <= 0) {
        return null
    }
    return when (safeValue.substring(startIndex = 0, endIndex = schemeEnd).lowercase()) {
        "http", "https" -> {
            val authorityAndPath = safeValue.substring(schemeEnd + 1).removePrefix("//")
            val authority =
                authorityAndPath
                    .substringBefore('/')
                    .substringBefore('?')
                    .substringBefore('#')
            if (authority.isBlank() || '@' in authority) {
                null
            } else {
                safeValue
            }
        }
        "file" -> safeValue.takeIf { it.length > "file://".length && it.startsWith("file://") }
        else -> null
    }
}

/**
 * Maps route operation strings to edit modes, with three strings mapping to Erase. Any other
 * string, sharpen included, gives null, meaning no edit mode.
 */
internal fun String.toImageEditMode(): ImageEditMode? =
    when (this) {
        "remove_background_inpaint", "erase", "inpainting" -> ImageEditMode.Erase
        "text_replace" -> ImageEditMode.TextReplace
        "redraw" -> ImageEditMode.LocalAdjust
        else -> null
    }

// Fits the image into the frame (contain) and centers it.
internal fun imageMaskGeometry(frameSize: IntSize, imageSize: IntSize): ImageMaskGeometry {
    // Worked example: for frame 1000x500 and image 2000x2000, scale = min(0.5, 0.25) = 0.25, the
    // drawn size is 500x500, left = (1000-500)/2 = 250 and top = 0. A zero or negative dimension
    // in either size skips this branch.
    if (frameSize.width > 0 && frameSize.height > 0 && imageSize.width > 0 && imageSize.height > 0) {
        val frameWidth = frameSize.width.toFloat()
        val imageWidth = imageSize.width.toFloat()
        val frameHeight = frameSize.height.toFloat()
        val imageHeight = imageSize.height.toFloat()
        val scale = min(frameWidth / imageWidth, frameHeight / imageHeight)
        return ImageMaskGeometry(
            imageSize = imageSize,
            scale = scale,
            left = (frameWidth - imageWidth * scale) / 2f,
            top = (frameHeight - imageHeight * scale) / 2f,
        )
    }
    // Fallback: the frame size stands in as the image size, with scale 1 and no offset, so strokes
    // map one-to-one to frame pixels.
    return ImageMaskGeometry(
        imageSize = frameSize,
        scale = 1f,
        left = 0f,
        top = 0f,
    )
}

internal fun DrawScope.drawImageMaskStroke(stroke: ImageMaskStroke, geometry: ImageMaskGeometry) {
    // A stroke with fewer than two points draws nothing. The width scales with the geometry, so
    // width 40 at scale 0.25 is drawn 10 px wide, and the translucent white keeps the image
    // visible under the mask.
    if (stroke.points.size < 2) {
        return
    }
    drawPath(
        path = stroke.toComposePath(geometry),
        color = Color.White.copy(alpha = 0.58f),
        style = Stroke(
            width = stroke.width * geometry.scale,
            cap = StrokeCap.Round,
        ),
    )
}

private fun imageDetailItems(
    imageUrl: String,
    fileName: String,
): List<ImageDetailItem> {
    // A blank URL gives an empty list, which the screen shows as the empty canvas.
    if (imageUrl.isBlank()) return emptyList()
    val safeFileName = fileName.ifBlank {
        imageUrl.substringAfterLast('/').substringBefore('?').ifBlank { "图片" }
    }
    return listOf(ImageDetailItem(previewUrl = imageUrl, name = safeFileName))
}

/**
 * Writes the index with no range check. selectImage checks the range, and the undo and redo
 * helpers only restore indices that were current earlier.
 */
private fun setSelectedIndex(state: MutableIntState, index: Int) { state.intValue = index }
