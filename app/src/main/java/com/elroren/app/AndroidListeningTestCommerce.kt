/*
 * Reads test-only overrides for listening commerce from Settings.Global and checks that they are
 * valid. Each override has an android* reader that fetches the raw value through the content
 * resolver and a pure resolve* function that applies the enabled flag and the allowed range or
 * words. A read failure becomes a sentinel, -1 for numbers and null for strings, and the resolver
 * rejects it like any other bad value. Every resolver returns null when disabled or when the input
 * is unusable, so null always means no override, and the resolvers can be tested without a
 * Context.
 */
package com.elroren.app

import android.content.Context
import android.provider.Settings
import com.elroren.domain.listening.ListeningCommerceCampaignPhase
import com.elroren.domain.listening.ListeningMeetingPostStatus
import com.elroren.launcher.ListeningMeetingPostStatusTestOverride
import com.elroren.launcher.ListeningMinuteTestScenario

internal const val LISTENING_TEST_CAMPAIGN_PHASE_SETTING = "coze_listening_test_campaign_phase"

internal const val LISTENING_TEST_FREE_QUOTA_SECONDS_SETTING = "coze_listening_test_free_quota_seconds"

internal const val MAX_LISTENING_TEST_FREE_QUOTA_SECONDS: Long = 5 * 60L

internal fun androidListeningTestFreeQuotaSeconds(
    context: Context,
    enabled: Boolean,
): Long? {
    // A missing setting and a thrown read both become -1, which lies outside the accepted range,
    // so both end up as no override.
    val requested = runCatching {
        Settings.Global.getLong(
            context.contentResolver,
            LISTENING_TEST_FREE_QUOTA_SECONDS_SETTING,
            -1L,
        )
    }.getOrDefault(-1L)
    return resolveListeningTestFreeQuotaSeconds(requested, enabled)
}

internal fun resolveListeningTestFreeQuotaSeconds(
    requestedSeconds: Long,
    enabled: Boolean,
): Long? = requestedSeconds.takeIf {
    // The upper bound is 300 seconds: 120 is returned as is, while 0, 301 or any value read while
    // disabled gives null.
    enabled && it in 1L..MAX_LISTENING_TEST_FREE_QUOTA_SECONDS
}

internal const val LISTENING_TEST_MEETING_LIMIT_SECONDS_SETTING = "coze_listening_test_meeting_limit_seconds"

internal const val MAX_LISTENING_TEST_MEETING_LIMIT_SECONDS: Long = 5 * 60L

internal fun androidListeningTestMeetingLimitSeconds(
    context: Context,
    enabled: Boolean,
): Long? {
    val requested = runCatching {
        Settings.Global.getLong(
            context.contentResolver,
            LISTENING_TEST_MEETING_LIMIT_SECONDS_SETTING,
            -1L,
        )
    }.getOrDefault(-1L)
    return resolveListeningTestMeetingLimitSeconds(requested, enabled)
}

internal fun resolveListeningTestMeetingLimitSeconds(
    requestedSeconds: Long,
    enabled: Boolean,
): Long? = requestedSeconds.takeIf {
    // This uses the same 1..300 second window as the free quota, so the -1 sentinel from a missing
    // setting is rejected here.
    enabled && it in 1L..MAX_LISTENING_TEST_MEETING_LIMIT_SECONDS
}

internal fun androidListeningTestCampaignPhase(
    context: Context,
    enabled: Boolean,
): ListeningCommerceCampaignPhase? {
    val requested = runCatching {
        // getString gives null for an absent setting, and getOrNull also maps a thrown read to
        // null, so both reach the resolver the same way.
        Settings.Global.getString(context.contentResolver, LISTENING_TEST_CAMPAIGN_PHASE_SETTING)
    }.getOrNull()
    return resolveListeningTestCampaignPhase(requested, enabled)
}

internal fun resolveListeningTestCampaignPhase(
    requestedPhase: String?,
    enabled: Boolean,
): ListeningCommerceCampaignPhase? {
    if (!enabled) return null
    // Matching ignores surrounding spaces and letter case, so " Free " selects Free; null or an
    // unknown word gives null.
    return when (requestedPhase?.trim()?.lowercase()) {
        "normal" -> ListeningCommerceCampaignPhase.Normal
        "free" -> ListeningCommerceCampaignPhase.Free
        "discount" -> ListeningCommerceCampaignPhase.Discount
        else -> null
    }
}

internal const val LISTENING_TEST_VOICEPRINT_LIMIT_SETTING = "coze_listening_test_voiceprint_limit"

/**
 * Cap for the voiceprint limit test override.
 */
internal const val MAX_LISTENING_TEST_VOICEPRINT_LIMIT: Int = 10

/**
 * Test-only override for the voiceprint limit. Returns the requested limit, or `null`
 * when [enabled] is false or the setting is missing or outside
 * 1..[MAX_LISTENING_TEST_VOICEPRINT_LIMIT].
 * Same contract as [resolveListeningTestMeetingLimitSeconds].
 */
internal fun androidListeningTestVoiceprintLimit(
    context: Context,
    enabled: Boolean,
): Int? {
    val requested = runCatching {
        Settings.Global.getInt(
            context.contentResolver,
            LISTENING_TEST_VOICEPRINT_LIMIT_SETTING,
            -1,
        )
    }.getOrDefault(-1)
    return resolveListeningTestVoiceprintLimit(requested, enabled)
}

internal fun resolveListeningTestVoiceprintLimit(
    requestedLimit: Int,
    enabled: Boolean,
): Int? = requestedLimit.takeIf {
    // For example, 10 is accepted, while 11, 0 or the -1 read sentinel gives null.
    enabled && it in 1..MAX_LISTENING_TEST_VOICEPRINT_LIMIT
}

internal const val LISTENING_TEST_POST_STATUS_SETTING = "coze_listening_test_post_status"
internal const val LISTENING_TEST_POST_FAILURE_REASON_SETTING = "coze_listening_test_post_failure_reason"

/**
 * Test-only override of a meeting's post status.
 *
 * Values are read from the global settings:
 * - `pending_start` / `pending_audio_upload` / `pending_transcript` / `pending_summary`:
 *   a pending status with no failure reason.
 * - `failed` + the failure-reason setting (1..160 chars after trimming).
 *
 * Returns `null` when [enabled] is false or the input is not usable.
 */
internal fun androidListeningTestPostStatusOverride(
    context: Context,
    enabled: Boolean,
): ListeningMeetingPostStatusTestOverride? {
    val status = runCatching {
        Settings.Global.getString(context.contentResolver, LISTENING_TEST_POST_STATUS_SETTING)
    }.getOrNull()
    // The reason is read even for pending statuses; the resolver decides whether to keep it.
    val failureReason = runCatching {
        Settings.Global.getString(context.contentResolver, LISTENING_TEST_POST_FAILURE_REASON_SETTING)
    }.getOrNull()
    return resolveListeningTestPostStatusOverride(status, failureReason, enabled)
}

internal fun resolveListeningTestPostStatusOverride(
    requestedStatus: String?,
    requestedFailureReason: String?,
    enabled: Boolean,
): ListeningMeetingPostStatusTestOverride? {
    if (!enabled) return null
    // An unknown or missing status makes the whole function return null at once, before the
    // failure reason is examined.
    val status = when (requestedStatus?.trim()?.lowercase()) {
        "pending_start" -> ListeningMeetingPostStatus.PendingStart
        "pending_audio_upload" -> ListeningMeetingPostStatus.PendingAudioUpload
        "pending_transcript" -> ListeningMeetingPostStatus.PendingTranscript
        "pending_summary" -> ListeningMeetingPostStatus.PendingSummary
        "failed" -> ListeningMeetingPostStatus.Failed
        else -> return null
    }
    // Length is measured after trimming, so a reason made only of spaces becomes empty and is
    // rejected, and 161 characters is too long.
    val reason = requestedFailureReason?.trim()?.takeIf { it.length in 1..160 }
    // A `failed` override without a usable reason is rejected.
    if (status == ListeningMeetingPostStatus.Failed && reason == null) return null
    return ListeningMeetingPostStatusTestOverride(
        status = status,
        failureReason = reason.takeIf { status == ListeningMeetingPostStatus.Failed },
    )
}

internal const val LISTENING_TEST_MINUTE_SCENARIO_SETTING = "coze_listening_test_minute_scenario"

/**
 * Test-only minute-reading scenario override.
 *
 * Values are read from the global setting `coze_listening_test_minute_scenario`:
 * `nested_markdown` / `load_failed` / `transcript_failed` / `transcript_empty` /
 * `speaker_fallback` / `summary_failed` / `summary_empty` / `not_ready`; anything else is
 * treated as absent.
 * Same contract as [androidListeningTestPostStatusOverride].
 */
internal fun androidListeningTestMinuteScenario(
    context: Context,
    enabled: Boolean,
): ListeningMinuteTestScenario? {
    val requested = runCatching {
        Settings.Global.getString(context.contentResolver, LISTENING_TEST_MINUTE_SCENARIO_SETTING)
    }.getOrNull()
    return resolveListeningTestMinuteScenario(requested, enabled)
}

internal fun resolveListeningTestMinuteScenario(
    requestedScenario: String?,
    enabled: Boolean,
): ListeningMinuteTestScenario? {
    if (!enabled) return null
    // This uses the same trimming and case folding as the phase parser: "NOT_READY" selects
    // NotReady, and null or any other word gives null.
    return when (requestedScenario?.trim()?.lowercase()) {
        "nested_markdown" -> ListeningMinuteTestScenario.NestedMarkdown
        "transcript_failed" -> ListeningMinuteTestScenario.TranscriptFailed
        "transcript_empty" -> ListeningMinuteTestScenario.TranscriptEmpty
        "speaker_fallback" -> ListeningMinuteTestScenario.SpeakerFallback
        "summary_failed" -> ListeningMinuteTestScenario.SummaryFailed
        "summary_empty" -> ListeningMinuteTestScenario.SummaryEmpty
        "not_ready" -> ListeningMinuteTestScenario.NotReady
        "load_failed" -> ListeningMinuteTestScenario.LoadFailed
        else -> null
    }
}
