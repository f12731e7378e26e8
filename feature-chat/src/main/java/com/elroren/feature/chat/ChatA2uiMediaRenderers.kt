/*
 * Renders the chat's A2UI media components (images, audio players, embedded video and QR codes)
 * from a JSON component plus an optional data model. Each entry point builds a presentation from
 * the JSON and returns without drawing when that yields null or an empty URL. URLs then pass
 * through the ambient transformer and, for images and audio, an asynchronous resolver. Audio uses
 * the app-wide playback from LocalCozeGlobalAudioPlayback when one is provided, keyed by a
 * playback key. Otherwise it uses a per-item player that registers with a shared playback owner.
 * Both audio paths feed the same control row and seekable progress bar.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.audio.CozeAudioSystemMediaMetadata
import com.elroren.ui.components.audio.CozeGlobalAudioSource
import com.elroren.ui.components.audio.CozeGlobalAudioSourceType
import com.elroren.ui.components.audio.LocalCozeGlobalAudioPlayback
import com.elroren.ui.components.audio.rememberCozeAudioPlayer
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.pluginPanelIconVector
import com.elroren.ui.image.CozeImageLoadEvent
import com.elroren.ui.image.CozeImageLoadObserver
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.presentation.EmbeddedVideoContent
import kotlinx.coroutines.CancellationException

internal val ChatA2uiAudioControlButtonSize = 28.dp

internal val ChatA2uiAudioControlIconSize = 20.dp

internal val ChatA2uiAudioControlGap = 10.dp

internal val ChatA2uiAudioTopPadding = 10.dp

internal val ChatA2uiAudioProgressHeight = 6.dp

internal val ChatA2uiAudioProgressMinWidth = 80.dp

/**
 * Vertical hit area of the progress bar, taller than the 6 dp track so the thin bar is easier to
 * touch and drag.
 */
internal val ChatA2uiAudioProgressTouchHeight = 24.dp

/**
 * Shown by ChatA2uiVideo in place of the player after EmbeddedVideoContent reports an error.
 */
internal const val ChatA2uiVideoLoadFailureText = "视频暂时无法加载"

@Composable
internal fun ChatA2uiImage(
    component: SimpleJsonValue.ObjectValue,
    data: SimpleJsonValue?,
    modifier: Modifier = Modifier
) {
    // A null presentation means the component has no usable image; the fallback lookup returns
    // null for every type, so nothing is drawn.
    val presentation = chatA2uiImagePresentation(component = component, dataModel = data)
    if (presentation == null) {
        chatA2uiMissingMediaFallbackType(componentType = "Image")?.let { fallbackType ->
            ChatA2uiUnsupportedType(type = fallbackType, modifier = modifier)
        }
        return
    }
    val resourceUrlTransformer = LocalChatA2uiResourceUrlTransformer.current
    // The ambient transformer may rewrite the URL; an empty result aborts rendering.
    val originSourceUrl = chatA2uiApplyResourceUrlTransformer(presentation.url, resourceUrlTransformer)
    if (originSourceUrl.isEmpty()) {
        return
    }
    // Keyed on the URL so the vector lookup is redone only when the source changes. A non-null
    // vector is drawn directly as an Image, skipping network loading entirely.
    val inlineIcon = remember(originSourceUrl) {
        pluginPanelIconVector(key = null, payload = originSourceUrl)
    }
    if (inlineIcon != null) {
        Image(
            imageVector = inlineIcon,
            contentDescription = presentation.description.takeIf { it.isNotBlank() },
            modifier = presentation.a2uiImageModifier(modifier = modifier, hasBitmap = true).clip(presentation.a2uiImageShape()),
            contentScale = presentation.a2uiImageContentScale()
        )
        return
    }
    val urlResolver = LocalChatImageUrlResolver.current
    // Starts with the preview-source form of the URL so something can load before the resolver
    // finishes; the effect below replaces it.
    val sourceUrl = remember(originSourceUrl) {
        mutableStateOf(value = chatAttachmentPreviewImageSource(originSourceUrl))
    }
    // Re-runs whenever the URL or resolver changes. A null resolution keeps the current value
    // instead of clearing it, so a failed resolve leaves the preview source on screen.
    LaunchedEffect(originSourceUrl, urlResolver) {
        sourceUrl.value = resolveChatImageRenderUrl(
            sourceUrl = originSourceUrl,
            resolver = urlResolver,
            logger = ::chatA2uiImageLog,
            codeLocationPrefix = "ChatA2uiMediaRenderers.kt:69",
            scene = "a2ui_image"
        ) ?: sourceUrl.value
    }
    val renderPresentation = presentation.copy(url = sourceUrl.value)
    // Keyed on the current render URL, so switching sources resets the loaded flag and the
    // modifier goes back to its not-loaded form until the new image succeeds.
    val isImageLoaded = remember(sourceUrl.value) { mutableStateOf(value = false) }
    val shape = renderPresentation.a2uiImageShape()
    val imageModifier = renderPresentation.a2uiImageModifier(modifier = modifier, hasBitmap = isImageLoaded.value).clip(shape = shape)
    // The observer captures this particular state object; keying on it builds a new observer
    // whenever the flag above is recreated for a new URL.
    val loadObserver = remember(isImageLoaded) {
        CozeImageLoadObserver { event ->
            if (event is CozeImageLoadEvent.Succeeded) {
                isImageLoaded.value = true
            }
        }
    }
    CozeImage(
        url = renderPresentation.url,
        contentDescription = renderPresentation.description.takeIf { it.isNotBlank() },
        modifier = imageModifier,
        scale = renderPresentation.a2uiImageContentScale(),
        observer = loadObserver,
        content = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                shape = shape,
                color = CozeTheme.colorScheme.greyFill1,
                border = BorderStroke(width = 0.5.dp, color = CozeTheme.colorScheme.border2)
            ) {}
        }
    )
}

/**
 * Draws audio controls for one item. With global playback present it delegates to the shared
 * player and returns early; otherwise it drives its own player and coordinates with other items
 * through the playback owner and handle.
 */
@Composable
private fun ChatA2uiAudioPlayer(
    presentation: ChatA2uiMediaPresentation,
    playbackKey: String,
    title: String,
    modifier: Modifier
) {
    val globalAudioPlayback = LocalCozeGlobalAudioPlayback.current
    if (globalAudioPlayback != null) {
        // Rebuilt only when URL, key or title change, so the same source instance is passed to
        // play() across recompositions.
        val source = remember(presentation.url, playbackKey, title) {
            // Meeting keys get a fixed album label and the Meeting source type; all other keys use
            // an empty album and the Audio type.
            val isMeetingAudio = isChatA2uiMeetingPlaybackKey(playbackKey)
            CozeGlobalAudioSource(
                key = playbackKey,
                url = presentation.url,
                title = title,
                album = if (isMeetingAudio) {
                    "旁听录音"
                } else {
                    ""
                },
                sourceType = if (isMeetingAudio) {
                    CozeGlobalAudioSourceType.Meeting
                } else {
                    CozeGlobalAudioSourceType.Audio
                }
            )
        }
        // Only the item whose key matches the global active key shows real duration and position;
        // every other item reports 0 and thus an empty progress bar.
        val isActivePlayback = globalAudioPlayback.activeKey == playbackKey
        val durationMillis = globalAudioPlayback.durationMillis.takeIf { isActivePlayback } ?: 0L
        val positionMillis = globalAudioPlayback.currentPositionMillis.takeIf { isActivePlayback } ?: 0L
        val isPlaying = isActivePlayback && globalAudioPlayback.isPlaying
        // Disabled whenever visibility is disabled. Otherwise available if this item is the active
        // one and the player says so, or if it merely has a non-blank URL to start.
        val isAvailable = LocalChatA2uiVisibilityDisabled.current.not() &&
            (isActivePlayback && globalAudioPlayback.isAvailable || presentation.url.isNotBlank())
        ChatA2uiAudioControls(
            isPlaying = isPlaying,
            isAvailable = isAvailable,
            progress = chatA2uiMediaProgress(
                positionMillis = positionMillis,
                durationMillis = durationMillis
            ),
            durationMillis = durationMillis,
            onClick = remember(isActivePlayback, globalAudioPlayback, source) {
                {
                    // Pause only when this item is the one playing; in every other case
                    // play(source) is called, which also covers starting this item while another
                    // one is active.
                    if (isActivePlayback && globalAudioPlayback.isPlaying) {
                        globalAudioPlayback.pause()
                    } else {
                        globalAudioPlayback.play(source = source)
                    }
                }
            },
            onSeek = remember(isActivePlayback, globalAudioPlayback, durationMillis) {
                { fraction ->
                    if (isActivePlayback) {
                        globalAudioPlayback.seekTo(
                            positionMillis = chatA2uiMediaPositionForFraction(
                                durationMillis = durationMillis,
                                fraction = fraction
                            )
                        )
                    }
                }
            },
            modifier = modifier.fillMaxWidth().padding(top = ChatA2uiAudioTopPadding)
        )
        return
    }

    // Built-in path: the player is keyed by the resolved URL, so a URL change gives a fresh
    // player.
    val builtInAudioPlayer = rememberCozeAudioPlayer(
        sourceKey = presentation.url,
        metadata = CozeAudioSystemMediaMetadata(title = title, artist = "扣子")
    )
    val audioPlaybackOwner = rememberChatA2uiAudioPlaybackOwner()
    val audioPlaybackHandle = remember(playbackKey) { ChatA2uiAudioPlaybackHandle(key = playbackKey) }
    val isVisibilityDisabled = LocalChatA2uiVisibilityDisabled.current
    // Tracks that this item asked to play; reset per URL so a new source starts with no pending
    // request.
    val playbackRequested = remember(presentation.url) { mutableStateOf(value = false) }
    val durationMillis = builtInAudioPlayer.durationMillis.coerceAtLeast(minimumValue = 0L)
    // With a known duration the position is clamped into 0..duration; with an unknown duration (0)
    // only negative positions are clamped.
    val positionMillis = if (durationMillis > 0L) {
        builtInAudioPlayer.currentPositionMillis.coerceIn(minimumValue = 0L, maximumValue = durationMillis)
    } else {
        builtInAudioPlayer.currentPositionMillis.coerceAtLeast(minimumValue = 0L)
    }
    val playbackErrorCount = builtInAudioPlayer.playbackErrorCount
    // Re-runs when the error count or the request flag changes. If a request is pending and the
    // player has reported any error, the request is dropped and the handle released so the owner
    // no longer treats this item as active.
    LaunchedEffect(playbackErrorCount, playbackRequested.value) {
        if (playbackRequested.value && builtInAudioPlayer.playbackErrorCount > 0) {
            playbackRequested.value = false
            audioPlaybackOwner.deactivate(handle = audioPlaybackHandle)
        }
    }
    // Releases the handle when this item leaves composition or the owner or handle instance
    // changes.
    DisposableEffect(audioPlaybackOwner, audioPlaybackHandle) {
        onDispose {
            audioPlaybackOwner.deactivate(handle = audioPlaybackHandle)
        }
    }
    ChatA2uiAudioControls(
        isPlaying = builtInAudioPlayer.isPlaying,
        isAvailable = builtInAudioPlayer.isAvailable && isVisibilityDisabled.not(),
        progress = chatA2uiMediaProgress(positionMillis = positionMillis, durationMillis = durationMillis),
        durationMillis = durationMillis,
        onClick = remember(builtInAudioPlayer, playbackRequested, audioPlaybackOwner, audioPlaybackHandle) {
            {
                if (builtInAudioPlayer.isPlaying) {
                    playbackRequested.value = false
                    builtInAudioPlayer.pause()
                    audioPlaybackOwner.deactivate(handle = audioPlaybackHandle)
                } else {
                    // Registers with the owner before starting, handing it a pause callback for
                    // this player. If play() returns false, the registration and request flag are
                    // rolled back.
                    audioPlaybackOwner.activate(
                        handle = audioPlaybackHandle,
                        pause = { builtInAudioPlayer.pause() }
                    )
                    playbackRequested.value = true
                    if (builtInAudioPlayer.play().not()) {
                        playbackRequested.value = false
                        audioPlaybackOwner.deactivate(handle = audioPlaybackHandle)
                    }
                }
            }
        },
        onSeek = remember(builtInAudioPlayer, durationMillis) {
            { fraction ->
                builtInAudioPlayer.seekTo(
                    positionMillis = chatA2uiMediaPositionForFraction(
                        durationMillis = durationMillis,
                        fraction = fraction
                    )
                )
            }
        },
        modifier = modifier.fillMaxWidth().padding(top = ChatA2uiAudioTopPadding)
    )
}

/**
 * Entry point for audio and video components. Any mediaType other than audio is treated as video
 * for both the fallback type and rendering.
 */
@Composable
internal fun ChatA2uiMedia(
    component: SimpleJsonValue.ObjectValue,
    data: SimpleJsonValue?,
    mediaType: String,
    modifier: Modifier = Modifier
) {
    val fallbackType = when (mediaType) {
        "audio" -> "AudioPlayer"
        else -> "Video"
    }
    val presentation = chatA2uiMediaPresentation(
        component = component,
        mediaType = mediaType,
        dataModel = data
    )
    if (presentation == null) {
        chatA2uiMissingMediaFallbackType(componentType = fallbackType)?.let { missingFallbackType ->
            ChatA2uiUnsupportedType(type = missingFallbackType, modifier = modifier)
        }
        return
    }
    val resourceUrlTransformer = LocalChatA2uiResourceUrlTransformer.current
    val transformedUrl = chatA2uiApplyResourceUrlTransformer(
        url = presentation.url,
        transformer = resourceUrlTransformer
    )
    // Audio URLs need async resolution that starts as an empty string, so on the first frames
    // sourceUrl is empty and nothing renders until the resolver completes.
    val sourceUrl = when (presentation.type) {
        "audio" -> rememberChatA2uiAudioResourceUrl(
            transformedUrl = transformedUrl,
            accountId = chatA2uiAudioResourceAccountId(dataModel = data)
        )
        else -> transformedUrl
    }
    if (sourceUrl.isEmpty()) {
        return
    }
    val renderPresentation = presentation.copy(url = sourceUrl)
    when (renderPresentation.type) {
        "audio" -> ChatA2uiAudioPlayer(
            presentation = renderPresentation,
            playbackKey = chatA2uiAudioPlaybackKey(
                url = presentation.url,
                dataModel = data
            ),
            title = chatA2uiAudioTitle(dataModel = data),
            modifier = modifier
        )

        else -> ChatA2uiVideo(presentation = renderPresentation, modifier = modifier)
    }
}

/**
 * Resolves an audio URL through the ambient resolver and returns the current result; restarts
 * whenever the URL, account id or resolver changes. Returns "" until the first resolution
 * finishes.
 */
@Composable
private fun rememberChatA2uiAudioResourceUrl(
    transformedUrl: String,
    accountId: String?
): String {
    val resourceUrlResolver = LocalChatA2uiResourceUrlResolver.current
    val sourceUrl = produceState(
        initialValue = "",
        key1 = transformedUrl,
        key2 = accountId,
        key3 = resourceUrlResolver
    ) {
        // A null resolver result or any ordinary exception falls back to the transformed URL. A
        // blank result trims to "", which makes ChatA2uiMedia draw nothing.
        value = try {
            resourceUrlResolver.resolve(
                url = transformedUrl,
                accountId = accountId
            )?.trim() ?: transformedUrl
        } catch (failure: CancellationException) {
            // Cancellation is rethrown so restarting or leaving composition cancels the producer
            // instead of being caught as a failure.
            throw failure
        } catch (_: Exception) {
            transformedUrl
        }
    }
    return sourceUrl.value
}

/**
 * Play/pause button plus progress bar. isAvailable gates the button click and the color roles;
 * seeking additionally needs a known positive duration, since fractions are scaled by it.
 */
@Composable
private fun ChatA2uiAudioControls(
    isPlaying: Boolean,
    isAvailable: Boolean,
    progress: Float,
    durationMillis: Long,
    onClick: () -> Unit,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = chatA2uiAudioControlColorRoles(
        isAvailable = isAvailable
    )
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ChatA2uiAudioControlGap)
    ) {
        Surface(
            modifier = Modifier
                .size(ChatA2uiAudioControlButtonSize)
                .clickable(enabled = isAvailable, onClick = onClick),
            shape = RoundedCornerShape(size = CozeTokens.Radius.max),
            color = chatA2uiMediaColor(role = colors.background)
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = if (isPlaying) CozeIcons.pause else CozeIcons.play,
                    contentDescription = if (isPlaying) "暂停" else "播放",
                    modifier = Modifier.size(ChatA2uiAudioControlIconSize),
                    tint = chatA2uiMediaColor(role = colors.foreground)
                )
            }
        }
        ChatA2uiAudioProgressBar(
            progress = progress,
            enabled = isAvailable && durationMillis > 0L,
            onSeek = onSeek,
            modifier = Modifier
                .weight(weight = 1f)
                .widthIn(min = ChatA2uiAudioProgressMinWidth)
        )
    }
}

@Composable
private fun ChatA2uiAudioProgressBar(
    progress: Float,
    enabled: Boolean,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // pointerInput below restarts only when enabled changes, so the gesture loop reads the latest
    // onSeek through this state; without it the loop would keep the callback, and its captured
    // duration, from its first launch.
    val currentOnSeek by rememberUpdatedState(newValue = onSeek)
    Box(
        modifier = modifier
            .height(height = ChatA2uiAudioProgressTouchHeight)
            .disableCozePageBackGesture()
            .pointerInput(enabled) {
                // Disabled bars install no gesture handler at all; changing enabled restarts this
                // block.
                if (enabled.not()) return@pointerInput
                // Seeks to the touched position while the pointer stays down.
                awaitEachGesture {
                    // Each press seeks immediately and keeps seeking on every move until the
                    // pointer lifts. Example: width 200 px, touch at x 50 gives 0.25; dragging to
                    // x -10 clamps to 0.
                    var change = awaitFirstDown()
                    while (change.pressed) {
                        change.consume()
                        // Guards the division before the first layout.
                        if (size.width > 0) {
                            currentOnSeek((change.position.x / size.width).coerceIn(0f, 1f))
                        }
                        // Follows only the pointer that started the gesture; if its change is
                        // missing from an event, the loop stops.
                        change = awaitPointerEvent().changes.firstOrNull { it.id == change.id } ?: break
                    }
                }
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // Full-width track, with the filled portion drawn on top at the clamped progress fraction.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ChatA2uiAudioProgressHeight)
                .background(
                    color = CozeTheme.colorScheme.alphaBlack90,
                    shape = RoundedCornerShape(size = CozeTokens.Radius.max)
                )
        )
        Box(
            modifier = Modifier
                .fillMaxWidth(fraction = progress.coerceIn(minimumValue = 0f, maximumValue = 1f))
                .height(ChatA2uiAudioProgressHeight)
                .background(
                    color = CozeTheme.colorScheme.alphaBlack10,
                    shape = RoundedCornerShape(size = CozeTokens.Radius.max)
                )
        )
    }
}

/**
 * Renders the presentation URL as a QR code inside a fixed 128 dp square.
 */
@Composable
internal fun ChatA2uiQrCode(
    component: SimpleJsonValue.ObjectValue,
    data: SimpleJsonValue?,
    modifier: Modifier = Modifier
) {
    val presentation = chatA2uiQrCodePresentation(
        component = component,
        dataModel = data
    )
    if (presentation == null) {
        chatA2uiMissingMediaFallbackType(componentType = "QRCode")?.let { fallbackType ->
            ChatA2uiUnsupportedType(type = fallbackType, modifier = modifier)
        }
        return
    }
    // fillMaxWidth then wrapContentWidth centers the 128 dp square horizontally within the
    // available width.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentWidth(align = Alignment.CenterHorizontally)
            .size(size = 128.dp),
        shape = RoundedCornerShape(size = CozeTokens.Radius.roundedLg),
        color = chatA2uiMediaColor(role = chatA2uiQrCodeContainerColorRole()),
        border = BorderStroke(width = 4.dp, color = CozeTheme.colorScheme.border2)
    ) {
        CozeQrCode(
            content = presentation.url,
            contentDescription = "二维码",
            modifier = Modifier.fillMaxSize(),
            padding = CozeTokens.Spacing.s1
        )
    }
}

/**
 * Logger passed to the image URL resolver so its messages carry this tag.
 */
private fun chatA2uiImageLog(message: String) {
    chatImagePlatformLog(tag = "ChatA2uiImage", message = message)
}

/**
 * Embedded 16:9 video. Once the player reports an error, the failure text replaces it until the
 * URL changes, which recreates the flag.
 */
@Composable
internal fun ChatA2uiVideo(presentation: ChatA2uiMediaPresentation, modifier: Modifier) {
    val loadFailed = remember(presentation.url) { mutableStateOf(value = false) }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(ratio = 16f / 9f),
        shape = RoundedCornerShape(size = CozeTokens.Radius.roundedLg),
        color = chatA2uiMediaColor(role = chatA2uiVideoCanvasColorRole())
    ) {
        if (loadFailed.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = ChatA2uiVideoLoadFailureText,
                    modifier = Modifier.padding(all = CozeTokens.Spacing.s2),
                    style = CozeTokens.Typography.xs12,
                    color = CozeTheme.colorScheme.text3
                )
            }
        } else {
            EmbeddedVideoContent(
                mediaUrl = presentation.url,
                pageConfig = ::chatA2uiVideoDocumentEmbeddedPageConfig,
                modifier = Modifier.fillMaxSize(),
                onError = { loadFailed.value = true }
            )
        }
    }
}

/**
 * Fraction of playback elapsed for the progress bar, clamped to 0..1. Example: 45000 of 180000 ms
 * gives 0.25; an unknown or zero duration gives 0.
 */
internal fun chatA2uiMediaProgress(positionMillis: Long, durationMillis: Long): Float {
    if (durationMillis <= 0L) {
        return 0f
    }
    return (positionMillis.toFloat() / durationMillis.toFloat()).coerceIn(minimumValue = 0f, maximumValue = 1f)
}

/**
 * Inverse of chatA2uiMediaProgress for seeks. Example: fraction 0.25 of 180000 ms gives 45000;
 * fraction 1.3 clamps to 1 and gives 180000; zero duration always gives 0.
 */
internal fun chatA2uiMediaPositionForFraction(durationMillis: Long, fraction: Float): Long {
    if (durationMillis <= 0L) {
        return 0L
    }
    return (
        durationMillis * fraction.coerceIn(
            minimumValue = 0f,
            maximumValue = 1f
        )
        ).toLong()
}

/**
 * Returns null for every componentType, so callers that receive a null presentation render
 * nothing.
 */
internal fun chatA2uiMissingMediaFallbackType(componentType: String): String? {
    return null
}

/**
 * Chooses the button's background and icon roles from availability; chatA2uiMediaColor resolves
 * them to colors.
 */
internal fun chatA2uiAudioControlColorRoles(isAvailable: Boolean): ChatA2uiAudioControlColorRoles {
    return if (isAvailable) {
        ChatA2uiAudioControlColorRoles(
            background = ChatA2uiMediaColorRole.AudioControlAvailableBackground,
            foreground = ChatA2uiMediaColorRole.AudioControlAvailableForeground
        )
    } else {
        ChatA2uiAudioControlColorRoles(
            background = ChatA2uiMediaColorRole.AudioControlDisabledBackground,
            foreground = ChatA2uiMediaColorRole.AudioControlDisabledForeground
        )
    }
}

/**
 * Role for the video surface behind the embedded player.
 */
internal fun chatA2uiVideoCanvasColorRole(): ChatA2uiMediaColorRole {
    return ChatA2uiMediaColorRole.VideoCanvas
}

/**
 * Role for the QR code surface, resolved to a transparent color so only the border and code are
 * visible.
 */
internal fun chatA2uiQrCodeContainerColorRole(): ChatA2uiMediaColorRole {
    return ChatA2uiMediaColorRole.TransparentContainer
}

/**
 * Maps each role to a theme token. Available and disabled audio roles resolve to the same colors,
 * so unavailability shows through disabled clicking and seeking rather than color.
 */
@Composable
private fun chatA2uiMediaColor(role: ChatA2uiMediaColorRole): Color {
    return when (role) {
        ChatA2uiMediaColorRole.VideoCanvas -> CozeTokens.Palette.Alpha.black5
        ChatA2uiMediaColorRole.AudioControlAvailableBackground -> CozeTheme.colorScheme.alphaBlack90
        ChatA2uiMediaColorRole.AudioControlDisabledBackground -> CozeTheme.colorScheme.alphaBlack90
        ChatA2uiMediaColorRole.AudioControlAvailableForeground -> CozeTheme.colorScheme.text1
        ChatA2uiMediaColorRole.AudioControlDisabledForeground -> CozeTheme.colorScheme.text1
        ChatA2uiMediaColorRole.TransparentContainer -> Color.Transparent
    }
}
