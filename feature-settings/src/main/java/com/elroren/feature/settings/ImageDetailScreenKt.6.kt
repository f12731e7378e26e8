package com.elroren.feature.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import com.elroren.ui.theme.CozeTokens
import kotlin.math.min

@Composable
private fun ImageDetailTab(text: String, selected: Boolean) {
    Surface(
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = if (selected) getSettingsCardBackground() else Color.Transparent,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s8, vertical = CozeTokens.Spacing.s2),
            color = getSettingsPrimaryText(),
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
    val safeImageUrl = imageUrl.toImageDetailLivePhotoSourceOrNull() ?: return false
    val safeVideoUrl = videoUrl.toImageDetailLivePhotoSourceOrNull() ?: return false
    // A rejected URL or a missing callback returns false without calling onError.
    val openPreview = previewLivePhoto ?: return false
    // Only a thrown failure reaches onError; the result is true when the preview returns normally.
    return runCatching {
        openPreview(safeImageUrl, safeVideoUrl)
    }.onFailure { error ->
        onError(error.message ?: "动态照片预览打开失败")
    }.isSuccess
}

/**
 * Accepts only http(s) URLs with a non-empty authority without user info, or non-empty file:// URIs.
 */
fun String.toImageDetailLivePhotoSourceOrNull(): String? {
    val safeValue = trim()
    // Inner whitespace, control characters and DEL reject the whole value; trim only strips the
    // ends.
    if (safeValue.isEmpty() || safeValue.any { it.isWhitespace() || it.code < 32 || it.code == 127 }) {
        return null
    }
    val schemeEnd = safeValue.indexOf(':')
    if (schemeEnd <= 0) {
        return null
    }
    // The scheme is matched case-insensitively, but the trimmed value is returned with its case
    // kept.
    return when (safeValue.substring(startIndex = 0, endIndex = schemeEnd).lowercase()) {
        "http", "https" -> {
            val authorityAndPath = safeValue.substring(schemeEnd + 1).removePrefix("//")
            val authority =
                authorityAndPath
                    .substringBefore('/')
                    .substringBefore('?')
                    .substringBefore('#')
            // An '@' before the first '/', '?' or '#' means user info, which is rejected.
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

private fun String.toImageEditMode(): ImageEditMode? =
    when (this) {
        "remove_background_inpaint", "erase", "inpainting" -> ImageEditMode.Erase
        "text_replace" -> ImageEditMode.TextReplace
        "redraw" -> ImageEditMode.LocalAdjust
        else -> null
    }

// Fits the image into the frame (contain) and centers it.
private fun imageMaskGeometry(frameSize: IntSize, imageSize: IntSize): ImageMaskGeometry {
    if (frameSize.width > 0 && frameSize.height > 0 && imageSize.width > 0 && imageSize.height > 0) {
        val frameWidth = frameSize.width.toFloat()
        val imageWidth = imageSize.width.toFloat()
        val frameHeight = frameSize.height.toFloat()
        val imageHeight = imageSize.height.toFloat()
        // Contain fit: frame 200x100 with image 400x400 gives scale min(0.5, 0.25) = 0.25, a
        // 100x100 image, offsetX 50 and offsetY 0.
        val scale = min(frameWidth / imageWidth, frameHeight / imageHeight)
        return ImageMaskGeometry(
            imageSize = imageSize,
            scale = scale,
            offsetX = (frameWidth - imageWidth * scale) / 2f,
            offsetY = (frameHeight - imageHeight * scale) / 2f,
        )
    }
    // A zero or negative size would divide by zero or flip the image, so map one to one over the
    // frame instead.
    return ImageMaskGeometry(
        imageSize = frameSize,
        scale = 1f,
        offsetX = 0f,
        offsetY = 0f,
    )
}

private fun DrawScope.drawImageMaskStroke(stroke: ImageMaskStroke, geometry: ImageMaskGeometry) {
    // A path needs at least two points, so single-point strokes are not drawn.
    if (stroke.points.size < 2) {
        return
    }
    // The width is scaled with the image so the stroke keeps its size relative to the image.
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
    if (imageUrl.isBlank()) return emptyList()
    val safeFileName = fileName.ifBlank {
        imageUrl.substringAfterLast('/').substringBefore('?').ifBlank { "图片" }
    }
    return listOf(ImageDetailItem(url = imageUrl, fileName = safeFileName))
}
