/*
 * Renders a horizontally scrolling row of cards, one per video-project audio, each with a
 * play/pause button, a seekable progress bar and either the elapsed or total time or an error
 * line. ChatVideoProjectAudioContent owns a row-wide active audio key, prunes it through
 * chatVideoProjectActiveAudioKeyAfterUpdate whenever the list or key changes, and hands it to
 * every ChatVideoProjectAudioCard. Each card builds its own player from the audio's playback
 * source. Playback state comes from a global playback holder when one is provided, or else from
 * the row-local key. The progress bar turns touches into fractions that the card converts into
 * seek positions.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.audio.CozeAudioSystemMediaMetadata
import com.elroren.ui.components.audio.CozeGlobalAudioSource
import com.elroren.ui.components.audio.LocalCozeGlobalAudioPlayback
import com.elroren.ui.components.audio.rememberCozeAudioPlayer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.math.roundToInt

/**
 * Card width used when the row holds exactly one audio and the title is shown; otherwise the
 * narrower card width below applies.
 */
private val VideoProjectAudioSingleCardWidth = 199.5.dp
private val VideoProjectAudioCardWidth = 118.75.dp
private val VideoProjectAudioCardHeight = 74.1.dp
private val VideoProjectAudioPlayButtonSize = CozeTokens.Spacing.app(30)
private val VideoProjectAudioPlayIconSize = CozeTokens.Spacing.app(12)
private val VideoProjectAudioProgressHeight = CozeTokens.Spacing.app(4)
private val VideoProjectAudioProgressTouchHeight = CozeTokens.Spacing.app(16)
private val VideoProjectAudioBadgeSize = CozeTokens.Spacing.app(20)
/**
 * Internal rather than private, so other files in this module can reuse the badge icon size.
 */
internal val VideoProjectAudioBadgeIconSize = CozeTokens.Spacing.app(12)
private val VideoProjectAudioBadgeRadius = CozeTokens.Spacing.app(5)
/**
 * Same RGB as the badge foreground, but with a lower alpha byte, so the badge tile is a
 * translucent tint of its icon colour.
 */
private val VideoProjectAudioBadgeBackground = Color(0x33F189A1)
internal val VideoProjectAudioBadgeForeground = Color(0xFFF189A1)
private val VideoProjectAudioTitleMaxWidth = 90.dp

/**
 * Horizontal scrolling content for video project audio.
 */
@Composable
fun ChatVideoProjectAudioContent(
    audios: List<ChatVideoProjectAudio>,
) {
    // Key of the card this row considers active in local mode; null means no card owns playback.
    val activeAudioKey = remember { mutableStateOf<String?>(null) }
    // Restarts on any change to the list or the key and clears a key that no longer matches an
    // item. The key is only written when it changes.
    LaunchedEffect(audios, activeAudioKey.value) {
        val nextKey = chatVideoProjectActiveAudioKeyAfterUpdate(
            activeAudioKey = activeAudioKey.value,
            audios = audios,
        )
        if (nextKey != activeAudioKey.value) activeAudioKey.value = nextKey
    }
    // Compose 1.7 has no WindowInfo.containerSize: the window width comes from the configuration.
    val windowWidthPx = with(LocalDensity.current) { androidx.compose.ui.platform.LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
    // Absolute left edge of this row in window coordinates.
    var screenLeftPx by remember { mutableStateOf(0) }
    // The row is measured from its left edge to the right edge of the window; the page back
    // gesture is disabled over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { screenLeftPx = it.positionInWindow().x.roundToInt().coerceAtLeast(0) },
    ) {
        // The row may be wider than its parent, so it can scroll out to the window's right edge
        // while the parent keeps its normal width.
        LazyRow(
            modifier = Modifier
                .disableCozePageBackGesture(true)
                .layout { measurable, constraints ->
                    val widthPx = if (windowWidthPx > 0) {
                        (windowWidthPx - screenLeftPx).coerceAtLeast(0)
                    } else {
                        // Falls back to the incoming max width when the window width is unknown
                        // (zero), so the row then behaves like an ordinary fillMaxWidth row.
                        constraints.maxWidth
                    }
                    // Forces an exact width; for example, a 1080 px window with screenLeftPx 48
                    // measures the row at 1032 px even if the parent allows only 984 px.
                    val placeable = measurable.measure(
                        constraints.copy(minWidth = widthPx, maxWidth = widthPx),
                    )
                    // Reports only the parent's max width, so siblings and the parent lay out as
                    // usual while the wider content overflows to the right.
                    layout(width = constraints.maxWidth, height = placeable.height) {
                        placeable.placeRelative(0, 0)
                    }
                },
            contentPadding = PaddingValues(
                start = 0.dp,
                top = 0.dp,
                end = CozeTokens.Spacing.app(16),
                bottom = 0.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // Item keys come from playbackKey(index), the same value the active key is compared
            // against, so a card keeps its remembered state while its key is stable.
            itemsIndexed(
                items = audios,
                key = { index, audio -> audio.playbackKey(index) },
            ) { index, audio ->
                ChatVideoProjectAudioCard(
                    audio = audio,
                    index = index,
                    showTitle = audios.size == 1,
                    activeAudioKey = activeAudioKey.value,
                    onActiveAudioKeyChange = { activeAudioKey.value = it },
                )
            }
        }
    }
}

/**
 * Returns the active key unchanged only if some audio, paired with its index, still produces that
 * key; a null key, an empty list or a vanished key all yield null.
 */
fun chatVideoProjectActiveAudioKeyAfterUpdate(
    activeAudioKey: String?,
    audios: List<ChatVideoProjectAudio>,
): String? {
    // withIndex is needed because playbackKey takes the item's position, matching how the row
    // builds its item keys.
    if (activeAudioKey == null || audios.withIndex().none { (index, audio) -> audio.playbackKey(index) == activeAudioKey }) return null
    return activeAudioKey
}

@Composable
internal fun ChatVideoProjectAudioCard(
    audio: ChatVideoProjectAudio,
    index: Int,
    showTitle: Boolean,
    activeAudioKey: String?,
    onActiveAudioKeyChange: (String?) -> Unit,
) {
    // Recomputed when the audio or its position changes. It is also prefixed with "chat-audio:" to
    // form the global source key.
    val audioKey = remember(audio, index) { audio.playbackKey(index) }
    // The same string serves as the player's source key and its URL; a blank source gives the
    // player no source and makes canPlay false.
    val source = remember(audio) { audio.playbackSource() }
    val title = audio.name.ifBlank { "音频 ${index + 1}" }
    val globalPlayback = LocalCozeGlobalAudioPlayback.current
    val player = rememberCozeAudioPlayer(
        sourceKey = source,
        metadata = CozeAudioSystemMediaMetadata(
            title = title,
            artist = "扣子",
        ),
        source = source.takeIf { it.isNotBlank() }?.let { playbackUrl ->
            CozeGlobalAudioSource(
                key = "chat-audio:$audioKey",
                url = playbackUrl,
                title = title,
                fallbackDurationMillis = audio.durationMs,
            )
        },
    )
    // Both flags are reset whenever the source changes, so a new source starts with no error and
    // no pending play request.
    val hadPlaybackError = remember(source) { mutableStateOf(false) }
    val playThisTrackRequested = remember(source) { mutableStateOf(false) }
    val canPlay = audio.status == ChatVideoProjectMediaStatus.Succeeded && source.isNotBlank()
    // The "chat-audio:" prefix here must match the key given to CozeGlobalAudioSource above, or no
    // card would ever count as active under global playback.
    val isActiveAudio = if (globalPlayback != null) {
        globalPlayback.activeKey == "chat-audio:$audioKey"
    } else {
        activeAudioKey == audioKey
    }
    // Prefers the player's reported duration; if that is not positive, uses the audio's stored
    // duration floored at 0, so -1 becomes 0.
    val durationMs = player.durationMillis
        .takeIf { duration -> duration > 0L }
        ?: audio.durationMs.coerceAtLeast(0L)
    // Keeps the position within the duration: 5000 ms played of a 4000 ms track shows 4000, and a
    // zero duration pins the position to 0.
    val currentPositionMs = player.currentPositionMillis.coerceIn(0L, durationMs.coerceAtLeast(0L))
    val mediaErrorCount = player.playbackErrorCount
    // Local-mode exclusivity: when another card takes the row key, this card pauses if it is still
    // playing. With global playback this effect does nothing.
    LaunchedEffect(activeAudioKey, audioKey) {
        if (globalPlayback == null && !isActiveAudio && player.isPlaying) {
            playThisTrackRequested.value = false
            player.pause()
        }
    }
    // Reacts to a player error only if this card asked to play. It then shows the load-error text
    // and gives up the row key if it held it.
    LaunchedEffect(mediaErrorCount, playThisTrackRequested.value) {
        if (playThisTrackRequested.value && player.playbackErrorCount > 0) {
            playThisTrackRequested.value = false
            hadPlaybackError.value = true
            if (isActiveAudio) onActiveAudioKeyChange(null)
        }
    }
    // A failed generation status takes precedence over a playback error. Either text replaces the
    // whole progress row.
    val errorText = when {
        audio.status == ChatVideoProjectMediaStatus.Failed -> audio.errorMessage.ifBlank { "生成失败" }
        hadPlaybackError.value -> audio.errorMessage.ifBlank { "音频加载失败" }
        else -> null
    }
    // Before playback moves past 0 the label shows the total length, for example 65000 ms, instead
    // of a zero position.
    val displayedPositionMs = currentPositionMs.takeIf { it > 0L } ?: durationMs

    Surface(
        modifier = Modifier
            .width(if (showTitle) VideoProjectAudioSingleCardWidth else VideoProjectAudioCardWidth)
            .height(VideoProjectAudioCardHeight),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.ivoryYellow1,
        border = BorderStroke(1.dp, CozeTheme.colorScheme.border2),
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.app(12)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    VideoProjectAudioBadge()
                    if (showTitle) {
                        Text(
                            modifier = Modifier.width(VideoProjectAudioTitleMaxWidth),
                            text = audio.name.ifBlank { "音频 ${index + 1}" },
                            color = CozeTheme.colorScheme.text2,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 20.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                ChatVideoProjectPlayButton(
                    modifier = Modifier.clickable(enabled = canPlay) {
                        if (!canPlay) return@clickable
                        // A tap while playing acts as pause and releases the row key only when
                        // this card owns it.
                        if (player.isPlaying) {
                            playThisTrackRequested.value = false
                            player.pause()
                            if (isActiveAudio) onActiveAudioKeyChange(null)
                            return@clickable
                        }
                        // The play request is recorded and the key claimed before play(), so in
                        // local mode other cards pause. A play() that reports not started undoes
                        // both and shows the error.
                        playThisTrackRequested.value = true
                        hadPlaybackError.value = false
                        onActiveAudioKeyChange(audioKey)
                        val started = player.play()
                        if (!started) {
                            playThisTrackRequested.value = false
                            hadPlaybackError.value = true
                            onActiveAudioKeyChange(null)
                        }
                    },
                    size = VideoProjectAudioPlayButtonSize,
                    iconWidth = VideoProjectAudioPlayIconSize,
                    iconHeight = VideoProjectAudioPlayIconSize,
                    containerColor = CozeTheme.colorScheme.yellowLow1,
                    contentColor = CozeTheme.colorScheme.yellowLow3,
                    imageVector = if (player.isPlaying) CozeIcons.pause else CozeIcons.playFilled,
                    contentDescription = if (player.isPlaying) "暂停音频" else "播放音频",
                )
            }
            if (errorText != null) {
                Text(
                    text = errorText,
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            } else {
                // Seeking is allowed only for a playable audio, with an available player and a
                // known positive duration.
                val progressEnabled = canPlay && player.isAvailable && durationMs > 0L
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Fractions from the bar are mapped against the same clamped durationMs used
                    // for the displayed progress.
                    VideoProjectAudioProgressBar(
                        progress = videoProjectAudioProgress(
                            positionMillis = currentPositionMs,
                            durationMillis = durationMs,
                        ),
                        enabled = progressEnabled,
                        onSeekFraction = { fraction ->
                            val target = videoProjectAudioPositionForFraction(
                                durationMillis = durationMs,
                                fraction = fraction,
                            )
                            player.seekTo(target)
                        },
                        modifier = Modifier.weight(1f),
                    )
                    Text(
                        text = formatVideoProjectAudioDuration(displayedPositionMs),
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
        }
    }
}

@Composable
private fun VideoProjectAudioProgressBar(
    progress: Float,
    enabled: Boolean,
    onSeekFraction: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The gesture block restarts only when enabled changes, so it reads the latest callback
    // through this state rather than the lambda captured when it started.
    val latestOnSeek = rememberUpdatedState(onSeekFraction)
    val clamped = progress.coerceIn(0f, 1f)
    Box(
        modifier = modifier
            .height(VideoProjectAudioProgressTouchHeight)
            .disableCozePageBackGesture()
            .pointerInput(enabled) {
                // With seeking disabled the block returns without listening; because enabled is
                // the pointerInput key, enabling it later starts a fresh block.
                if (!enabled) return@pointerInput
                awaitEachGesture {
                    // Seek to the touched fraction of the bar, then follow horizontal drags.
                    val down = awaitFirstDown()
                    // Down and drag events are marked consumed, so parent handlers that respect
                    // consumption, such as the row's scrolling, do not also react.
                    down.consume()
                    val widthPx = size.width.toFloat()
                    // A bar with no width can't map a touch to a fraction, so the gesture is
                    // dropped before dividing.
                    if (widthPx <= 0f) return@awaitEachGesture
                    // A touch at x = 150 on a 300 px bar seeks to 0.5; positions past either end
                    // are clamped to 0 or 1.
                    latestOnSeek.value((down.position.x / widthPx).coerceIn(0f, 1f))
                    horizontalDrag(down.id) { change ->
                        change.consume()
                        latestOnSeek.value((change.position.x / widthPx).coerceIn(0f, 1f))
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // Full-width background track; the filled part below is drawn over it from the start edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(VideoProjectAudioProgressHeight)
                .background(CozeTokens.Palette.Alpha.white20, CircleShape),
        )
        // At zero progress only the track is drawn; otherwise the fill spans the clamped fraction
        // of the width.
        if (clamped > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(clamped)
                    .height(VideoProjectAudioProgressHeight)
                    .background(CozeTokens.Palette.Base.primary, CircleShape),
            )
        }
    }
}

@Composable
private fun VideoProjectAudioBadge() {
    // Small rounded tile with a play icon, shown before the title whether or not the title is
    // visible.
    Surface(
        modifier = Modifier.size(VideoProjectAudioBadgeSize),
        shape = RoundedCornerShape(VideoProjectAudioBadgeRadius),
        color = VideoProjectAudioBadgeBackground,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                CozeIcons.playFilled,
                contentDescription = null,
                modifier = Modifier.size(VideoProjectAudioBadgeIconSize),
                tint = VideoProjectAudioBadgeForeground,
            )
        }
    }
}
