/*
 * Shows one image for the image-editing screen, with its upload and processing state, and in edit
 * mode lets the user paint mask strokes over it. ClawImageCanvas picks one of three layouts: a
 * compare frame, a carousel of several items, or a single ClawImageFrame. It also places an add
 * button over the chosen layout. Inside the frame, drag points are mapped to image coordinates and
 * kept in local state until the drag ends. They are then handed to the parent as one
 * ClawImageMaskStroke, and the parent passes its stroke list back in for redrawing. The measured
 * box size is written on every layout and feeds both the fallback image size and the mask
 * geometry.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.inputarea.InputAttachmentStatus
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTokens

/**
 * Works out the image size in a fixed order: the decoded bitmap first, then the painter's
 * intrinsic size, then the box's own measured size. That size sets the aspect ratio, the mask
 * geometry and the size reported to the parent. The same order decides what is drawn.
 */
@Composable
fun ClawImageFrame(
    image: ClawImageItem,
    decodedImage: ImageBitmap? = null,
    isEditing: Boolean = false,
    maskStrokes: List<ClawImageMaskStroke> = emptyList(),
    brushWidth: Float = 44f,
    onMaskCanvasSizeChange: (IntSize) -> Unit = {},
    onMaskStrokeCommitted: (ClawImageMaskStroke) -> Unit = {},
    imageIndex: Int = 0,
    onDeleteImage: (() -> Unit)? = null,
    isProcessing: Boolean = false,
    processingProgress: Float = 0f,
    showProcessingOverlay: Boolean = true,
    showAiWatermark: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The painter can be null, which leads to the text placeholder further down.
    val painter = rememberCozeImagePainter(image.previewUrl)
    // Measured size of the box in pixels, written by onSizeChanged on the Box. It is keyed on both
    // image addresses, so switching images starts again from IntSize.Zero and not from the old
    // image's measurement.
    val fallbackImageSize = remember(image.previewUrl, image.fileUri) { mutableStateOf(IntSize.Zero) }
    // Points of the stroke being dragged right now, in image coordinates. It is reset per image
    // like the size above, so a half-drawn stroke does not carry over to another image.
    val activeStrokePoints = remember(image.previewUrl, image.fileUri) { mutableStateOf<List<Offset>>(emptyList()) }
    val imageLabel = image.name.ifBlank { "图片" }
    // Example: a decoded 1200×800 bitmap gives IntSize(1200, 800) even if the painter could report
    // something else. With no bitmap and no intrinsic size from the painter, the measured box size
    // is used.
    val imageSize = when {
        decodedImage != null -> IntSize(decodedImage.width, decodedImage.height)
        painter != null -> painter.intrinsicIntSizeOrNull() ?: fallbackImageSize.value
        else -> fallbackImageSize.value
    }
    // Example: 1200×800 gives 1.5. A zero width or height (nothing loaded or measured yet) gives
    // 1f, so the box starts square and never divides by zero.
    val imageAspectRatio = if (imageSize.width > 0 && imageSize.height > 0) {
        imageSize.width.toFloat() / imageSize.height.toFloat()
    } else {
        1f
    }
    // The pointerInput block restarts only when its own keys change. Reading the callback through
    // this state lets a drag that has already started call the latest callback, not the one
    // captured when the gesture detector began.
    val currentOnMaskStrokeCommitted = rememberUpdatedState(onMaskStrokeCommitted)
    val containerAlignment = Alignment.Center
    // Rebuilt whenever the measured box size or the image size changes, so screen-to-image mapping
    // follows both layout and image changes.
    val imageMaskGeometry = remember(fallbackImageSize.value, imageSize) {
        clawImageMaskGeometry(fallbackImageSize.value, imageSize)
    }
    // brushWidth goes through the spacing token as a whole number (44f becomes 44) and then to
    // pixels at the current density. This is a screen-pixel width, turned into an image-space
    // width by imageBrushWidth when a stroke is built.
    val maskBrushWidth = with(LocalDensity.current) {
        CozeTokens.Spacing.app(brushWidth.toInt()).toPx()
    }
    // Runs again when edit mode is toggled or the image size changes, so the parent gets the mask
    // size again on entering edit mode. It is skipped while either dimension is zero, for example
    // before the painter reports a size.
    LaunchedEffect(isEditing, imageSize) {
        if (imageSize.width > 0 && imageSize.height > 0) {
            onMaskCanvasSizeChange(imageSize)
        }
    }
    // Square corners in edit mode, rounded otherwise.
    Surface(
        modifier = modifier
            .testTag("claw-image-canvas-frame")
            .semantics { contentDescription = "当前图片，$imageLabel" },
        shape = if (isEditing) RectangleShape else RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = Color.Transparent,
    ) {
        // When not editing, the box fills the width and takes its height from the aspect ratio.
        // When editing, the width comes from the caller's max constraints. Every measured size is
        // written to fallbackImageSize, which can change the geometry and cause another
        // composition.
        Box(
            modifier = Modifier
                .then(if (isEditing) Modifier else Modifier.fillMaxWidth())
                .aspectRatio(imageAspectRatio)
                .onSizeChanged { fallbackImageSize.value = it }
                .background(Color.Transparent),
            contentAlignment = containerAlignment,
        ) {
            // Same priority as the size calculation, so the drawn image and the computed aspect
            // ratio come from the same source. ContentScale.Fit keeps the whole image inside the
            // box.
            when {
                decodedImage != null -> Image(
                    bitmap = decodedImage,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
                painter != null -> Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
                else -> Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Placeholder tile with no content, shown when there is neither a bitmap nor a
                    // painter.
                    Surface(
                        modifier = Modifier
                            .size(84.dp)
                            .testTag("claw-image-canvas-fallback-icon"),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                        color = SettingsPrimaryText,
                    ) {
                    }
                    // Single-line label, cut off with an ellipsis when too long.
                    Text(
                        text = imageLabel,
                        modifier = Modifier.testTag("claw-image-canvas-fallback-name"),
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.lg18Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Shows previewUrl, or fileUri when that is blank, or placeholder text when
                    // both are blank.
                    Text(
                        text = image.previewUrl.ifBlank { image.fileUri.ifBlank { "等待图片地址" } },
                        modifier = Modifier
                            .padding(horizontal = CozeTokens.Spacing.s4)
                            .testTag("claw-image-canvas-fallback-address"),
                        color = SettingsSecondaryText,
                        style = CozeTokens.Typography.xs12,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

            // The dim overlay covers every status except Uploaded, so Error, Local and Uploading
            // all darken the image.
            if (image.uploadStatus != InputAttachmentStatus.Uploaded) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.45f))
                        .testTag("claw-image-canvas-upload-overlay")
                        .semantics {
                            contentDescription = when (image.uploadStatus) {
                                // The error message is used when present; otherwise a fixed
                                // failure text is used. The visible text at the Text below follows
                                // the same rule.
                                InputAttachmentStatus.Error -> "图片上传失败，${image.uploadErrorMessage ?: "上传失败"}"
                                else -> "图片上传中"
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The progress bar appears only for Uploading and Local. Error shows just
                        // the text.
                        if (
                            image.uploadStatus == InputAttachmentStatus.Uploading ||
                            image.uploadStatus == InputAttachmentStatus.Local
                        ) {
                            // Clamped so out-of-range progress still draws. For example, 1.3 draws
                            // as a full bar and -0.2 as an empty one.
                            LinearProgressIndicator(
                                progress = image.uploadProgress.coerceIn(0f, 1f),
                                modifier = Modifier
                                    .width(72.dp)
                                    .testTag("claw-image-canvas-upload-progress"),
                                color = Color.White,
                                backgroundColor = Color.White.copy(alpha = 0.3f),
                            )
                        }
                        Text(
                            text = when (image.uploadStatus) {
                                InputAttachmentStatus.Error -> image.uploadErrorMessage ?: "上传失败"
                                else -> "上传中"
                            },
                            modifier = Modifier.testTag("claw-image-canvas-upload-text"),
                            color = Color.White,
                            style = CozeTokens.Typography.xs12,
                        )
                    }
                }
            }

            // Both flags must be true, so a caller can keep processing going while hiding this
            // overlay.
            if (isProcessing && showProcessingOverlay) {
                ClawProcessingOverlay(
                    progress = processingProgress,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // Hidden in edit mode and when no callback is given. The spoken label counts from one,
            // so imageIndex 0 reads as the first image.
            if (!isEditing && onDeleteImage != null) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            top = CozeTokens.Spacing.app(9),
                            end = CozeTokens.Spacing.app(9),
                        )
                        .size(CozeTokens.Spacing.app(20))
                        .testTag("claw-image-canvas-delete-button")
                        .semantics { contentDescription = "删除第 ${imageIndex + 1} 张图片" }
                        .cozeClickable(role = Role.Button, onClick = onDeleteImage),
                    shape = CircleShape,
                    color = Color.White.copy(alpha = 0.7f),
                ) {
                }
            }

            // The mask canvas is drawn above the image and the overlays. Turning off the page back
            // gesture lets horizontal drags paint instead of leaving the page.
            if (isEditing) {
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .disableCozePageBackGesture()
                        .pointerInput(
                            image.previewUrl,
                            image.fileUri,
                            imageMaskGeometry,
                            maskBrushWidth,
                        ) {
                            // Collect the drag path in image coordinates and commit it as one stroke.
                            detectDragGestures(
                                onDragStart = { start ->
                                    activeStrokePoints.value = listOfNotNull(imageMaskGeometry.toImageOffset(start))
                                },
                                onDrag = { change, _ ->
                                    // Points outside the image are left out of the stroke.
                                    imageMaskGeometry.toImageOffset(change.position)?.let { point ->
                                        activeStrokePoints.value = activeStrokePoints.value + point
                                    }
                                    change.consume()
                                },
                                onDragEnd = {
                                    val points = activeStrokePoints.value
                                    if (points.size > 1) {
                                        // A stroke needs at least two points, so a tap or a drag
                                        // that stays almost entirely off the image is dropped. The
                                        // points are cleared either way.
                                        currentOnMaskStrokeCommitted.value(
                                            ClawImageMaskStroke(
                                                points,
                                                imageMaskGeometry.imageBrushWidth(maskBrushWidth),
                                            ),
                                        )
                                    }
                                    activeStrokePoints.value = emptyList()
                                },
                                onDragCancel = {
                                    activeStrokePoints.value = emptyList()
                                },
                            )
                        },
                ) {
                    // The parent's committed strokes are drawn first and the live stroke on top.
                    // The live stroke uses the same brush mapping, so it looks the same once
                    // committed.
                    maskStrokes.forEach { stroke ->
                        drawClawImageMaskStroke(stroke, imageMaskGeometry)
                    }
                    val activeStroke = activeStrokePoints.value
                    if (activeStroke.size > 1) {
                        drawClawImageMaskStroke(
                            ClawImageMaskStroke(
                                activeStroke,
                                imageMaskGeometry.imageBrushWidth(maskBrushWidth),
                            ),
                            imageMaskGeometry,
                        )
                    }
                }
            }

            // Shown when the caller asks for it or when the item itself is marked AI-generated. It
            // takes 15% of the frame width with a fixed aspect ratio.
            if (showAiWatermark || image.isAiGenerated) {
                ClawImagePreviewAiWatermark(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(CozeTokens.Spacing.app(8))
                        .fillMaxWidth(0.15f)
                        .aspectRatio(2.2738094f),
                )
            }
        }
    }
}

/**
 * Chooses the layout in this order: compare view first, then a carousel when not editing and there
 * is more than one item, then a single frame. The add button is laid over the chosen layout.
 */
@Composable
fun ClawImageCanvas(
    image: ClawImageItem,
    bitmap: ImageBitmap?,
    compareItem: ClawImageItem? = null,
    selectedIndex: Int,
    isEditing: Boolean,
    isProcessing: Boolean,
    showCompare: Boolean,
    processingProgress: Float,
    maskStrokes: List<ClawImageMaskStroke>,
    onMaskCanvasSizeChange: (IntSize) -> Unit,
    onMaskStrokeCommitted: (ClawImageMaskStroke) -> Unit,
    onSelectImage: (Int) -> Unit,
    onAddImage: () -> Unit,
    onDeleteImage: (Int) -> Unit,
    items: List<ClawImageItem> = listOf(image),
    showAddButton: Boolean = true,
    modifier: Modifier = Modifier,
    showProcessingOverlay: Boolean = true,
    showAiWatermark: Boolean = false,
    brushWidth: Float = 44f,
) {
    val canvasLabel = image.name.ifBlank { "图片" }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(ClawImageSurface)
            .testTag("claw-image-canvas-root")
            .semantics { contentDescription = "图片详情，$canvasLabel" }
            .padding(vertical = CozeTokens.Spacing.app(16)),
        contentAlignment = Alignment.Center,
    ) {
        // Compare mode shows compareItem, or the current image when there is none. It passes no
        // bitmap, edit flag or callbacks, so the frame relies on the painter and shows no delete
        // button or mask.
        if (showCompare) {
            ClawImageFrame(
                image = compareItem ?: image,
                showAiWatermark = showAiWatermark,
                modifier = Modifier
                    .width(CozeTokens.Spacing.app(254))
                    .testTag("claw-image-canvas-compare-root"),
            )
        } else if (!isEditing && items.size > 1) {
            // The carousel takes interaction only while the add button is allowed and nothing is
            // processing. It is given no processing state, so no processing overlay is shown in
            // this layout.
            ClawImageCarousel(
                images = items,
                currentIndex = selectedIndex,
                currentDecodedImage = bitmap,
                enabled = showAddButton && !isProcessing,
                onSelectImage = onSelectImage,
                onDeleteImage = onDeleteImage,
                showAiWatermark = showAiWatermark,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // Reached when editing, or when not editing with at most one item.
            ClawImageFrame(
                image = image,
                decodedImage = bitmap,
                isEditing = isEditing,
                maskStrokes = maskStrokes,
                brushWidth = brushWidth,
                onMaskCanvasSizeChange = onMaskCanvasSizeChange,
                onMaskStrokeCommitted = onMaskStrokeCommitted,
                imageIndex = selectedIndex,
                onDeleteImage = if (!isProcessing && showAddButton) {
                    { onDeleteImage(selectedIndex) }
                } else {
                    // A null callback hides the frame's delete button while processing or when the
                    // add button is hidden.
                    null
                },
                isProcessing = isProcessing,
                processingProgress = processingProgress,
                showProcessingOverlay = showProcessingOverlay,
                showAiWatermark = showAiWatermark,
                modifier = if (isEditing) {
                    // In edit mode the frame is only capped at 340 by 450 so the mask canvas can
                    // take the space. Otherwise it keeps the fixed width used by compare mode.
                    Modifier
                        .widthIn(max = CozeTokens.Spacing.app(340))
                        .heightIn(max = CozeTokens.Spacing.app(450))
                } else {
                    Modifier.width(CozeTokens.Spacing.app(254))
                },
            )
        }

        // The add button shows only in the plain viewing state: not editing, not processing, not
        // comparing, and allowed by the caller.
        if (!isEditing && !isProcessing && !showCompare && showAddButton) {
            Surface(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = CozeTokens.Spacing.app(12))
                    .size(CozeTokens.Spacing.app(44))
                    .testTag("claw-image-canvas-add-button")
                    .semantics { contentDescription = "添加图片" }
                    .cozeClickable(role = Role.Button, onClick = onAddImage),
                shape = RoundedCornerShape(CozeTokens.Spacing.app(11)),
                color = SettingsCardBackground.copy(alpha = 0.72f),
                border = BorderStroke(1.dp, SettingsBorderColor),
            ) {
            }
        }
    }
}

@Composable
private fun ClawProcessingOverlay(
    progress: Float,
    modifier: Modifier = Modifier,
) {
    // Clamping before both the percent text and the indicator keeps them in step. For example, 1.2
    // becomes 1 and -0.2 becomes 0.
    val safeProgress = progress.coerceIn(0f, 1f)
    val progressPercent = clawImageProcessingProgressPercent(safeProgress)
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.32f))
            .testTag("claw-image-canvas-processing-overlay")
            .semantics { contentDescription = "图片处理中，$progressPercent%" },
        contentAlignment = Alignment.Center,
    ) {
        ClawImageProcessingContent(
            progress = safeProgress,
            iconTag = "claw-image-canvas-processing-icon",
            progressTag = "claw-image-canvas-processing-progress",
            textTag = "claw-image-canvas-processing-text",
        )
    }
}

/**
 * Background color of the canvas root, read in composition from the settings page background.
 */
val ClawImageSurface: Color
    @Composable get() = SettingsPageBackground
