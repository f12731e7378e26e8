/*
 * Lets the user pan and zoom a picture inside a circular square viewport, then turns that view
 * into a square pixel crop of the source. CozeAvatarCropOverlay keeps zoom, translation and the
 * measured viewport width as state tied to the current image. Gestures keep the translation within
 * cozeAvatarTranslationBounds, and graphicsLayer draws the picture using
 * cozeAvatarCoverScaleFactor. On save, cozeAvatarCropRect maps the same state to source pixels.
 * The three helpers share one display scale, the larger of viewport/width and viewport/height
 * times zoom clamped to 1..AvatarMaxZoom, so the crop matches what was on screen.
 */
package com.elroren.ui.components.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign

import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.theme.CozeTokens

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * 把视口中的缩放与平移换算为原图像素坐标下的正方形裁剪区域。
 * cropSize 只依赖视口大小和缩放，平移只影响裁剪区域的位置。
 */
fun cozeAvatarCropRect(
    sourceWidth: Int,
    sourceHeight: Int,
    viewportSize: Float,
    zoom: Float,
    translation: Offset,
): CozeAvatarCropRect {
    // Zero or negative sizes throw here, unlike the bounds and scale helpers, which return neutral
    // values. A save made before the viewport has been measured (viewportSize still 0) therefore
    // fails inside the crop operation.
    require(sourceWidth > 0 && sourceHeight > 0)
    require(viewportSize > 0)
    val safeZoom = zoom.coerceIn(1f, AvatarMaxZoom)
    // Source pixels map to viewport pixels at this scale. Example: for 2000x1000 in a 500px
    // viewport at zoom 1, scale = max(0.25, 0.5) * 1 = 0.5.
    val scale = max(viewportSize / sourceWidth, viewportSize / sourceHeight) * safeZoom
    val maxSquare = minOf(sourceWidth, sourceHeight)
    // The viewport side is divided by the scale to get source pixels. In the example, 500 / 0.5 =
    // 1000, clamped to 1..1000. At zoom 2, scale is 1.0 and cropSize is 500.
    val cropSize = (viewportSize / scale).roundToInt().coerceIn(1, maxSquare)
    // Positive translation moves the picture right, so the crop moves left. Example: tx = 100
    // gives 500 - 100/0.5 = 300. Clamping keeps the square inside the source.
    val left = ((sourceWidth - cropSize) / 2f - translation.x / scale)
        .roundToInt()
        .coerceIn(0, sourceWidth - cropSize)
    // In the example, sourceHeight equals cropSize, so the allowed range is 0..0 and top is always
    // 0 whatever ty is.
    val top = ((sourceHeight - cropSize) / 2f - translation.y / scale)
        .roundToInt()
        .coerceIn(0, sourceHeight - cropSize)
    return CozeAvatarCropRect(left = left, top = top, size = cropSize)
}

/**
 * 返回图像仍能覆盖视口时，各方向平移的最大绝对值。交互手势把平移限制在
 * 正负该值之间。
 */
fun cozeAvatarTranslationBounds(
    sourceWidth: Int,
    sourceHeight: Int,
    viewportSize: Float,
    zoom: Float,
): Offset {
    // Before measurement, or for an empty source, no panning is allowed.
    if (sourceWidth <= 0 || sourceHeight <= 0 || viewportSize <= 0f) return Offset.Zero
    val safeZoom = zoom.coerceIn(1f, AvatarMaxZoom)
    val displayWidth = sourceWidth.toFloat()
    val displayHeight = sourceHeight.toFloat()
    val scale = max(viewportSize / displayWidth, viewportSize / displayHeight) * safeZoom
    // Half of the displayed overhang on each axis. Example: 2000x1000 at scale 0.5 shows as
    // 1000x500 in a 500px viewport, so maxX = 250 and maxY = 0. tx = 250 gives left = 500 - 500 =
    // 0 in cozeAvatarCropRect, which is exactly the source edge.
    val maxX = ((displayWidth * scale - viewportSize) / 2f).coerceAtLeast(0f)
    val maxY = ((displayHeight * scale - viewportSize) / 2f).coerceAtLeast(0f)
    return Offset(maxX, maxY)
}

/**
 * Full-screen crop editor for the given image, which renders nothing while image is null. Pan and
 * zoom state is reset whenever a different image is passed in. Cancel opens a confirmation dialog
 * before onDismiss is called. Save crops in a coroutine and reports either onSave with
 * PNG-labelled content or onFailure with a message. Controls and gestures are disabled while the
 * local crop runs or the caller reports busy.
 */
@Composable
fun CozeAvatarCropOverlay(
    image: CozeAvatarCropImage?,
    busy: Boolean,
    onDismiss: () -> Unit,
    onSave: (CozeAvatarCropImage) -> Unit,
    onFailure: (String) -> Unit,
    technicalReporter: AvatarTechnicalReporter? = AvatarTechnicalReporter.None,
) {
    if (image == null) return

    val foreground = CozeTokens.Palette.Base.foreground
    val secondary = CozeTokens.Palette.Base.secondaryDark
    val text1 = CozeTokens.Palette.Text.text1Dark
    val text3 = CozeTokens.Palette.Text.text3Dark
    val bitmap = rememberCozeAvatarCropBitmap(image.content)
    // Keyed on image, so a new image starts again at zoom 1 and centred.
    var zoom by remember(image) { mutableStateOf(1f) }
    var translation by remember(image) { mutableStateOf(Offset.Zero) }
    var viewportSize by remember(image) { mutableStateOf(0f) }
    var cropping by remember(image) { mutableStateOf(false) }
    var confirmDiscard by remember(image) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Local cropping and the caller's busy flag lock the UI in the same way.
    val currentBusy = cropping || busy
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().background(foreground),
    ) {
        // The viewport is a square whose side is the available width minus s12 spacing.
        val viewportDp = maxWidth - CozeTokens.Spacing.s12
        if (bitmap != null) {
            Box(
                modifier = Modifier.align(Alignment.Center).size(viewportDp)
                    .clip(cozeAvatarCropViewportShape).background(foreground)
                    .onSizeChanged { viewportSize = it.width.toFloat() }
                    .pointerInput(image, bitmap, currentBusy) {
                        // busy is a key, so the gesture block restarts when it changes. While
                        // busy, it returns without installing a detector, and gestures are
                        // ignored.
                        if (currentBusy) return@pointerInput
                        detectTransformGestures { _, pan, gestureZoom, _ ->
                            val targetZoom = (zoom * gestureZoom).coerceIn(1f, AvatarMaxZoom)
                            val bounds = cozeAvatarTranslationBounds(
                                sourceWidth = bitmap.width,
                                sourceHeight = bitmap.height,
                                viewportSize = viewportSize,
                                zoom = targetZoom,
                            )
                            zoom = targetZoom
                            translation = Offset(
                                x = (translation.x + pan.x).coerceIn(-bounds.x, bounds.x),
                                y = (translation.y + pan.y).coerceIn(-bounds.y, bounds.y),
                            )
                        }
                    },
            ) {
                // Fit first shrinks the whole picture into the viewport. graphicsLayer then scales
                // it up to cover the viewport and applies the user zoom.
                Image(
                    bitmap = bitmap,
                    contentDescription = "裁剪头像",
                    modifier = Modifier.fillMaxSize().graphicsLayer {
                        // Returns 1 until viewportSize is measured, so the first frame draws at
                        // Fit size.
                        val baseScale = cozeAvatarCoverScaleFactor(
                            sourceWidth = bitmap.width,
                            sourceHeight = bitmap.height,
                            viewportSize = viewportSize,
                        )
                        // zoom * (fill / fit) on top of Fit's fit scale gives fill * zoom. That is
                        // the same scale cozeAvatarCropRect uses. Example: 2000x1000 in 500px has
                        // fit 0.25 and fill 0.5, so the factor is 2.
                        scaleX = zoom * baseScale
                        scaleY = zoom * baseScale
                        // graphicsLayer scales about the layer centre by default and then shifts
                        // by these pixel offsets, which matches the centred crop maths.
                        translationX = translation.x; translationY = translation.y
                    },
                    contentScale = ContentScale.Fit,
                )
            }
        } else {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = text1)
        }
        // A dimmed layer and spinner are drawn over the editor while busy.
        if (currentBusy) {
            Box(
                modifier = Modifier.fillMaxSize().background(foreground.copy(alpha = .45f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = text1)
            }
        }
        Row(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                .navigationBarsPadding().padding(CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.Top,
        ) {
            // Discarding goes through the confirmation dialog instead of calling onDismiss
            // directly.
            CozeButton(
                onClick = { confirmDiscard = true },
                modifier = Modifier.weight(1f),
                enabled = !currentBusy,
                colors = ButtonDefaults.buttonColors(backgroundColor = secondary, contentColor = text1),
            ) {
                Text("取消")
            }
            CozeButton(
                onClick = {
                    val current = bitmap ?: return@CozeButton
                    scope.launch {
                        // Setting this first disables both buttons and gestures, so zoom and
                        // translation stay fixed while the rect is read below.
                        cropping = true
                        // A null reporter falls back to None. The crop runs as the Crop operation
                        // and yields a result that is checked for failure and success below.
                        val result = runAvatarTechnicalOperation(
                            operation = AvatarTechnicalOperation.Crop,
                            reporter = technicalReporter ?: AvatarTechnicalReporter.None,
                        ) {
                            // The rect is measured against the decoded bitmap's width and height,
                            // and is applied to the original image.content bytes.
                            val rect = cozeAvatarCropRect(
                                sourceWidth = current.width,
                                sourceHeight = current.height,
                                viewportSize = viewportSize,
                                zoom = zoom,
                                translation = translation,
                            )
                            cropCozeAvatarImage(image.content, rect)
                        }
                        // Uses a fixed fallback message when the exception has none.
                        result.exceptionOrNull()?.let { onFailure(it.message ?: "头像裁剪失败") }
                        result.onSuccess {
                            // The output is always named and typed as PNG, whatever the input
                            // format.
                            onSave(
                                CozeAvatarCropImage(
                                    fileName = "avatar.png",
                                    mimeType = "image/png",
                                    content = it,
                                )
                            )
                        }
                        // Re-enables the UI after either outcome.
                        cropping = false
                    }
                },
                modifier = Modifier.weight(1f),
                enabled = bitmap != null && !currentBusy,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = CozeTokens.Palette.Base.primaryDark,
                    contentColor = CozeTokens.Palette.Base.primaryForegroundDark,
                ),
            ) {
                Text("保存")
            }
        }
    }
    // Drawn after the editor so the dialog sits above it and its dim layer.
    if (confirmDiscard) {
        Box(
            modifier = Modifier.fillMaxSize().background(foreground.copy(alpha = .45f)),
            contentAlignment = Alignment.Center,
        ) {
            Surface(
                modifier = Modifier.padding(CozeTokens.Spacing.s6),
                shape = RoundedCornerShape(CozeTokens.Radius.radius2xl),
                color = secondary,
            ) {
                Column(
                    modifier = Modifier.padding(CozeTokens.Spacing.s5),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "当前修改未保存",
                        modifier = Modifier.fillMaxWidth(),
                        color = text1,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(CozeTokens.Spacing.s2))
                    Text(
                        text = "当前头像修改未保存，确认退出则不保存头像",
                        modifier = Modifier.fillMaxWidth(),
                        color = text3,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(CozeTokens.Spacing.s4))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        verticalAlignment = Alignment.Top,
                    ) {
                        CozeButton(
                            onClick = { confirmDiscard = false },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = secondary,
                                contentColor = text1,
                            ),
                        ) {
                            Text("取消")
                        }
                        // Clears the dialog flag and then leaves without saving. The editor state
                        // goes away with the overlay.
                        CozeButton(
                            onClick = { confirmDiscard = false; onDismiss() },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = CozeTokens.Palette.Base.destructiveDark,
                                contentColor = CozeTokens.Palette.Base.destructiveForegroundDark,
                            ),
                        ) {
                            Text("退出")
                        }
                    }
                }
            }
        }
    }
}

// 头像裁剪允许的最大缩放倍数。
private const val AvatarMaxZoom = 4f

/**
 * 圆形裁剪视口的形状。
 */
val cozeAvatarCropViewportShape: Shape = CircleShape

/**
 * Upper limit, in pixels, on the output side length, applied by cozeAvatarCropOutputSize.
 */
const val CozeAvatarCropOutputMaxPixels = 1024

/**
 * 以 ContentScale.Fit 显示的图像还需放大的倍数，使其铺满正方形视口。
 * 运行时以该值设置 graphicsLayer 的 x、y 等比缩放。
 */
internal fun cozeAvatarCoverScaleFactor(
    sourceWidth: Int,
    sourceHeight: Int,
    viewportSize: Float,
): Float {
    // Neutral factor for an unmeasured viewport or an empty source.
    if (sourceWidth <= 0 || sourceHeight <= 0 || viewportSize <= 0f) return 1f
    val fitScale = min(viewportSize / sourceWidth, viewportSize / sourceHeight)
    val fillScale = max(viewportSize / sourceWidth, viewportSize / sourceHeight)
    return fillScale / fitScale
}

/**
 * 把输出边长限制在 1 到 [CozeAvatarCropOutputMaxPixels] 像素之间。
 */
internal fun cozeAvatarCropOutputSize(cropSize: Int): Int =
    cropSize.coerceIn(1, CozeAvatarCropOutputMaxPixels)
