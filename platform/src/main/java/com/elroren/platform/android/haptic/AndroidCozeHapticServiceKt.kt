/*
 * Maps each haptic type to a predefined vibration effect and to a duration in milliseconds; the
 * JvmName fixes the Java class name that holds these top-level functions.
 */
@file:JvmName("AndroidCozeHapticServiceKt")

package com.elroren.platform.android.haptic

import android.os.VibrationEffect
import com.elroren.runtime.haptic.CozeHapticType

/**
 * Types share effects in pairs; for example, Success and Error both give a double click.
 */
internal fun CozeHapticType.predefinedEffect(): Int = when (this) {
    CozeHapticType.Light, CozeHapticType.Selection -> VibrationEffect.EFFECT_TICK
    CozeHapticType.Medium, CozeHapticType.Warning -> VibrationEffect.EFFECT_CLICK
    CozeHapticType.Heavy -> VibrationEffect.EFFECT_HEAVY_CLICK
    CozeHapticType.Success, CozeHapticType.Error -> VibrationEffect.EFFECT_DOUBLE_CLICK
}

@Suppress("DEPRECATION")
private fun CozeHapticType.fallbackDurationMillis(): Long = when (this) {
    CozeHapticType.Light, CozeHapticType.Selection -> 10L
    CozeHapticType.Medium, CozeHapticType.Warning, CozeHapticType.Success -> 20L
    CozeHapticType.Heavy, CozeHapticType.Error -> 30L
}
