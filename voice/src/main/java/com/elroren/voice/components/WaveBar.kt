/*
 * Draws a centered row of thin rounded bars that pulse between per-bar heights while voice is
 * active, and ease back to a flat 4dp height otherwise. WaveBar listens to the manager's state
 * only while hasVoice is true, and it turns that state into one active flag that it passes to
 * every bar. Each bar runs its own looping height animation, which restarts whenever that flag
 * changes and starts after the bar's own delay.
 */
package com.elroren.voice.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.voice.managers.WaveManager
import com.elroren.voice.managers.WaveState
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * Lower bound in dp for a bar's trough height, applied after scaling maxH by MIN_H_RATIO.
 */
const val MIN_H = 2
const val MIN_H_RATIO = 0.3

/**
 * One entry per bar, drawn left to right in list order, so the list size sets how many bars the
 * row shows.
 */
val WaveBars = listOf(
    BarConfig(3, 0.00, 0.60),  BarConfig(5, 0.10, 0.68),  BarConfig(4, 0.20, 0.55),  BarConfig(8, 0.30, 0.72),
    BarConfig(6, 0.40, 0.62),  BarConfig(12, 0.50, 0.58), BarConfig(9, 0.60, 0.70),  BarConfig(7, 0.70, 0.65),
    BarConfig(14, 0.08, 0.68), BarConfig(11, 0.18, 0.55), BarConfig(8, 0.28, 0.72),  BarConfig(18, 0.38, 0.60),
    BarConfig(15, 0.48, 0.65), BarConfig(20, 0.58, 0.58), BarConfig(13, 0.68, 0.70), BarConfig(22, 0.06, 0.62),
    BarConfig(18, 0.16, 0.68), BarConfig(21, 0.26, 0.55), BarConfig(16, 0.36, 0.72), BarConfig(22, 0.46, 0.60),
    BarConfig(19, 0.56, 0.65), BarConfig(17, 0.66, 0.58), BarConfig(22, 0.04, 0.70), BarConfig(16, 0.14, 0.62),
    BarConfig(20, 0.24, 0.68), BarConfig(14, 0.34, 0.55), BarConfig(19, 0.44, 0.72), BarConfig(11, 0.54, 0.60),
    BarConfig(8, 0.64, 0.65),  BarConfig(15, 0.74, 0.58), BarConfig(7, 0.12, 0.70),  BarConfig(12, 0.22, 0.62),
    BarConfig(6, 0.32, 0.68),  BarConfig(8, 0.42, 0.55),  BarConfig(4, 0.52, 0.72),  BarConfig(3, 0.62, 0.60),
)

@Composable
fun WaveBar(
    hasVoice: Boolean = false,
    dimmed: Boolean = false,
    waveManager: WaveManager,
    modifier: Modifier = Modifier,
) {
    // Seeded with the manager's current state and recreated only when a different manager is
    // passed.
    val state = remember(waveManager) { mutableStateOf(waveManager.state) }
    DisposableEffect(hasVoice, waveManager) {
        // With no voice nothing is subscribed and state keeps its last value, but active is still
        // false.
        if (!hasVoice) onDispose {}
        else {
            // Re-read before subscribing so a change since the state was seeded is not missed.
            state.value = waveManager.state
            // addListener returns a remover, which runs on dispose, so a change of hasVoice or
            // manager unsubscribes the old listener first.
            val remove = waveManager.addListener { state.value = it }
            onDispose(remove)
        }
    }
    val active = hasVoice && state.value == WaveState.active
    val color = if (dimmed) CozeTheme.colorScheme.alpha30 else CozeTheme.colorScheme.bg1

    Row(
        modifier.fillMaxWidth().height(24.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WaveBars.forEachIndexed { index, cfg -> WaveBarWave(index, cfg, active, color) }
    }
}

@Composable
private fun WaveBarWave(index: Int, config: BarConfig, hasVoice: Boolean, color: Color) {
    // For example, maxH 22 gives 6.6, rounded to 7; maxH 3 gives 0.9, rounded to 1, so the floor
    // of 2 is used.
    val minH = maxOf(MIN_H, (config.maxH * MIN_H_RATIO).roundToInt()).toFloat()
    // Starts at the 4dp idle height that the inactive branch also returns to.
    val anim = remember(index) { Animatable(4f) }

    // A change of hasVoice cancels the running loop and starts the other branch from the current
    // height.
    LaunchedEffect(hasVoice, config) {
        if (!hasVoice) {
            anim.animateTo(4f, tween(150, easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)))
        } else {
            // delay is in seconds, so 0.30 waits 300 ms, which staggers the bars' phases.
            delay((config.delay * 1000).toLong())
            anim.snapTo(minH)
            // Half a cycle in ms; duration 0.60 gives 300 ms up and 300 ms down.
            val half = (config.duration * 500).toInt()
            val e = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
            // Pulse between the bar's maximum and minimum height until the effect is cancelled.
            while (true) {
                anim.animateTo(config.maxH.toFloat(), tween(half, easing = e))
                anim.animateTo(minH, tween(half, easing = e))
            }
        }
    }

    // The animated value is used directly as the bar's height in dp.
    Box(Modifier.width(3.dp).height(anim.value.dp).background(color, RoundedCornerShape(CozeTokens.Radius.max)))
}
