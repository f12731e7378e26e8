/*
 * Builds the Compose pieces of an image detail screen and the actions behind them: a header, a
 * canvas that shows a video, a side-by-side comparison or an image frame, an operation panel,
 * small buttons, and functions that submit edits, apply templates and undo or redo mask strokes.
 * ImageFrame loads the preview, derives an ImageMaskGeometry from the measured frame and image
 * size, records drags as ImageMaskStroke values in image coordinates and draws them back through
 * the same geometry. Stroke lists, input text, edit mode and the in-flight flag are MutableState
 * objects owned by the caller and passed in. submitImageEdit and applyTemplate share that flag and
 * both return early while it is set, and undoMaskStroke and redoMaskStroke move strokes between
 * the applied and undone lists.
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
import androidx.compose.runtime.rememberUpdatedState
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
import androidx.compose.runtime.State
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState

private val IMAGE_MASK_BRUSH_SIZE: Dp = 44.dp

/**
 * Returns the painter's intrinsic size as whole pixels, or null when the painter reports no usable
 * size, so callers can fall back to another size.
 */
fun Painter.intrinsicIntSizeOrNull(): IntSize? {
    val size = intrinsicSize
    // Compose reports Size.Unspecified, whose sides are NaN, for painters without an intrinsic
    // size; non-finite sides are rejected before any rounding.
    if (size.width.isInfinite() || size.width.isNaN() || size.height.isInfinite() || size.height.isNaN()) {
        return null
    }
    // A zero or negative side would later give a zero or invalid aspect ratio, so such sizes count
    // as unknown as well.
    if (size.width <= 0f || size.height <= 0f) {
        return null
    }
    // Each side is rounded to the nearest integer, e.g. 1023.6 x 767.4 becomes 1024 x 767.
    val width = size.width.roundToInt()
    val height = size.height.roundToInt()
    return IntSize(width, height)
}

/**
 * Turns a stroke into one open polyline. Stroke points are stored in image coordinates, as
 * committed by ImageFrame, so each point goes through geometry.toCanvasOffset before it is added.
 */
internal fun ImageMaskStroke.toComposePath(
    geometry: ImageMaskGeometry,
): Path {
    return Path().apply {
        // A stroke with no points gives an empty Path, and a single point gives only a moveTo with
        // no segment.
        points.firstOrNull()?.let { first ->
            val start = geometry.toCanvasOffset(first)
            moveTo(start.x, start.y)
            // Every later point is joined to the one before it with a straight segment, in stored
            // order.
            points.drop(1).forEach { point ->
                val next = geometry.toCanvasOffset(point)
                lineTo(next.x, next.y)
            }
        }
    }
}

/**
 * Draws the 56dp top bar in one of two layouts. When isClose is false it shows a back chevron at
 * the start, the tab pill centred and a more button at the end. When isClose is true it shows a
 * row with the leading icon and the title.
 */
@Composable
internal fun ImageDetailHeader(
    title: String,
    isClose: Boolean,
    showActions: Boolean,
    onBack: () -> Unit,
    onViewTask: () -> Unit,
    onExport: () -> Unit,
) {
    // This Box layout overlays its children with align, so the tabs stay centred whatever the
    // widths of the icons.
    if (!isClose) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(SettingsCardBackground)
                .padding(horizontal = CozeTokens.Spacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.align(Alignment.CenterStart).size(28.dp).cozeClickable(onClick = onBack),
                tint = SettingsPrimaryText,
            )
            // The tab pill is centred across the whole bar width, not across the space between the
            // two icons.
            ImageDetailTabs(Modifier.align(Alignment.Center))
            Icon(
                CozeIcons.ellipsis,
                contentDescription = "更多",
                modifier = Modifier.align(Alignment.CenterEnd).size(28.dp).cozeClickable {
                    // The more button calls onExport only when showActions is true; otherwise a
                    // tap does nothing.
                    if (showActions) onExport()
                },
                tint = SettingsPrimaryText,
            )
        }
    } else {
        // In the row layout the spacedBy gap separates the icon, the title and any trailing
        // buttons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(SettingsCardBackground)
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Icon(
                if (isClose) CozeIcons.x else CozeIcons.chevronLeft,
                contentDescription = if (isClose) "关闭" else "返回",
                modifier = Modifier.size(28.dp).cozeClickable(onClick = onBack),
                tint = SettingsPrimaryText,
            )
            // weight(1f) gives the title all remaining width, so a long title is cut to one line
            // with an ellipsis instead of pushing the icon off screen.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (showActions && !isClose) {
                ImageHeaderButton("查看任务", onViewTask)
                ImageHeaderButton("导出", onExport)
            }
        }
    }
}

/**
 * Shows a full-width placeholder for the case where there is no image: a 48dp icon above a label,
 * centred in the card background.
 */
@Composable
internal fun ImageEmptyCanvas(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(SettingsCardBackground)
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = CozeIcons.imageOff,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = SettingsTertiaryText,
            )
            Text(
                text = "\u6682\u65e0\u56fe\u7247",
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
        }
        Surface(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = CozeTokens.Spacing.s6)
                .size(56.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.rounded2xl),
            color = SettingsCardBackground,
            border = BorderStroke(
                width = 0.5.dp,
                color = SettingsBorderColor,
            ),
            elevation = 2.dp,
        ) {
        }
    }
}

/**
 * Chooses what the main canvas shows. A non-blank videoUrl plays a square video when neither draw
 * nor compare mode is on; compare mode shows two cards side by side; otherwise an ImageFrame shows
 * the image and, in draw mode, accepts mask strokes. A brush badge and a processing overlay can be
 * layered over any of these.
 */
@Composable
internal fun ImageCanvas(
    item: ImageDetailItem,
    videoUrl: String = "",
    isDrawMode: Boolean,
    isGenerating: Boolean,
    isCompareMode: Boolean,
    maskStrokes: List<ImageMaskStroke>,
    onMaskCanvasSizeChanged: (IntSize) -> Unit,
    onMaskStrokeCompleted: (ImageMaskStroke) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The content fills the card edge to edge only in plain viewing; draw and compare modes add
    // padding and centre the content at the top.
    val fillsCard = !isDrawMode && !isCompareMode

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(SettingsCardBackground)
            .then(if (fillsCard) Modifier else Modifier.padding(CozeTokens.Spacing.s4)),
        contentAlignment = if (fillsCard) Alignment.TopStart else Alignment.TopCenter,
    ) {
        // Draw mode and compare mode take precedence over the video, so a video URL is ignored
        // while either is on.
        if (videoUrl.isNotBlank() && !isDrawMode && !isCompareMode) {
            AssetVideoPlayer(
                url = videoUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentDescription = item.name,
            )
        } else if (isCompareMode) {
            // Both cards get weight(1f), so they split the width evenly with a small gap between
            // them.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                ImageCompareCard(
                    label = "\u539f\u56fe",
                    item = item,
                    modifier = Modifier.weight(1f),
                )
                // The second card gets a copy of the item whose name has a suffix appended; its
                // preview URL is unchanged.
                ImageCompareCard(
                    label = "\u5f53\u524d",
                    item = item.copy(name = "${item.name} \u00b7 \u5df2\u5904\u7406"),
                    modifier = Modifier.weight(1f),
                )
            }
        } else {
            // In draw mode the frame is narrowed to 72% of the width and keeps rounded corners,
            // because fullBleed is false.
            ImageFrame(
                item = item,
                isEditing = isDrawMode,
                fullBleed = fillsCard,
                strokes = maskStrokes,
                onMaskCanvasSizeChange = onMaskCanvasSizeChanged,
                onMaskStrokeCommitted = onMaskStrokeCompleted,
                modifier = if (fillsCard) Modifier.fillMaxWidth() else Modifier.fillMaxWidth(0.72f),
            )
        }

        // The badge and the overlay are declared after the content, so they draw on top of it.
        // Both align to BottomCenter, so they overlap when drawing and generating happen at the
        // same time.
        if (isDrawMode) {
            ImageBrushBadge(modifier = Modifier.align(Alignment.BottomCenter))
        }

        if (isGenerating) {
            ImageProcessingOverlay(modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

@Composable
private fun ImageMetaRow(
    imageUrl: String,
    taskId: String,
    fileName: String,
    from: String,
    answerId: String,
    operation: String
) {
    val labels = listOf(
        "taskId" to taskId,
        "from" to from,
        "fileName" to fileName,
        "answerId" to answerId,
        "operation" to operation,
        "imageUrl" to imageUrl
    ).filter { (_, value) -> value.isNotBlank() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top
    ) {
        labels.forEach { (label, value) ->
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = SettingsSubtleBackground
            ) {
                Text(
                    text = "$label: $value",
                    modifier = Modifier.padding(
                        horizontal = CozeTokens.Spacing.s2,
                        vertical = CozeTokens.Spacing.s1
                    ),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Lays out the bottom panel. The upper part depends on state: template preview actions, the edit
 * toolbar, or the default set of history controls, templates, action buttons and image strip. The
 * input bar always follows, and in editing mode a submit button comes last. The panel keeps a
 * minimum height of 185dp.
 */
@Composable
internal fun ImageOperationPanel(
    list: List<ImageDetailItem>,
    selectedIndex: Int,
    imageUrl: String,
    taskId: String,
    fileName: String,
    from: String,
    answerId: String,
    operation: String,
    showImageList: Boolean,
    isEditing: Boolean,
    showTemplatePreview: Boolean,
    isComparing: Boolean,
    inputValue: String,
    onSelect: (Int) -> Unit,
    undoEnabled: Boolean,
    redoEnabled: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onValueChange: (String) -> Unit,
    onModeSelected: (ImageEditMode) -> Unit,
    onOriginalClick: () -> Unit,
    onPreviewPrimary: () -> Unit,
    onPreviewSecondary: () -> Unit,
    onCompare: () -> Unit,
    templateList: List<ImageEditTemplate>,
    templatesLoading: Boolean,
    submitting: Boolean,
    onTemplateSelected: (ImageEditTemplate) -> Unit,
    onTextAction: (String) -> Unit,
    onSubmit: () -> Unit,
    activeMode: ImageEditMode?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 185.dp)
            .background(SettingsCardBackground)
            .padding(bottom = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start
    ) {
        // The branches are checked in order, so a template preview hides the edit toolbar even
        // when isEditing is also true.
        when {
            showTemplatePreview -> {
                ImageTemplatePreviewActions(
                    onApply = onPreviewPrimary,
                    onCancel = onPreviewSecondary
                )
            }

            isEditing -> {
                ImageEditToolbar(
                    onUndo = onUndo,
                    onRedo = onRedo
                )
            }

            else -> {
                ImageHistoryControls(
                    isComparing = isComparing,
                    canUndo = undoEnabled,
                    canRedo = redoEnabled,
                    onUndo = onUndo,
                    onRedo = onRedo,
                    onCompare = onCompare
                )
                // The template list and the image strip are both gated by showImageList, while the
                // history controls and action buttons show either way.
                if (showImageList) {
                    ImageTemplateList(
                        templates = templateList,
                        loading = templatesLoading,
                        disabled = submitting,
                        onOriginalClick = onOriginalClick,
                        onTemplateClick = onTemplateSelected
                    )
                }
                // While a submission is in flight, the action buttons and the template list are
                // disabled through the same submitting flag.
                ImageActionButtons(
                    onModeSelected = onModeSelected,
                    onAction = onTextAction,
                    enabled = !submitting
                )
                if (showImageList) {
                    ImageStrip(list, selectedIndex, onSelect)
                }
            }
        }

        // The input bar is shown in every branch; isSending mirrors submitting so it can reflect a
        // pending request.
        ImageInputBar(
            value = inputValue,
            isEditing = isEditing,
            isSending = submitting,
            onValueChange = onValueChange,
            onSend = onSubmit
        )

        if (isEditing) {
            // The label comes from the active mode first, then from the operation string parsed as
            // a mode, then a fixed default; e.g. with activeMode null and an operation that does
            // not parse, the default text is used.
            val submitText = activeMode?.submitText ?: operation.toImageEditMode()?.submitText ?: "提交图片编辑"
            ImageEditSubmitButton(
                text = submitText,
                submitting = submitting,
                onClick = onSubmit
            )
        }
    }
}

/**
 * A clickable column with a 36dp circular icon above a one-line label; the whole column, label
 * included, is the tap target.
 */
@Composable
internal fun ImageToolButton(
    icon: ImageVector,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier.cozeClickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(36.dp),
            shape = CircleShape,
            color = SettingsPageBackground,
            border = BorderStroke(0.5.dp, SettingsBorderColor),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = SettingsPrimaryText,
                )
            }
        }
        Text(
            text = label,
            color = SettingsSecondaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.xs12,
        )
    }
}

// Builds the edit file for the given item, falling back to empty strings when it is missing.
internal fun currentEditFile(item: ImageDetailItem?): ImageEditFile =
    ImageEditFile(item?.name ?: "", "", item?.previewUrl ?: "")

/**
 * A clickable rounded card with an 18dp icon and a one-line label, with a light elevation and a
 * hairline border.
 */
@Composable
internal fun ImageActionChip(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    val shape = RoundedCornerShape(12.dp)
    val cardBackground = SettingsCardBackground
    val stroke = BorderStroke(0.5.dp, SettingsBorderColor)
    Surface(
        modifier = Modifier.cozeClickable(onClick = onClick),
        shape = shape,
        color = cardBackground,
        border = stroke,
        elevation = 1.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = spacing.s3, vertical = spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = SettingsSecondaryText,
            )
            Text(
                text = label,
                color = SettingsSecondaryText,
                maxLines = 1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * A dark pill with an icon and a fixed label, shown at the bottom of the canvas in draw mode; its
 * 88% alpha lets some of the image show through.
 */
@Composable
private fun ImageBrushBadge(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.padding(bottom = CozeTokens.Spacing.s4),
        shape = RoundedCornerShape(999.dp),
        color = SettingsPrimaryText.copy(alpha = 0.88f),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(CozeIcons.share, contentDescription = null, tint = SettingsCardBackground, modifier = Modifier.size(16.dp))
            Text("自动换背景", color = SettingsCardBackground, style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium))
        }
    }
}

/**
 * A small pill button. When enabled is false, clicks are turned off and both the icon and the text
 * switch to the secondary colour.
 */
@Composable
internal fun ImageCompactButton(vector: ImageVector, text: String, enabled: Boolean = true, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color = SettingsPageBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Icon(vector, contentDescription = null, tint = if (enabled) SettingsPrimaryText else SettingsSecondaryText, modifier = Modifier.size(12.dp))
            Text(text, color = if (enabled) SettingsPrimaryText else SettingsSecondaryText, style = CozeTokens.Typography.xs12)
        }
    }
}

/**
 * Draws the header's tab pill with a single segment that fills the pill's width; it has no click
 * handling.
 */
@Composable
private fun ImageDetailTabs(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.height(40.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = Color(0xFFE5E5E5),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.weight(1f).fillMaxSize(),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = SettingsCardBackground,
                elevation = 1.dp,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text("拍同款", color = SettingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
                }
            }
        }
    }
}

/**
 * A full-width rounded submit button. While submitting it ignores taps, fades to 55% alpha and
 * shows a progress label instead of text.
 */
@Composable
private fun ImageEditSubmitButton(text: String, submitting: Boolean, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s3).cozeClickable(enabled = !submitting, onClick = onClick),
        shape = RoundedCornerShape(24.dp),
        color = SettingsPrimaryText.copy(alpha = if (submitting) 0.55f else 1f),
    ) {
        Text(
            if (submitting) "提交中..." else text,
            modifier = Modifier.padding(vertical = CozeTokens.Spacing.s3),
            color = SettingsCardBackground,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Shows one image and, when isEditing is true, a drawing layer over it. The loaded painter's
 * intrinsic size, or the measured frame size when that is unknown, plus the frame size give the
 * geometry that maps between touch positions and image pixels. Finished drags are reported through
 * onMaskStrokeCommitted in image coordinates; already committed strokes and the drag in progress
 * are drawn on the canvas.
 */
@Composable
internal fun ImageFrame(
    item: ImageDetailItem,
    isEditing: Boolean = false,
    fullBleed: Boolean = false,
    strokes: List<ImageMaskStroke> = emptyList(),
    onMaskCanvasSizeChange: (IntSize) -> Unit = {},
    onMaskStrokeCommitted: (ImageMaskStroke) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val imagePainterState = rememberCozeImagePainterState(item.previewUrl)
    val imagePainter = imagePainterState.painter
    // Keyed on previewUrl, so the measured size and any drag in progress reset when a different
    // image is shown.
    var frameSize by remember(item.previewUrl) { mutableStateOf(IntSize.Zero) }
    var activeStrokePoints by remember(item.previewUrl) { mutableStateOf<List<Offset>>(emptyList()) }
    // Until the painter has a usable size, the frame's own size stands in, so the geometry and
    // aspect ratio still have a value.
    val resolvedImageSize = imagePainter
        ?.intrinsicIntSizeOrNull()
        ?: frameSize
    // The geometry is rebuilt only when the frame or image size changes, not on every
    // recomposition.
    val geometry = remember(frameSize, resolvedImageSize) {
        imageMaskGeometry(frameSize, resolvedImageSize)
    }
    // The pointer coroutine is keyed only on previewUrl and keeps running across recompositions,
    // so it reads geometry through this updated state to see the latest frame and image size.
    val currentGeometry by rememberUpdatedState(geometry)
    // Reruns when editing toggles or the size changes. The zero check skips the initial
    // IntSize.Zero before the first layout, so the caller never gets an empty size.
    LaunchedEffect(isEditing, resolvedImageSize) {
        if (resolvedImageSize.width > 0 && resolvedImageSize.height > 0) {
            onMaskCanvasSizeChange(resolvedImageSize)
        }
    }
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(if (fullBleed) 0.dp else CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (fullBleed && resolvedImageSize.height > 0) {
                        Modifier.aspectRatio(
                            ratio = resolvedImageSize.width.toFloat() / resolvedImageSize.height.toFloat(),
                        )
                    } else {
                        Modifier.height(240.dp)
                    },
                )
                .then(
                    when (imagePainterState.phase) {
                        CozeImagePainterLoadPhase.Success ->
                            Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT)

                        CozeImagePainterLoadPhase.Error ->
                            Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR)

                        CozeImagePainterLoadPhase.Idle,
                        CozeImagePainterLoadPhase.Loading,
                        -> Modifier
                    },
                )
                .onSizeChanged { size ->
                    frameSize = size
                }
                .then(
                    if (fullBleed) {
                        Modifier.background(SettingsCardBackground)
                    } else {
                        Modifier.background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    SettingsPageBackground,
                                    SettingsBorderColor,
                                ),
                            ),
                        )
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // ContentScale.Fit keeps the whole image visible inside the box, which can leave empty
            // bands along one axis.
            if (imagePainter != null) {
                Image(
                    painter = imagePainter,
                    contentDescription = item.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // With no painter yet, a dark square, the item name and the preview URL are shown,
                // with a fixed hint when the URL is blank.
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Surface(
                        modifier = Modifier.size(84.dp),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                        color = SettingsPrimaryText,
                    ) {}
                    Text(
                        text = item.name,
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.lg18Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = item.previewUrl.ifBlank { "等待图片地址" },
                        color = SettingsSecondaryText,
                        style = CozeTokens.Typography.xs12,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
                    )
                }
            }
            // The canvas exists only while editing, so touches reach the image normally in every
            // other mode.
            if (isEditing) {
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        // Collects one drag as a mask stroke and commits it in image coordinates.
                        .pointerInput(item.previewUrl) {
                            awaitEachGesture {
                                val down = awaitFirstDown()
                                // A press that maps to no image position is left unconsumed and
                                // ends this gesture, so it starts no stroke.
                                if (currentGeometry.toImageOffset(down.position) == null) {
                                    return@awaitEachGesture
                                }
                                down.consume()
                                // The first point is kept in canvas coordinates; conversion to
                                // image coordinates happens only when the stroke is committed.
                                val points = mutableListOf(down.position)
                                // A copy is published each time because the state holds the list:
                                // setting the same mutable instance again would compare equal and
                                // not redraw the preview.
                                activeStrokePoints = points.toList()
                                // Only the pointer that went down is followed; the stroke ends
                                // when it is released or no longer appears in the event.
                                while (true) {
                                    val event = awaitPointerEvent()
                                    val change = event.changes.firstOrNull { it.id == down.id }
                                        ?: break
                                    if (!change.pressed) {
                                        break
                                    }
                                    change.consume()
                                    points += change.position
                                    activeStrokePoints = points.toList()
                                }
                                // A snapshot is taken before the preview is cleared, so the
                                // committed stroke does not share the working list.
                                val committedPoints = points.toList()
                                activeStrokePoints = emptyList()
                                // A single tap yields one point and commits nothing. mapNotNull
                                // drops points that fall outside the image, so a drag that leaves
                                // the image keeps only its inside points.
                                if (committedPoints.size > 1) {
                                    onMaskStrokeCommitted(
                                        ImageMaskStroke(
                                            committedPoints.mapNotNull {
                                                currentGeometry.toImageOffset(it)
                                            },
                                            currentGeometry.imageBrushWidth(),
                                        ),
                                    )
                                }
                            }
                        },
                ) {
                    // Committed strokes are drawn first in list order, then the drag in progress
                    // once it has at least two points.
                    strokes.forEach { stroke -> drawImageMaskStroke(stroke, geometry) }
                    if (activeStrokePoints.size > 1) {
                        drawImageMaskStroke(
                            ImageMaskStroke(
                                activeStrokePoints,
                                geometry.imageBrushWidth(),
                            ),
                            geometry,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Sends a free-text image edit for the current task and image. It returns early when a submission
 * is in flight, when the task ID is blank or when there is no image preview, showing a toast in
 * the last two cases. The request runs in scope with the in-flight flag set, and its result is
 * shown as a toast.
 */
internal fun submitImageEdit(
    taskId: String,
    currentImage: ImageDetailItem?,
    scope: CoroutineScope,
    submitInFlight: MutableState<Boolean>,
    inputText: MutableState<String>,
    editMode: MutableState<ImageEditMode?>,
    technicalReporter: ImageEditTechnicalReporter,
    imageEditRepository: ImageEditRepository,
    productTrackingReporter: ImageProductTrackingReporter,
    fileUri: String,
    promptOverride: String? = null,
) {
    // The flag is read before any validation and is only set inside the launched coroutine.
    if (readSubmitInFlight(submitInFlight)) return
    val id = taskId
    val item = currentImage
    val preview = item?.previewUrl
    val trackingReporter = productTrackingReporter
    if (id.isBlank()) {
        CozeToastManager.showText("缺少任务 ID")
        return
    }
    if (item == null || preview.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件")
        return
    }
    // A non-blank override wins; otherwise the typed text, then the mode's default prompt.
    val text = promptOverride?.takeIf { it.isNotBlank() }
        ?: readInputText(inputText).trim().ifBlank { readEditMode(editMode)?.defaultPrompt ?: "帮我编辑这张图片" }
    // Each branch shows its own toast; the in-flight flag is set before the request and cleared
    // after the success or failure handler has run.
    scope.launch {
        writeSubmitInFlight(submitInFlight, true)
        // The technical operation is derived from promptOverride, so a prompt sent as an override
        // and a typed prompt can be reported as different operations.
        val operation = imageEditTechnicalOperation(promptOverride)
        executeImageEditResultWithDiagnostics(
            reporter = technicalReporter,
            surface = ImageEditTechnicalSurface.SpaceImageDetail,
            operation = operation,
            block = { imageEditRepository.dispatchSpaceImageEdit(id, text, currentEditFile(item)) }
        )
            .onSuccess { dispatch ->
                when (dispatch) {
                    is ImageEditDispatch.ApiTemplate -> {
                        // Only an ApiTemplate result is tracked and clears the input; a Chat
                        // result leaves the typed text in place.
                        trackSuccessfulEdit(
                            reporter = trackingReporter,
                            taskId = id,
                            item = item,
                            fileUri = fileUri,
                            template = dispatch
                        )
                        writeInputText(inputText, "")
                        // The message ID, when present, is appended after a full-width colon, e.g.
                        // messageId "m1" adds "：m1"; a null ID adds nothing.
                        CozeToastManager.showText("图片编辑任务已提交${dispatch.messageId?.let { "：$it" }.orEmpty()}")
                    }
                    ImageEditDispatch.Chat -> CozeToastManager.showText("当前输入未识别为图片编辑任务")
                }
            }
            .onFailure { CozeToastManager.showText(it.message ?: "图片编辑任务提交失败") }
        writeSubmitInFlight(submitInFlight, false)
    }
}
/**
 * Applies a chosen template to the current image. It uses the same in-flight guard and the same
 * task ID and image checks as submitImageEdit, but sends no prompt and leaves the input text
 * untouched.
 */
internal fun applyTemplate(
    taskId: String,
    currentImage: ImageDetailItem?,
    productTrackingReporter: ImageProductTrackingReporter,
    fileUri: String,
    template: ImageEditTemplate,
    scope: CoroutineScope,
    submitInFlight: MutableState<Boolean>,
    technicalReporter: ImageEditTechnicalReporter,
    imageEditRepository: ImageEditRepository
) {
    if (readSubmitInFlight(submitInFlight)) return
    val id = taskId
    val item = currentImage
    val preview = item?.previewUrl
    val trackingReporter = productTrackingReporter
    if (id.isBlank()) {
        CozeToastManager.showText("缺少任务 ID")
        return
    }
    if (item == null || preview.isNullOrBlank()) {
        CozeToastManager.showText("缺少图片文件")
        return
    }
    // The result is reported under the TemplateApply operation, and the in-flight flag is cleared
    // after the success or failure handler has run.
    scope.launch {
        writeSubmitInFlight(submitInFlight, true)
        executeImageEditResultWithDiagnostics(
            reporter = technicalReporter,
            surface = ImageEditTechnicalSurface.SpaceImageDetail,
            operation = ImageEditTechnicalOperation.TemplateApply,
            block = { imageEditRepository.applySpaceImageTemplate(id, currentEditFile(item), template) }
        )
            .onSuccess { dispatch ->
                val apiTemplate = dispatch as ImageEditDispatch.ApiTemplate
                // A successful template result is tracked like a free-text edit, with the same
                // task, item and file URI.
                trackSuccessfulEdit(
                    reporter = trackingReporter,
                    taskId = id,
                    item = item,
                    fileUri = fileUri,
                    template = apiTemplate
                )
                CozeToastManager.showText("模板任务已提交${apiTemplate.messageId?.let { "：$it" }.orEmpty()}")
            }
            .onFailure { CozeToastManager.showText(it.message ?: "模板应用失败") }
        writeSubmitInFlight(submitInFlight, false)
    }
}

/**
 * Moves the most recent applied stroke to the end of the undone list, e.g. applied [a, b] and
 * undone [] become [a] and [b]. With no applied strokes it shows a toast and changes nothing.
 */
internal fun undoMaskStroke(
    appliedStrokes: MutableState<List<ImageMaskStroke>>,
    undoneStrokes: MutableState<List<ImageMaskStroke>>
) {
    val last = readAppliedStrokes(appliedStrokes).lastOrNull()
    if (last == null) {
        CozeToastManager.showText("没有可撤销的涂抹")
        return
    }
    // The applied list is shortened before the undone list grows; both are replaced with new lists
    // rather than changed in place.
    writeAppliedStrokes(appliedStrokes, readAppliedStrokes(appliedStrokes).dropLast(1))
    writeUndoneStrokes(undoneStrokes, readUndoneStrokes(undoneStrokes) + last)
}

/**
 * Does the reverse of undoMaskStroke: the last undone stroke goes back onto the applied list, e.g.
 * applied [a] and undone [b] become [a, b] and []. An empty undone list shows a toast and changes
 * nothing.
 */
internal fun redoMaskStroke(
    appliedStrokes: MutableState<List<ImageMaskStroke>>,
    undoneStrokes: MutableState<List<ImageMaskStroke>>
) {
    val last = readUndoneStrokes(undoneStrokes).lastOrNull()
    if (last == null) {
        CozeToastManager.showText("没有可重做的涂抹")
        return
    }
    // Because both functions work on the end of each list, strokes are redone in the reverse order
    // of their undoing.
    writeUndoneStrokes(undoneStrokes, readUndoneStrokes(undoneStrokes).dropLast(1))
    writeAppliedStrokes(appliedStrokes, readAppliedStrokes(appliedStrokes) + last)
}

// The screen's state is read and written through these accessors, one per state it holds.
private fun <T> readAppliedStrokes(state: State<T>): T = state.value
private fun <T> readEditMode(state: State<T>): T = state.value
private fun <T> readInputText(state: State<T>): T = state.value
private fun <T> readSubmitInFlight(state: State<T>): T = state.value
private fun <T> readUndoneStrokes(state: State<T>): T = state.value
private fun <T> writeAppliedStrokes(state: MutableState<T>, value: T) { state.value = value }
private fun <T> writeInputText(state: MutableState<T>, value: T) { state.value = value }
private fun <T> writeSubmitInFlight(state: MutableState<T>, value: T) { state.value = value }
private fun <T> writeUndoneStrokes(state: MutableState<T>, value: T) { state.value = value }
