/*
 * Provides whether image animation is paused as a composition local; without a provider it reads a
 * shared state that stays false.
 */
package com.elroren.ui.image

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

private val NeverPauseCozeImageAnimation: State<Boolean> = mutableStateOf(false)

internal val LocalCozeImageAnimationPaused: ProvidableCompositionLocal<State<Boolean>> =
  staticCompositionLocalOf { NeverPauseCozeImageAnimation }
