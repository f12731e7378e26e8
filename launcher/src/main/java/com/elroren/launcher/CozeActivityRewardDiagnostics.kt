/*
 * Builds a fallback reporter that sends one diagnostic stability event for each settings fallback,
 * tagged with the phase, the kind of fallback and the error class. With a null stability source it
 * reports nothing, and failures while reporting are swallowed except cancellation.
 */
package com.elroren.launcher

import com.elroren.data.commerce.ActivityRewardSettingsFallbackReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import java.util.concurrent.CancellationException

const val ActivityRewardSettingsFallbackEventName = "activity_reward_settings_fallback"

internal fun activityRewardSettingsFallbackReporter(
    stability: CozeStability?
): ActivityRewardSettingsFallbackReporter {
    return ActivityRewardSettingsFallbackReporter { fallback ->
        val source = stability ?: return@ActivityRewardSettingsFallbackReporter
        try {
            // The full phase is the sampling key, but in categories it is cut to 40 chars; error
            // class names are cut to 80, with unknown for classes without a simple name.
            source.reportEvent(
                StabilityCustomEvent(
                    name = ActivityRewardSettingsFallbackEventName,
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = fallback.phase,
                    metrics = mapOf("fallback_count" to 1),
                    categories = mapOf(
                        "event_version" to "1",
                        "module" to "commerce",
                        "scene" to "activity_reward",
                        "phase" to fallback.phase.take(40),
                        "outcome" to "partial_success",
                        "fallback" to when {
                            // This phase is checked first, so it is labelled remote_setting even
                            // when usedCachedSetting is true.
                            fallback.phase == "write_settings_cache" -> "remote_setting"
                            fallback.usedCachedSetting -> "cached_setting"
                            else -> "default_setting"
                        },
                        "error_type" to (fallback.cause::class.simpleName ?: "unknown").take(80)
                    )
                )
            )
        } catch (e: CancellationException) {
            // Rethrown before the catch-all so coroutine cancellation still propagates.
            throw e
        } catch (e: Throwable) {
            // Diagnostics reporting must never disturb the fallback path.
        }
    }
}
