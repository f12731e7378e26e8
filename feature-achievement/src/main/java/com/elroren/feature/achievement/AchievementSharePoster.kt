/*
 * Builds an achievement share poster, shows it in a full-screen dialog, and turns a captured
 * graphics layer into PNG bytes with a hand-written encoder. The poster card stacks a title, the
 * badge image, the task name, a description, an optional streak row and a footer with a logo and a
 * QR code. The sheet holds the saving, sharing and asset-readiness flags and derives the streak
 * text and pixel height once, then passes them to the content. The badge composable reports
 * readiness once its image loads, fails or times out, and capturePoster refuses to run until that
 * flag is true. Encoding turns ARGB pixels into RGBA scanlines, wraps them in stored zlib blocks,
 * and frames them as IHDR, IDAT and IEND chunks, each with a CRC.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeAnimatedImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary
import com.elroren.ui.theme.CozeTokens
import torletor.features_achievement.generated.resources.Res
import torletor.features_achievement.generated.resources.achievement_default_badge
import torletor.features_achievement.generated.resources.coze_logo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/**
 * Lays out the poster content from top to bottom. The streak row and the minimum height both
 * depend on the same null test of consecutiveText, so the taller layout appears exactly when the
 * row does.
 */
@Composable
internal fun AchievementSharePosterCard(
    presentation: AchievementTaskPresentation,
    badge: AchievementBadgePresentation?,
    consecutiveText: String?,
    onReadyChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The minimum height comes from achievementPosterContentHeight: 320 app units without a streak
    // row and 391 with one.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = achievementPosterContentHeight(consecutiveText))
            .background(CozeTokens.Palette.SpaceBackground.bg1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "星桥成长徽章",
            color = CozeTokens.Palette.Text.text3,
            style = achievementTextStyle(16, 24, FontWeight.Normal),
        )
        // onReadyChanged is handed straight to the badge, which calls it with its current
        // readiness and again whenever that value flips.
        AchievementPosterBadge(
            name = presentation.name,
            iconUrl = achievementPrimaryIconUrl(presentation.iconUrl, badge?.iconUrl),
            onReadyChanged = onReadyChanged,
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(32))
                .size(
                    width = CozeTokens.Spacing.app(120),
                    height = CozeTokens.Spacing.app(110),
                ),
        )
        Text(
            text = presentation.name,
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(16)),
            color = CozeTokens.Palette.Text.text1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = achievementTextStyle(24, 32, FontWeight.SemiBold),
        )
        // fillMaxWidth with centred alignment keeps the single ellipsized line centred. A null or
        // blank badge label falls back to the fixed default text.
        Text(
            text = achievementPosterDescription(badge?.label),
            modifier = Modifier.fillMaxWidth(),
            color = CozeTokens.Palette.Text.text3,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = achievementTextStyle(16, 24),
        )
        // The row only exists for streaks of at least MinimumPosterConsecutiveDays, because below
        // that achievementPosterConsecutiveText returns null. clip comes before background so the
        // fill takes the rounded shape, and the inner horizontal padding is applied last.
        consecutiveText?.let { text ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(32))
                    .height(CozeTokens.Spacing.app(40))
                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(10)))
                    .background(CozeTheme.colorScheme.alphaBlack97)
                    .padding(horizontal = CozeTokens.Spacing.app(12)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.Flame,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                    tint = CozeTokens.Palette.Text.text1,
                )
                Text(
                    text = text,
                    modifier = Modifier.padding(start = CozeTokens.Spacing.app(4)),
                    color = CozeTokens.Palette.Text.text1,
                    style = achievementTextStyle(14, 20),
                )
            }
        }
        // Because drawBehind sits between the two 16-unit paddings, the dashed line is drawn on
        // the top edge of the area inside the first padding, and the second padding leaves a
        // 16-unit gap below it. The dashes are 4 units on and 4 off, 1 unit thick, converted to
        // pixels with toPx.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.app(16))
                .drawBehind {
                    drawLine(
                        color = CozeTokens.Palette.Alpha.black90,
                        start = Offset.Zero,
                        end = Offset(size.width, 0f),
                        strokeWidth = CozeTokens.Spacing.app(1).toPx(),
                        pathEffect = PathEffect.dashPathEffect(
                            intervals = floatArrayOf(
                                CozeTokens.Spacing.app(4).toPx(),
                                CozeTokens.Spacing.app(4).toPx(),
                            ),
                        ),
                    )
                }
                .padding(top = CozeTokens.Spacing.app(16)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(Res.drawable.coze_logo),
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                contentScale = ContentScale.Fit,
            )
            // weight(1f) gives the text column all remaining width, which pushes the QR code to
            // the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "星桥xingqiao.example",
                    modifier = Modifier.padding(start = CozeTokens.Spacing.app(12)),
                    color = CozeTokens.Palette.Text.text1,
                    style = achievementTextStyle(16, 24, FontWeight.SemiBold),
                )
                Text(
                    text = "分享我的成就",
                    modifier = Modifier.padding(start = CozeTokens.Spacing.app(12), top = CozeTokens.Spacing.app(4)),
                    color = CozeTokens.Palette.Text.text3,
                    style = achievementTextStyle(14, 20),
                )
            }
            // Encodes the AchievementShareUrl constant. Zero padding lets the code fill the whole
            // 56-unit square.
            CozeQrCode(
                content = AchievementShareUrl,
                contentDescription = "星桥成就分享二维码",
                modifier = Modifier.size(CozeTokens.Spacing.app(56), CozeTokens.Spacing.app(56)),
                padding = CozeTokens.Spacing.app(0),
            )
        }
    }
}
/**
 * Shows the poster in a full-screen dialog over a mask and owns the state the content and capture
 * code share. The suspend callbacks receive encoded poster bytes and report failure through
 * Result.
 */
@Composable
fun AchievementSharePosterSheet(
    task: AchievementTaskPresentation,
    badge: AchievementBadgePresentation?,
    consecutiveDays: Int?,
    onDismiss: () -> Unit,
    onSavePoster: suspend (ByteArray) -> Result<Unit>,
    onSharePoster: suspend (ByteArray, String) -> Result<Unit>,
    technicalReporter: AchievementTechnicalReporter? = AchievementTechnicalReporter.None,
    onResult: (String) -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val graphicsLayer = rememberGraphicsLayer()
    // Keyed on task.id, so the saving, sharing and readiness flags all start again at false when a
    // different task is shown.
    val saving = remember(task.id) { mutableStateOf(false) }
    val sharing = remember(task.id) { mutableStateOf(false) }
    val posterAssetsReady = remember(task.id) { mutableStateOf(false) }
    // Colours are read here during composition and passed down to the content as plain values.
    val posterBackground = CozeTokens.Palette.SpaceBackground.bg1
    val posterBorder = CozeTokens.Palette.Base.border
    // Derived once per composition and reused for the pixel height. For example, 5 days gives
    // streak text and 878 px, while 2 days or null gives no row and 734 px.
    val consecutiveText = achievementPosterConsecutiveText(consecutiveDays)
    val posterHeightPx = achievementPosterHeightPx(consecutiveText)

    CozeDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        CozeThemeBoundary(dark = false) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(CozeTokens.Palette.Legacy.mask),
                contentAlignment = Alignment.Center,
            ) {
                // A transparent full-size box behind the content acts as the backdrop tap target.
                // It shows no ripple and ignores taps while saving or sharing is true.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = { if (!saving.value && !sharing.value) onDismiss() },
                        ),
                )
                // Declared after the backdrop, so it draws on top and receives pointer input
                // first. A null reporter is replaced with None here.
                AchievementSharePosterSheetContent(
                    task = task,
                    badge = badge,
                    consecutiveText = consecutiveText,
                    technicalReporter = technicalReporter ?: AchievementTechnicalReporter.None,
                    onDismiss = onDismiss,
                    onSavePoster = onSavePoster,
                    onSharePoster = onSharePoster,
                    onResult = onResult,
                    graphicsLayer = graphicsLayer,
                    posterAssetsReady = posterAssetsReady,
                    saving = saving,
                    sharing = sharing,
                    scope = scope,
                    posterHeightPx = posterHeightPx,
                    posterBackground = posterBackground,
                    posterBorder = posterBorder,
                )
            }
        }
    }
}

/**
 * Waits two frames so the recorded layer holds the latest poster content before encoding it.
 */
internal suspend fun GraphicsLayer.capturePoster(posterAssetsReady: MutableState<Boolean>): ByteArray {
    // Throws before capture while the badge image is still loading. The poster operation turns
    // this into the same failure as any other error.
    check(posterAssetsReady.value) { "Achievement poster assets are not ready" }
    withFrameNanos {}
    withFrameNanos {}
    // toImageBitmap renders what the layer recorded. encodeAchievementPosterPng rejects a
    // zero-sized bitmap with IllegalArgumentException, and any exception propagates to the caller.
    return encodeAchievementPosterPng(toImageBitmap())
}
/**
 * Returns the badge label only if it is non-blank. Null, empty or whitespace-only labels all yield
 * the fixed fallback text.
 */
fun achievementPosterDescription(badgeLabel: String?): String = badgeLabel?.takeIf { it.isNotBlank() }
    ?: "完成成就，点亮专属徽章"
/**
 * Returns null below the minimum. For example, 2 or null gives null, and 3 gives the label with
 * the count 3 embedded.
 */
fun achievementPosterConsecutiveText(currentConsecutive: Int?): String? = currentConsecutive
    ?.takeIf { it >= MinimumPosterConsecutiveDays }
    ?.let { "连续相伴${it}天" }
private fun achievementPosterContentHeight(consecutiveText: String?): Dp = if (consecutiveText == null) {
    AchievementPosterBaseContentHeight
} else {
    AchievementPosterConsecutiveContentHeight
}
/**
 * Chooses between the two poster pixel heights by the same null test used for the content height.
 * Null gives 734, and any text gives 878.
 */
fun achievementPosterHeightPx(consecutiveText: String?): Int = if (consecutiveText == null) {
    AchievementPosterBaseHeightPx
} else {
    AchievementPosterConsecutiveHeightPx
}
/**
 * Returns the uniform scale that fits a source inside the poster minus 48 px padding on every
 * side. Example: the base height gives a box of 544 by 638, so a 1088 by 1000 source yields
 * min(0.5, 0.638) = 0.5. Non-positive sizes throw IllegalArgumentException.
 */
fun achievementPosterScaleFactor(
    sourceWidth: Float,
    sourceHeight: Float,
    posterHeightPx: Int = AchievementPosterBaseHeightPx,
): Float {
    require(sourceWidth > 0f)
    require(sourceHeight > 0f)
    val maxWidth = AchievementPosterWidthPx - AchievementPosterPaddingPx * 2f
    val maxHeight = posterHeightPx - AchievementPosterPaddingPx * 2f
    return minOf(
        maxWidth / sourceWidth,
        maxHeight / sourceHeight,
    )
}
fun encodeAchievementPosterPng(image: ImageBitmap): ByteArray {
    require(image.width > 0 && image.height > 0)
    // readPixels fills the array row by row with ARGB ints by default. The array is sized to
    // exactly width times height.
    val pixels = IntArray(image.width * image.height)
    image.readPixels(pixels)
    return encodeRgbaPng(
        width = image.width,
        height = image.height,
        pixels = pixels,
    )
}
/**
 * Produces a complete PNG byte array from ARGB ints. Entries past width times height are ignored,
 * and a shorter array throws.
 */
fun encodeRgbaPng(
    width: Int,
    height: Int,
    pixels: IntArray,
): ByteArray {
    require(width > 0 && height > 0)
    require(pixels.size >= width * height)
    // Each scanline starts with filter type 0 followed by RGBA bytes.
    val raw = ByteArray((width * 4 + 1) * height)
    var cursor = 0
    repeat(height) { y ->
        raw[cursor++] = 0
        repeat(width) { x ->
            val argb = pixels[y * width + x]
            // Reorders ARGB into RGBA by shifting. For example, 0x80FF0000 becomes the bytes FF,
            // 00, 00, 80, and toByte keeps only the low 8 bits of each shift.
            raw[cursor++] = (argb shr 16).toByte()
            raw[cursor++] = (argb shr 8).toByte()
            raw[cursor++] = argb.toByte()
            raw[cursor++] = (argb ushr 24).toByte()
        }
    }
    // Chunks follow the signature in the order IHDR, IDAT, IEND. IEND carries no data, so it is 12
    // bytes.
    return PngSignature +
        pngChunk("IHDR", pngHeader(width, height)) +
        pngChunk("IDAT", zlibStore(raw)) +
        pngChunk("IEND", byteArrayOf())
}
/**
 * Builds the 13-byte header: width big-endian at offset 0, height at offset 4, then two format
 * bytes. The last three bytes stay zero.
 */
private fun pngHeader(width: Int, height: Int): ByteArray {
    val data = ByteArray(13)
    writeInt(data, 0, width)
    writeInt(data, 4, height)
    data[8] = 8
    data[9] = 6
    return data
}
// Wraps the data in a zlib stream made of uncompressed (stored) deflate blocks.
private fun zlibStore(content: ByteArray): ByteArray {
    // Ceiling division by 65,535. For example, 70,000 bytes needs 2 blocks, of 65,535 and 4,465
    // bytes.
    val blockCount = (content.size + MaxDeflateBlockSize - 1) / MaxDeflateBlockSize
    // Sized as 2 header bytes, 5 bytes per block header, the content, and a 4-byte checksum. With
    // 70,000 bytes that is 70,016.
    val output = ByteArray(2 + blockCount * 5 + content.size + 4)
    var position = 0
    output[position++] = 0x78.toByte()
    output[position++] = 0x01
    var sourcePosition = 0
    while (sourcePosition < content.size) {
        val byteCount = minOf(MaxDeflateBlockSize, content.size - sourcePosition)
        val isFinal = sourcePosition + byteCount == content.size
        // Only the block that reaches the end of the content is marked final.
        output[position++] = if (isFinal) 1 else 0
        // LEN is written low byte first, then its ones' complement NLEN. For example, 4,465 =
        // 0x1171 gives 71 11, then 0xEE8E gives 8E EE.
        output[position++] = byteCount.toByte()
        output[position++] = (byteCount ushr 8).toByte()
        val complement = byteCount xor 0xFFFF
        output[position++] = complement.toByte()
        output[position++] = (complement ushr 8).toByte()
        content.copyInto(output, position, sourcePosition, sourcePosition + byteCount)
        position += byteCount
        sourcePosition += byteCount
    }
    // The checksum covers the uncompressed content and is written high byte first, unlike the
    // little-endian block lengths.
    val checksum = adler32(content)
    repeat(4) { index ->
        output[position++] = (checksum ushr (24 - index * 8)).toByte()
    }
    return output
}
/**
 * Frames data as a 4-byte length, the 4-byte type, the data, and a CRC. The CRC covers the type
 * and data but not the length field.
 */
private fun pngChunk(type: String, data: ByteArray): ByteArray {
    val typeBytes = type.encodeToByteArray()
    val chunk = ByteArray(12 + data.size)
    writeInt(chunk, 0, data.size)
    typeBytes.copyInto(chunk, 4)
    data.copyInto(chunk, 8)
    writeInt(chunk, 8 + data.size, crc32(typeBytes + data))
    return chunk
}
/**
 * Writes the value big-endian. For example, 640 becomes 00 00 02 80.
 */
private fun writeInt(target: ByteArray, offset: Int, value: Int) {
    target[offset] = (value ushr 24).toByte()
    target[offset + 1] = (value ushr 16).toByte()
    target[offset + 2] = (value ushr 8).toByte()
    target[offset + 3] = value.toByte()
}
/**
 * Keeps two sums modulo 65,521, with a starting at 1. For example, bytes [1, 2] give a = 4 and b =
 * 6, returning 0x00060004. and(0xFF) treats each signed byte as 0..255.
 */
private fun adler32(bytes: ByteArray): Int {
    var a = 1
    var b = 0
    bytes.forEach { byte ->
        a = (a + byte.toInt().and(0xFF)) % AdlerModulus
        b = (b + a) % AdlerModulus
    }
    return (b shl 16) or a
}
// Bitwise CRC-32 with the reflected polynomial, as PNG chunks require.
private fun crc32(bytes: ByteArray): Int {
    // Starts from all ones and processes each byte low bit first, eight shifts per byte.
    var crc = 0xFFFFFFFF.toInt()
    bytes.forEach { byte ->
        crc = crc xor byte.toInt().and(0xFF)
        repeat(8) {
            crc = if (crc and 1 != 0) {
                (crc ushr 1) xor CrcPolynomial
            } else {
                crc ushr 1
            }
        }
    }
    // The final inversion completes the standard CRC-32. For example, an empty input returns 0.
    return crc.inv()
}
/**
 * Returns false only while a non-blank URL has a phase other than Idle, Success or Error and the
 * timeout has not fired. A blank or null URL counts as ready at once.
 */
fun areAchievementPosterAssetsReady(
    iconUrl: String?,
    imagePhase: CozeAvatarImageLoadPhase,
    remoteImageTimedOut: Boolean,
): Boolean = iconUrl.isNullOrBlank() ||
    imagePhase == CozeAvatarImageLoadPhase.Idle ||
    imagePhase == CozeAvatarImageLoadPhase.Success ||
    imagePhase == CozeAvatarImageLoadPhase.Error ||
    remoteImageTimedOut
/**
 * Draws the badge from a remote URL or the bundled default and tracks its load phase. It reports
 * readiness through onReadyChanged so the poster can be captured only after the image settles or
 * gives up.
 */
@Composable
private fun AchievementPosterBadge(
    name: String,
    iconUrl: String?,
    onReadyChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on iconUrl, so a new URL resets the phase to Loading, or to Idle if it is blank, along
    // with the timeout flag.
    var imagePhase by remember(iconUrl) {
        mutableStateOf(
            if (iconUrl.isNullOrBlank()) {
                CozeAvatarImageLoadPhase.Idle
            } else {
                CozeAvatarImageLoadPhase.Loading
            },
        )
    }
    var remoteImageTimedOut by remember(iconUrl) { mutableStateOf(false) }
    // Restarts whenever the URL or phase changes. It clears the timeout, then waits 3 s only while
    // still Loading. A phase change cancels the pending delay, so the flag is set only if loading
    // really stalls.
    LaunchedEffect(iconUrl, imagePhase) {
        remoteImageTimedOut = false
        if (!iconUrl.isNullOrBlank() && imagePhase == CozeAvatarImageLoadPhase.Loading) {
            delay(AchievementPosterBadgeLoadTimeoutMillis)
            remoteImageTimedOut = true
        }
    }
    val assetsReady = areAchievementPosterAssetsReady(
        iconUrl = iconUrl,
        imagePhase = imagePhase,
        remoteImageTimedOut = remoteImageTimedOut,
    )
    // Runs on first composition and again each time readiness flips, so the caller sees both the
    // initial value and every change.
    LaunchedEffect(assetsReady) { onReadyChanged(assetsReady) }
    // A blank URL shows the bundled default badge and returns early. Its phase stays Idle, which
    // already counts as ready.
    if (iconUrl.isNullOrBlank()) {
        Image(
            painter = painterResource(Res.drawable.achievement_default_badge),
            contentDescription = name,
            modifier = modifier,
            contentScale = ContentScale.Fit,
        )
        return
    }
    // Measuring the image marks Success. The error slot sets Error once per URL through
    // LaunchedEffect, and both the loading and error slots show the default badge.
    CozeAnimatedImage(
        url = iconUrl,
        contentDescription = name,
        modifier = modifier,
        contentScale = ContentScale.Fit,
        onMeasured = { _, _ -> imagePhase = CozeAvatarImageLoadPhase.Success },
        cacheScope = null,
        loading = {
            Image(
                painter = painterResource(Res.drawable.achievement_default_badge),
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        },
        error = {
            LaunchedEffect(iconUrl) { imagePhase = CozeAvatarImageLoadPhase.Error }
            Image(
                painter = painterResource(Res.drawable.achievement_default_badge),
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        },
    )
}
/**
 * Poster pixel width, also used for the horizontal bound in achievementPosterScaleFactor.
 */
const val AchievementPosterWidthPx = 640
const val AchievementPosterBaseHeightPx = 734
const val AchievementPosterConsecutiveHeightPx = 878
const val AchievementShareUrl = "https://share.xingqiao.example/poster"
/**
 * Padding on each side in px, so the usable width is 640 − 96 = 544.
 */
private const val AchievementPosterPaddingPx = 48f
private val AchievementPosterBaseContentHeight = CozeTokens.Spacing.app(320)
private val AchievementPosterConsecutiveContentHeight = CozeTokens.Spacing.app(391)
/**
 * How long a remote badge may stay Loading before it is treated as ready anyway.
 */
private const val AchievementPosterBadgeLoadTimeoutMillis = 3_000L
private const val AchievementPosterCornerRadiusPx = 28f
/**
 * The largest length a stored block's 16-bit LEN field can hold.
 */
private const val MaxDeflateBlockSize = 65_535
/**
 * Streaks shorter than this many days produce no streak row.
 */
private const val MinimumPosterConsecutiveDays = 3
private const val AdlerModulus = 65_521
private const val CrcPolynomial = 0xEDB88320.toInt()
/**
 * Prepended unchanged to every encoded image.
 */
private val PngSignature = byteArrayOf(
    0x89.toByte(),
    0x50,
    0x4E,
    0x47,
    0x0D,
    0x0A,
    0x1A,
    0x0A,
)
