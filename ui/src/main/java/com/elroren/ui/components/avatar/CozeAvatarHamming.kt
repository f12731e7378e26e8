/*
 * Precomputes, for each target pixel along one axis, the run of source pixels that feed it and
 * their weights, using a Hamming-windowed sinc kernel. When downscaling, the kernel widens by the
 * scale factor so each output covers a wider source span. Near-zero edge weights are trimmed and
 * the rest are divided by the full weight sum.
 */
package com.elroren.ui.components.avatar

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

internal fun cozeAvatarHammingContributions(
    sourceSize: Int,
    targetSize: Int,
): List<CozeAvatarResampleContribution> {
    require(sourceSize > 0)
    require(targetSize > 0)

    val scale = sourceSize.toDouble() / targetSize.toDouble()
    val filterScale = max(1.0, scale)
    return List(targetSize) { targetIndex ->
        val sourceCenter = ((targetIndex + 0.5) * scale) - 0.5
        val start = max(0, floor(sourceCenter - filterScale).toInt() + 1)
        val end = min(sourceSize - 1, floor(sourceCenter + filterScale).toInt())
        val weights = FloatArray(end - start + 1)
        var weightSum = 0.0

        for (sourceIndex in start..end) {
            val value = cozeAvatarHammingKernel((sourceIndex - sourceCenter) / filterScale)
            weights[sourceIndex - start] = value.toFloat()
            weightSum += value
        }

        var firstNonZero = 0
        var lastNonZero = weights.lastIndex
        // Both loops stop when the indices meet, so at least one weight always survives trimming.
        while (firstNonZero < lastNonZero && abs(weights[firstNonZero]) < 1.0e-7f) {
            firstNonZero += 1
        }
        while (lastNonZero > firstNonZero && abs(weights[lastNonZero]) < 1.0e-7f) {
            lastNonZero -= 1
        }

        CozeAvatarResampleContribution(
            firstSourceIndex = start + firstNonZero,
            weights = weights.copyOfRange(firstNonZero, lastNonZero + 1).also { normalized ->
                if (abs(weightSum) > 1.0e-12) {
                    for (index in normalized.indices) {
                        normalized[index] = (normalized[index] / weightSum).toFloat()
                    }
                }
            },
        )
    }
}

/**
 * Returns 0 outside (-1, 1). Otherwise it returns sinc(πx) times the Hamming window 0.54 +
 * 0.46·cos(πx), and the sinc is taken as 1 near zero to avoid 0/0.
 */
private fun cozeAvatarHammingKernel(value: Double): Double {
    val absValue = abs(value)
    if (absValue >= 1.0) return 0.0
    val sinc = if (absValue < 1.0e-12) {
        1.0
    } else {
        val x = PI * absValue
        sin(x) / x
    }
    return sinc * (0.54 + (0.46 * cos(PI * absValue)))
}
