/*
 * Pure helpers for the engine decision: parsing a rollout flag value into an engine and an
 * outcome, choosing between override, emergency and remote decisions, building the IONIC default
 * resolution, and mapping an engine to the string reported for rollout results.
 */
@file:JvmName("ExperienceResolverKt")

package com.elroren.experience

import com.elroren.launcher.AppExperienceOverride

const val ANDROID_KMP_ROLLOUT_KEY = "app_kmp_rollout_android"
const val KMP_ROLLOUT_RESULT_EVENT = "app_kmp_rollout_result"

/**
 * KMP maps to "true" and IONIC to "false". A null engine, as produced for an unparseable flag,
 * maps to "invalid".
 */
fun kmpRolloutResultValue(engine: AppEngine?): String = when (engine) {
    AppEngine.KMP -> "true"
    AppEngine.IONIC -> "false"
    null -> "invalid"
}

internal fun parseLibraRolloutResponse(
    keyPresent: Boolean,
    rawValue: Any?,
): ParsedLibraRollout {
    // An absent key is not an error: it resolves to IONIC with MISSING. A present but unusable
    // value yields a null engine with ERROR.
    if (!keyPresent) {
        return ParsedLibraRollout(AppEngine.IONIC, ExperienceRemoteOutcome.MISSING)
    }
    // Accepts booleans, 0/1 numbers and "true"/"false"/"0"/"1" strings; anything else is an error.
    val enabled: Boolean? = when (rawValue) {
        is Boolean -> rawValue
        is Number -> {
            // Numbers are compared as doubles, so 1, 1L and 1.0 all enable, while 2 or 0.5 fall
            // through to null.
            val number = rawValue.toDouble()
            when {
                number == 0.0 -> false
                number == 1.0 -> true
                else -> null
            }
        }
        is String -> when (rawValue.lowercase()) {
            "0" -> false
            "1" -> true
            "true" -> true
            "false" -> false
            else -> null
        }
        else -> null
    }
    return if (enabled == null) {
        ParsedLibraRollout(null, ExperienceRemoteOutcome.ERROR)
    } else {
        ParsedLibraRollout(
            if (enabled) AppEngine.KMP else AppEngine.IONIC,
            ExperienceRemoteOutcome.SUCCESS,
        )
    }
}

/**
 * Precedence is an explicit override, then a valid emergency decision, then the remote engine.
 * Only override results skip caching, and FOLLOW with neither decision returns null.
 */
internal fun resolveExperience(
    debugOverride: AppExperienceOverride,
    emergencyDecision: ExperienceDecision?,
    remoteDecision: AppEngine?,
    nowMillis: Long,
): ExperienceResolution? = when (debugOverride) {
    AppExperienceOverride.KMP -> ExperienceResolution(
        engine = AppEngine.KMP,
        source = ExperienceDecisionSource.DEBUG_OVERRIDE,
        shouldCache = false,
    )
    AppExperienceOverride.IONIC -> ExperienceResolution(
        engine = AppEngine.IONIC,
        source = ExperienceDecisionSource.DEBUG_OVERRIDE,
        shouldCache = false,
    )
    AppExperienceOverride.FOLLOW -> {
        // An emergency decision that fails isValid at nowMillis is ignored, so resolution falls
        // through to the remote engine.
        val validEmergency = emergencyDecision?.takeIf { it.isValid(nowMillis) }
        when {
            validEmergency != null -> ExperienceResolution(
                engine = validEmergency.engine,
                source = ExperienceDecisionSource.EMERGENCY,
                shouldCache = true,
            )
            remoteDecision != null -> ExperienceResolution(
                engine = remoteDecision,
                source = ExperienceDecisionSource.LIBRA_CACHE,
                shouldCache = true,
            )
            else -> null
        }
    }
}

/**
 * Always IONIC and never cached. It is flagged as a default fallback and carries the remote
 * outcome and wait time.
 */
internal fun defaultExperienceResolution(
    outcome: ExperienceRemoteOutcome,
    waitDurationMillis: Long,
): ExperienceResolution = ExperienceResolution(
    engine = AppEngine.IONIC,
    source = ExperienceDecisionSource.DEFAULT,
    shouldCache = false,
    isDefaultFallback = true,
    remoteOutcome = outcome,
    waitDurationMillis = waitDurationMillis,
)
