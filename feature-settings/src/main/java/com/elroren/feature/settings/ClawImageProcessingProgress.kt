package com.elroren.feature.settings

import kotlin.math.roundToInt

internal const val CLAW_IMAGE_PROGRESS_IDLE = 0f
internal const val CLAW_IMAGE_PROGRESS_AFTER_SUBMIT = 0.90f
internal const val CLAW_IMAGE_PROGRESS_COMPLETE = 1f

/**
 * One percentage point per call, so going from idle to 0.90 takes 90 calls.
 */
internal const val CLAW_IMAGE_PROGRESS_ANIMATION_STEP = 0.01f
internal const val CLAW_IMAGE_PROGRESS_TO_SUBMIT_STEP_MS = 330L
internal const val CLAW_IMAGE_COMPLETION_ANIMATION_STEPS = 10
internal const val CLAW_IMAGE_COMPLETION_ANIMATION_MS = 1500L
internal const val CLAW_IMAGE_COMPLETION_PROGRESS_HOLD_MS = 250L

/**
 * Clamps before rounding, e.g. 0.456 gives 46, and -0.1 gives 0.
 */
internal fun clawImageProcessingProgressPercent(progress: Float): Int =
    (progress.coerceIn(0f, 1f) * 100).roundToInt()

// Advances by one animation step without overshooting the target.
internal fun nextClawImageProcessingProgress(progress: Float, target: Float): Float =
    when {
        // When progress is already past the target, this snaps it back down to the target.
        progress >= target -> target
        else -> (progress + CLAW_IMAGE_PROGRESS_ANIMATION_STEP).coerceAtMost(target)
    }

// Progress always starts from idle, whether or not a task was submitted.
internal fun initialClawImageProcessingProgress(hasSubmittedTask: Boolean): Float =
    CLAW_IMAGE_PROGRESS_IDLE
