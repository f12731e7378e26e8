/*
 * Defines the composer's motion values: cubic-bezier easing curves and tween factories that pair
 * each curve with a fixed duration in milliseconds. The factories are generic, so any animated
 * value type can use them.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween

/**
 * Single source of semantics for composer motion:
 *
 * - Standard movement / state layout: `cubic-bezier(0.2, 0, 0, 1)` ([ComposerStandardEasing])
 * - Enter: `cubic-bezier(0.2, 0, 0, 1)` ([ComposerEmphasizedEasing])
 * - Exit: `cubic-bezier(0.4, 0, 1, 1)` ([ComposerExitEasing])
 */
val ComposerEmphasizedEasing: CubicBezierEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/**
 * Uses the same control points as the emphasized curve, so enter and state changes share one shape
 * and differ only in duration.
 */
val ComposerStandardEasing: CubicBezierEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

val ComposerExitEasing: CubicBezierEasing = CubicBezierEasing(0.4f, 0f, 1f, 1f)

fun <T> composerEnterTransition(): FiniteAnimationSpec<T> =
    tween(durationMillis = 300, easing = ComposerEmphasizedEasing)

fun <T> composerExitTransition(): FiniteAnimationSpec<T> =
    tween(durationMillis = 200, easing = ComposerExitEasing)

fun <T> composerStateTransition(): FiniteAnimationSpec<T> =
    tween(durationMillis = 150, easing = ComposerStandardEasing)

/**
 * This is the shortest spec, at 100 ms.
 */
fun <T> composerFeedbackTransition(): FiniteAnimationSpec<T> =
    tween(durationMillis = 100, easing = ComposerStandardEasing)
