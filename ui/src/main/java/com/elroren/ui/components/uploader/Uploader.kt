/*
 * Renders an upload slot whose look depends on a status derived from the optional file: Idle when
 * there is no file, Uploading while progress is below 100, and Uploaded otherwise. CozeUploader
 * works out that status, then picks the background, the border, the size (through uploaderSize)
 * and one of three content composables. The file and image content place RemoveButton and Tag in
 * the corners of the enclosing Box through their BoxScope receivers. When disabled, every tint,
 * fill and border is drawn at half its alpha instead of being hidden.
 */
package com.elroren.ui.components.uploader

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTextSize
import com.elroren.ui.theme.CozeTheme

/**
 * onClick is wired only while enabled and Idle, so once a file is set, taps on the body do nothing
 * and only the remove icon reacts.
 */
@Composable
fun CozeUploader(
    modifier: Modifier = Modifier,
    shape: UploaderShape = UploaderShape.Square,
    size: UploaderSize = UploaderSize.Default,
    file: UploaderFile? = null,
    type: UploaderHintType = UploaderHintType.Icon,
    text: String = "上传",
    loadingText: String = "上传中...",
    tagText: String? = null,
    onClick: () -> Unit = {},
    onRemove: (() -> Unit)? = null,
    enabled: Boolean = true,
) {
    val colors = CozeTheme.colorScheme
    // A null progress counts as Uploaded, so a file with no progress shows as finished. For
    // example, progress 40 gives Uploading, while 100 or 120 gives Uploaded.
    val status = when {
        file == null -> UploaderStatus.Idle
        file.progress != null && file.progress < 100 -> UploaderStatus.Uploading
        else -> UploaderStatus.Uploaded
    }
    val isImage = file?.type == UploaderFileType.Image
    // An image that is still uploading falls to bg1, the same as any other file. Only a finished
    // image gets alphaBlack20.
    val containerBackground = when {
        status == UploaderStatus.Idle -> colors.alphaBlack95
        status == UploaderStatus.Uploaded && isImage -> colors.alphaBlack20
        else -> colors.bg1
    }
    val borderColor = if (status == UploaderStatus.Idle) colors.alphaBlack20 else colors.border2
    // The 999.dp radius makes the border drawn in drawBehind round into a circle. The clip and
    // background use CircleShape directly.
    val outerRadius = if (shape == UploaderShape.Circle) 999.dp else CozeRadius.md
    val containerSize = uploaderSize(shape, size, status)
    val shapeModel = if (shape == UploaderShape.Circle) CircleShape else RoundedCornerShape(outerRadius)

    // clip comes before background, clickable and drawBehind, so the fill, the ripple and the
    // border are all cut to the shape.
    Box(
        modifier = modifier
            .size(containerSize.width, containerSize.height)
            .clip(shapeModel)
            .background(containerBackground, shapeModel)
            .then(if (enabled && status == UploaderStatus.Idle) Modifier.clickable(onClick = onClick) else Modifier)
            .drawBehind {
                // The stroke is centered on the bounds, and the earlier clip removes its outer
                // half, so the visible border is about half a dp wide.
                val stroke = 1.dp.toPx()
                drawRoundRect(
                    color = borderColor.copy(alpha = borderColor.alpha * (if (enabled) 1f else .5f)),
                    cornerRadius = CornerRadius(outerRadius.toPx()),
                    style = Stroke(
                        width = stroke,
                        pathEffect = if (status == UploaderStatus.Idle) {
                            // Dash and gap lengths are in pixels rather than dp, so the dash
                            // pattern looks denser on high-density screens.
                            PathEffect.dashPathEffect(floatArrayOf(10f, 5f), 0f)
                        } else {
                            null
                        },
                    ),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // A circle that has finished uploading always shows image content, even when the file is
        // not an image.
        when (status) {
            UploaderStatus.Idle -> IdleUploaderContent(type, text, enabled)
            // tagText is forced to null here, so a tag only appears after the upload finishes.
            UploaderStatus.Uploading -> FileUploaderContent(file, loadingText, showLoader = true, tagText = null, enabled = enabled, onRemove = onRemove)
            UploaderStatus.Uploaded -> if (shape == UploaderShape.Circle || isImage) {
                ImageUploaderContent(shape, tagText, enabled, onRemove)
            } else {
                // When the file has no name, "文件" is shown as the title.
                FileUploaderContent(file, file?.name ?: "文件", showLoader = false, tagText = tagText, enabled = enabled, onRemove = onRemove)
            }
        }
    }
}

/**
 * The hint is drawn at 20.dp for the icon or at the sm text size, with the text1 alpha halved when
 * disabled.
 */
@Composable
private fun IdleUploaderContent(type: UploaderHintType, text: String, enabled: Boolean) {
    val colors = CozeTheme.colorScheme
    when (type) {
        UploaderHintType.Icon -> Icon(CozeIcons.plus, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.text1.copy(alpha = if (enabled) colors.text1.alpha else colors.text1.alpha * .5f))
        UploaderHintType.Text -> Text(text, color = colors.text1.copy(alpha = if (enabled) colors.text1.alpha else colors.text1.alpha * .5f), fontSize = CozeTextSize.sm, fontWeight = FontWeight.Medium)
    }
}

/**
 * The BoxScope receiver lets RemoveButton and Tag align to the outer uploader Box, not to this
 * Column. The caller passes the text, so it is either loadingText or the file name.
 */
@Composable
private fun BoxScope.FileUploaderContent(
    file: UploaderFile?,
    text: String,
    showLoader: Boolean,
    tagText: String?,
    enabled: Boolean,
    onRemove: (() -> Unit)?,
) {
    val colors = CozeTheme.colorScheme
    val textAlpha = if (enabled) colors.text1.alpha else colors.text1.alpha * .5f
    val subAlpha = if (enabled) colors.text3.alpha else colors.text3.alpha * .5f
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (showLoader) {
                Icon(CozeIcons.loaderCircle, null, Modifier.size(16.dp), tint = colors.text1.copy(alpha = textAlpha))
                Spacer(Modifier.width(6.dp))
            }
            // weight with fill = false lets the title shrink when space is tight without
            // stretching it. widthIn caps it at 78.dp, and maxLines keeps it on one line.
            Text(
                text = text,
                color = colors.text1.copy(alpha = textAlpha),
                fontSize = CozeTextSize.sm,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                modifier = Modifier.weight(1f, fill = false).widthIn(max = 78.dp),
            )
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // A null file falls back to the Unknown badge.
            FileTypeBadge(file?.type ?: UploaderFileType.Unknown, enabled)
            Spacer(Modifier.width(6.dp))
            Text(text = file.fileExtension(), color = colors.text3.copy(alpha = subAlpha), fontSize = CozeTextSize.xs, fontWeight = FontWeight.Medium, maxLines = 1)
        }
    }
    // These are emitted after the Column, so they draw on top of it in the top-end and bottom-end
    // corners.
    RemoveButton(enabled, inverted = false, onClick = onRemove)
    Tag(tagText, enabled, inverted = false)
}

/**
 * Paints a green wash with two overlapping tinted circles in place of the image. It takes no file,
 * so the same picture appears for every uploaded image.
 */
@Composable
private fun ImageUploaderContent(shape: UploaderShape, tagText: String?, enabled: Boolean, onRemove: (() -> Unit)?) {
    val colors = CozeTheme.colorScheme
    Box(
        modifier = Modifier.fillMaxSize().background(colors.green1.copy(alpha = .72f)),
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // Radii and centers scale with the canvas. For a 100×100 px canvas, the first circle
            // has radius 36 at (34, 34), and the second has radius 34 at (68, 64).
            drawCircle(colors.green2.copy(alpha = .75f * if (enabled) 1f else .5f), radius = minOf(size.width, size.height) * .36f, center = Offset(size.width * .34f, size.height * .34f))
            drawCircle(colors.blue2.copy(alpha = .58f * if (enabled) 1f else .5f), radius = minOf(size.width, size.height) * .34f, center = Offset(size.width * .68f, size.height * .64f))
        }
        // A circular uploader shows neither a remove control nor a tag.
        if (shape == UploaderShape.Square) {
            RemoveButton(enabled, inverted = true, onClick = onRemove)
            Tag(tagText, enabled, inverted = true)
        }
    }
}

/**
 * The icon is always drawn, but it is clickable only when onClick is non-null. inverted switches
 * to bg1 so it stands out on the image fill.
 */
@Composable
private fun BoxScope.RemoveButton(enabled: Boolean, inverted: Boolean = false, onClick: (() -> Unit)?) {
    val colors = CozeTheme.colorScheme
    val color = if (inverted) colors.bg1 else colors.text1
    Icon(
        imageVector = CozeIcons.x,
        contentDescription = "移除",
        modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(14.dp)
            .then(onClick?.let { Modifier.clickable(enabled = enabled, onClick = it) } ?: Modifier),
        tint = color.copy(alpha = if (enabled) color.alpha else color.alpha * .5f),
    )
}

/**
 * Nothing is drawn for a null text. The colors are fixed, with bg1 text on a text1 fill, and a
 * rounded top-start corner tucks the tag into the bottom-end corner.
 */
@Composable
private fun BoxScope.Tag(text: String?, enabled: Boolean, inverted: Boolean = false) {
    if (text == null) return
    val colors = CozeTheme.colorScheme
    val color = colors.bg1
    val bg = colors.text1
    Box(
        modifier = Modifier.align(Alignment.BottomEnd).clip(RoundedCornerShape(topStart = 8.dp))
            .background(bg.copy(alpha = if (enabled) bg.alpha else bg.alpha * .5f))
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) {
        Text(text = text, color = color.copy(alpha = if (enabled) color.alpha else color.alpha * .5f), fontSize = CozeTextSize.xs, fontWeight = FontWeight.Medium)
    }
}

/**
 * A 16.dp rounded square filled with the type's background, holding a 10.dp icon tinted with its
 * foreground.
 */
@Composable
private fun FileTypeBadge(type: UploaderFileType, enabled: Boolean) {
    val fileConfig = type.fileTypeConfig()
    val bg = fileConfig.background
    val fg = fileConfig.foreground
    Box(
        modifier = Modifier.size(16.dp).clip(RoundedCornerShape(4.dp)).background(bg.copy(alpha = if (enabled) bg.alpha else bg.alpha * .5f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(fileConfig.icon, null, Modifier.size(10.dp), tint = fg.copy(alpha = if (enabled) fg.alpha else fg.alpha * .5f))
    }
}

/**
 * Branch order decides the result. Circle is tested first, so status never changes a circle's
 * size. For example, Square with Default while Uploading gives 130×64, and Square with any
 * non-Default size while Idle gives 48×48.
 */
private fun uploaderSize(shape: UploaderShape, size: UploaderSize, status: UploaderStatus): UploaderContainerSize {
    return when {
        shape == UploaderShape.Circle && size == UploaderSize.Default -> UploaderContainerSize(70.dp, 70.dp)
        shape == UploaderShape.Circle -> UploaderContainerSize(56.dp, 56.dp)
        status == UploaderStatus.Idle && size == UploaderSize.Default -> UploaderContainerSize(64.dp, 64.dp)
        status == UploaderStatus.Idle -> UploaderContainerSize(48.dp, 48.dp)
        size == UploaderSize.Default -> UploaderContainerSize(130.dp, 64.dp)
        else -> UploaderContainerSize(96.dp, 48.dp)
    }
}

/**
 * This is composable because it reads the theme's color scheme. Pdf and Docx share the fileText
 * icon, and Pptx and Unknown share the plain file icon, so only the colors tell them apart.
 */
@Composable
private fun UploaderFileType.fileTypeConfig(): FileTypeConfig {
    val colors = CozeTheme.colorScheme
    return when (this) {
        UploaderFileType.Pdf -> FileTypeConfig(CozeIcons.fileText, colors.red1, colors.red3)
        UploaderFileType.Docx -> FileTypeConfig(CozeIcons.fileText, colors.indigo1, colors.indigo3)
        UploaderFileType.Pptx -> FileTypeConfig(CozeIcons.file, colors.orange1, colors.orange3)
        UploaderFileType.Txt -> FileTypeConfig(CozeIcons.markdownFile, colors.greyFill1, colors.text2)
        UploaderFileType.Code -> FileTypeConfig(CozeIcons.codeXml, colors.purple1, colors.purple3)
        UploaderFileType.Image -> FileTypeConfig(CozeIcons.fileImage, colors.green1, colors.green3)
        UploaderFileType.Unknown -> FileTypeConfig(CozeIcons.file, colors.greyFill1, colors.text2)
    }
}

/**
 * A null file gives "FILE". A name such as "report.pdf" gives "PDF". A name with no dot falls back
 * to the type's enum name in upper case, for example "DOCX".
 */
private fun UploaderFile?.fileExtension(): String {
    val fileName = this?.name ?: return "FILE"
    return fileName.substringAfterLast('.', this.type.name).uppercase()
}
