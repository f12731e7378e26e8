package com.elroren.feature.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.avatar.CozeImagePainterLoadPhase
import com.elroren.ui.components.avatar.rememberCozeImagePainterState
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImageFrame(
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
    // Keyed by the preview URL, so switching images resets the measured size and drops any stroke
    // in progress.
    var frameSize by remember(item.previewUrl) { mutableStateOf(IntSize.Zero) }
    var activeStrokePoints by remember(item.previewUrl) { mutableStateOf<List<Offset>>(emptyList()) }
    // Without an intrinsic size from the painter, the frame size stands in for the image size.
    val resolvedImageSize = imagePainter
        ?.intrinsicIntSizeOrNull()
        ?: frameSize
    // The canvas-to-image mapping depends on both sizes, so it is rebuilt whenever either one
    // changes.
    val geometry = remember(frameSize, resolvedImageSize) {
        imageMaskGeometry(frameSize, resolvedImageSize)
    }
    // Only positive sizes are reported. Keying on isEditing also re-reports an unchanged size each
    // time editing is toggled.
    LaunchedEffect(isEditing, resolvedImageSize) {
        if (resolvedImageSize.width > 0 && resolvedImageSize.height > 0) {
            onMaskCanvasSizeChange(resolvedImageSize)
        }
    }
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(if (fullBleed) 0.dp else CozeTokens.Radius.roundedLg),
        color = getSettingsCardBackground(),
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
                        // This fixed height is used when not full-bleed, or before any height is
                        // known.
                        Modifier.height(240.dp)
                    },
                )
                .then(
                    when (imagePainterState.phase) {
                        // Only the settled phases mark the page as having meaningful content; Idle
                        // and Loading add nothing.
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
                        Modifier.background(getSettingsCardBackground())
                    } else {
                        Modifier.background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    getSettingsPageBackground(),
                                    getSettingsBorderColor(),
                                ),
                            ),
                        )
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // With no painter yet, a placeholder shows the name and the URL instead.
            if (imagePainter != null) {
                Image(
                    painter = imagePainter,
                    contentDescription = item.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Surface(
                        modifier = Modifier.size(84.dp),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                        color = getSettingsPrimaryText(),
                    ) {}
                    Text(
                        text = item.name,
                        color = getSettingsPrimaryText(),
                        style = CozeTokens.Typography.lg18Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = item.previewUrl.ifBlank { "等待图片地址" },
                        color = getSettingsSecondaryText(),
                        style = CozeTokens.Typography.xs12,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
                    )
                }
            }
            if (isEditing) {
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        // Collects one drag as a mask stroke and commits it in image coordinates.
                        .pointerInput(item.previewUrl) {
                            awaitEachGesture {
                                val down = awaitFirstDown()
                                // A press outside the image area is left unconsumed and starts no
                                // stroke.
                                if (!geometry.contains(down.position)) {
                                    return@awaitEachGesture
                                }
                                down.consume()
                                val points = mutableListOf(down.position)
                                // A fresh copy is stored because the mutable list would compare
                                // equal to itself, and the state would not change.
                                activeStrokePoints = points.toList()
                                while (true) {
                                    val event = awaitPointerEvent()
                                    // If the tracked pointer is no longer among the changes, the
                                    // stroke ends with the points gathered so far.
                                    val change = event.changes.firstOrNull { it.id == down.id }
                                        ?: break
                                    // Lifting the finger ends the stroke.
                                    if (!change.pressed) {
                                        break
                                    }
                                    change.consume()
                                    points += change.position
                                    activeStrokePoints = points.toList()
                                }
                                val committedPoints = points.toList()
                                // The live preview is cleared whether or not the stroke is
                                // committed.
                                activeStrokePoints = emptyList()
                                // A tap with no movement has one point and is never committed.
                                if (committedPoints.size > 1) {
                                    onMaskStrokeCommitted(
                                        ImageMaskStroke(
                                            committedPoints.map {
                                                // Points are stored in image coordinates, so strokes
                                                // stay tied to the image when the frame resizes.
                                                geometry.canvasPointToImagePoint(it)
                                            },
                                            geometry.imageBrushWidth(),
                                        ),
                                    )
                                }
                            }
                        },
                ) {
                    strokes.forEach { stroke -> drawImageMaskStroke(stroke, geometry) }
                    // At least two points are needed to draw a segment, matching the commit rule.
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
