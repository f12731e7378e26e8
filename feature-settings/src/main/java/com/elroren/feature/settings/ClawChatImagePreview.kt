/*
 * Shows one image from a list full-screen on black. It fits the image to the screen using the best
 * aspect ratio it can find, adds an AI watermark when required, and layers a close button, a
 * position counter, share and favorite actions and a bottom save button on top. The caller owns
 * all state: the index and the favorite and download flags come in as parameters, and every user
 * action goes out through a callback. The aspect ratio comes first from the item, then from the
 * size reported when loading succeeds, then from the painter's intrinsic size. With none of these,
 * a plain fitted CozeImage is drawn instead. Swipes between images go through one gesture modifier
 * keyed on the preview URL and the image count.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeImageLoadEvent
import com.elroren.ui.image.CozeImageLoadObserver
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTokens

/**
 * Tint for icons, labels and the close cross. It is internal rather than private, so the rest of
 * the module can see it.
 */
internal val ViewerForeground = Color.White
/**
 * Translucent black fill behind the close button and the image counter.
 */
private val ViewerControlBackground = androidx.compose.ui.graphics.Color(0x99000000)
/**
 * Tint for the favorite icon and label once the image is favorited.
 */
private val ViewerFavorite = androidx.compose.ui.graphics.Color(0xFFFFC01A)

/**
 * When currentIndex is outside the list, current is null. Then only the black background and the
 * controls are drawn, and the counter still shows currentIndex + 1 as given.
 */
@Composable
fun ClawChatImagePreview(
    images: List<ClawImageItem>,
    currentIndex: Int,
    actionPolicy: ClawImageEffectiveActionPolicy,
    isFavorited: Boolean,
    isFavoriting: Boolean,
    downloadInFlight: Boolean,
    onBack: () -> Unit,
    onSwipeImage: (Float) -> Unit,
    onShare: () -> Unit,
    onFavorite: () -> Unit,
    onSave: () -> Unit,
) {
    // getOrNull turns an out-of-range index into null instead of throwing.
    val current = images.getOrNull(currentIndex)
    // This falls back to an empty string when current is null, so the remember keys and the
    // painter below always get a non-null URL.
    val previewUrl = current?.previewUrl.orEmpty()
    // Holds the ratio measured when loading succeeds. It is keyed on previewUrl, so moving to
    // another image starts again from null instead of keeping the last image's ratio.
    val loadedRatioState = remember(previewUrl) { mutableStateOf<Float?>(null) }
    // The observer is remembered per URL, so it writes into the state holder for that same URL. A
    // missing width or height is passed on as 0, and previewAspectRatio decides what that gives.
    val loadObserver = remember(previewUrl) {
        CozeImageLoadObserver { event ->
            if (event is CozeImageLoadEvent.Succeeded) {
                loadedRatioState.value = previewAspectRatio(
                    event.widthPx ?: 0,
                    event.heightPx ?: 0,
                )
            }
        }
    }
    // The painter may be null, which is why every use below goes through a safe call.
    val previewPainter = rememberCozeImagePainter(
        url = previewUrl,
        observer = loadObserver,
    )
    // The first non-null source wins: the item's own ratio, then the ratio from the load event,
    // then the painter's intrinsic size. Zero, negative, infinite and NaN (unspecified) sizes are
    // turned down. A 1080 by 1920 intrinsic size gives 0.5625.
    val aspectRatio = current?.previewAspectRatio() ?: loadedRatioState.value
        ?: previewPainter
            ?.intrinsicSize
            ?.let { size ->
                if (size.width > 0f && size.height > 0f && size.width.isFinite() && size.height.isFinite()) {
                    size.width / size.height
                } else {
                    null
                }
            }
    // The same modifier goes on both the sized branch and the fallback image, so swiping works
    // either way.
    val swipeGestureModifier = rememberClawChatImageGestureModifier(
        imageKey = previewUrl,
        imageCount = images.size,
        onSwipeImage = onSwipeImage,
    )
    // The root's accessibility description comes from the helper at the bottom, which clamps the
    // index. The counter's text does not clamp it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .disableCozePageBackGesture()
            .testTag("claw-chat-image-preview-root")
            .semantics { contentDescription = clawChatImagePreviewDescription(currentIndex, images.size) }
            .background(Color.Black),
    ) {
        if (current != null) {
            if (aspectRatio != null) {
                // Letterboxes the image by hand, so the inner Box matches the drawn image exactly
                // and the watermark is placed against the image, not the screen.
                BoxWithConstraints(
                    Modifier
                        .fillMaxSize()
                        .then(swipeGestureModifier),
                ) {
                    // Dividing Dp by Dp gives a plain Float ratio. Example: a 400 by 800 dp
                    // container gives 0.5.
                    val containerRatio = maxWidth / maxHeight
                    // An image wider than the container fills the width: ratio 1.5 gives 400 by
                    // about 266.7 dp. A narrower one fills the height: ratio 0.25 gives 200 by 800
                    // dp.
                    val contentWidth = if (aspectRatio >= containerRatio) maxWidth else maxHeight * aspectRatio
                    val contentHeight = if (aspectRatio >= containerRatio) maxWidth / aspectRatio else maxHeight
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(contentWidth, contentHeight),
                    ) {
                        // If the ratio came from the item but the painter is null, the box stays
                        // empty apart from any watermark.
                        previewPainter?.let { painter ->
                            Image(
                                painter = painter,
                                contentDescription = current.name,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit,
                            )
                        }
                        // The watermark shows if the policy forces it or the item is flagged as AI
                        // generated. Its inset is 2 percent and its width 15 percent of the
                        // content, with a fixed width-to-height ratio. For 400 dp of content
                        // width, the inset is 8 dp and the width 60 dp.
                        if (actionPolicy.showsAiWatermark || current.isAiGenerated) {
                            ClawImagePreviewAiWatermark(
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(
                                        start = contentWidth * 0.02f,
                                        top = contentHeight * 0.02f,
                                    )
                                    .width(contentWidth * 0.15f)
                                    .aspectRatio(2.2738094f),
                            )
                        }
                    }
                }
            } else {
                // Used when no ratio is known yet. It fills the whole screen with Fit scaling and
                // an empty trailing content block.
                CozeImage(
                    url = current.previewUrl,
                    contentDescription = current.name,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(swipeGestureModifier),
                    scale = ContentScale.Fit,
                ) {}
            }
        }

        // Top control bar, kept below the status bar.
        Box(
            Modifier
                .fillMaxWidth()
                .cozeStatusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .align(Alignment.TopCenter),
        ) {
            ViewerCloseButton(onBack, Modifier.align(Alignment.TopStart))

            // The counter appears only with two or more images and shows a 1-based position.
            if (images.size > 1) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .testTag("claw-chat-image-preview-counter")
                        .semantics {
                            contentDescription = "第 ${currentIndex + 1} 张，共 ${images.size} 张"
                        },
                    color = ViewerControlBackground,
                    shape = RoundedCornerShape(999.dp),
                ) {
                    Text(
                        text = "${currentIndex + 1}/${images.size}",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = ViewerForeground,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }

            // Share and favorite are stacked at the top right, 20 dp apart.
            Column(
                modifier = Modifier.align(Alignment.TopEnd),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (actionPolicy.canShare) {
                    ViewerSideAction(CozeIcons.share, "分享", "分享图片", onClick = onShare)
                }
                // Favorite also needs a non-blank fileUri. A null current counts as blank, so the
                // action is hidden.
                if (actionPolicy.canFavorite && !current?.fileUri.isNullOrBlank()) {
                    ViewerSideAction(
                        icon = when {
                            // isFavoriting is checked before isFavorited, so the loader icon shows
                            // while a request is pending even when the image is already favorited.
                            isFavoriting -> CozeIcons.loaderCircle
                            isFavorited -> CozeIcons.starFilled
                            else -> CozeIcons.star
                        },
                        label = "收藏",
                        contentDescription = "收藏图片",
                        stateDescription = when {
                            isFavoriting -> "收藏中"
                            isFavorited -> "已收藏"
                            else -> "未收藏"
                        },
                        onClick = onFavorite,
                        tint = if (isFavorited) ViewerFavorite else ViewerForeground,
                        enabled = !isFavoriting,
                    )
                }
            }
        }

        // While downloadInFlight is true, the save bar swaps to a loader icon and "saving" text
        // and turns down clicks.
        if (actionPolicy.canDownload) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .testTag("claw-chat-image-preview-save")
                        .semantics {
                            contentDescription = if (downloadInFlight) "保存图片中" else "保存图片"
                        }
                        .cozeClickable(enabled = !downloadInFlight, role = Role.Button, onClick = onSave),
                    color = CozeTokens.Palette.Base.primary,
                    shape = RoundedCornerShape(999.dp),
                    elevation = 4.dp,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Icon(
                            imageVector = if (downloadInFlight) CozeIcons.loaderCircle else CozeIcons.download,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = ViewerForeground,
                        )
                        Text(
                            text = if (downloadInFlight) "保存中" else "保存",
                            modifier = Modifier.padding(start = 6.dp),
                            color = ViewerForeground,
                            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The test tag is built from the label. The semantics sit on the whole column, so the icons have
 * null descriptions, and stateDescription is set only when one is given.
 */
@Composable
private fun ViewerSideAction(
    icon: ImageVector,
    label: String,
    contentDescription: String,
    stateDescription: String? = null,
    onClick: () -> Unit,
    tint: Color = ViewerForeground,
    enabled: Boolean = true,
) {
    Column(
        modifier = Modifier
            .testTag(ClawChatImagePreviewTestTags.sideAction(label))
            .semantics {
                this.contentDescription = contentDescription
                if (stateDescription != null) this.stateDescription = stateDescription
            }
            .cozeClickable(enabled = enabled, role = Role.Button, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box(modifier = Modifier.size(24.dp)) {
            // Dark copy of the icon shifted down, used as a drop shadow.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .offset(y = 2.dp),
                tint = Color.Black.copy(alpha = 0.62f),
            )
            // Drawn after the shadow copy, so it sits on top of it in the same 24 dp box.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = tint,
            )
        }
        // The label uses the same tint as the icon, with a soft dark text shadow offset 2 px
        // downward.
        Text(
            text = label,
            color = tint,
            style = CozeTokens.Typography.xs12.copy(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.6f),
                    offset = Offset(0f, 2f),
                    blurRadius = 10f,
                ),
            ),
        )
    }
}

/**
 * A 32 dp translucent circle. The cross is drawn on a Canvas instead of with an icon.
 */
@Composable
private fun ViewerCloseButton(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier
            .size(32.dp)
            .testTag("claw-chat-image-preview-close")
            .semantics { contentDescription = "关闭图片预览" }
            .cozeClickable(role = Role.Button, onClick = onBack),
        color = ViewerControlBackground,
        shape = CircleShape,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Canvas(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The stroke scales with the canvas: 1.54 for every 24 units of the smaller side.
                // On a 32-unit canvas, the inset is 8 and end is 24, so the lines run from (8,8)
                // to (24,24) and from (24,8) to (8,24).
                val stroke = 1.54f * size.minDimension / 24f
                val inset = size.minDimension * 0.25f
                val end = size.minDimension - inset
                drawLine(
                    color = ViewerForeground,
                    start = Offset(inset, inset),
                    end = Offset(end, end),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round,
                )
                drawLine(
                    color = ViewerForeground,
                    start = Offset(end, inset),
                    end = Offset(inset, end),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}

/**
 * An empty or negative count gives the "no images" text. Otherwise the index is clamped, so index
 * 5 with 3 items reads as 3 of 3. The early check also keeps coerceIn from getting a range that
 * ends below 0.
 */
private fun clawChatImagePreviewDescription(currentIndex: Int, itemCount: Int): String =
    if (itemCount <= 0) "图片预览，暂无图片" else "图片预览，第 ${currentIndex.coerceIn(0, itemCount - 1) + 1} 张，共 $itemCount 张"
