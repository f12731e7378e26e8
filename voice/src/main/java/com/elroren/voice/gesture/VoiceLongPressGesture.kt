package com.elroren.voice.gesture

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.voice.VoiceInputContextValue

/** 语音长按手势 */
@Composable
fun Modifier.voiceLongPress(
    ctx: VoiceInputContextValue,
    options: VoiceLongPressOptions = VoiceLongPressOptions(),
): Modifier {
    // The config is rebuilt only when ctx or options change. splitZoneRef reads the store each
    // time it is called, so it sees the current value.
    val config = remember(ctx, options) {
        LongPressGestureConfig(
            longPressDelay = ctx.longPressDelay,
            disabled = options.disabled || ctx.disabled,
            onLongPress = ctx.triggerLongPress,
            canStart = options.canStart,
            onMove = ctx.triggerMove,
            onRelease = ctx.triggerRelease,
            splitZoneRef = { ctx.store.currentState.splitZoneRef },
        )
    }
    return longPressGesture(config)
}
