/*
 * Builds a reporter that turns invitee fallback events into diagnostic stability events. Each
 * event is classified by phase and by whether cached members were used. The join-apply refresh
 * phase gets its own event name and scene. With no stability runtime the reporter does nothing,
 * and reporting errors other than cancellation are dropped.
 */
package com.elroren.launcher

import com.elroren.data.device.ProjectProfileInviteeFallbackReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import java.util.Locale
import java.util.concurrent.CancellationException

const val PROJECT_PROFILE_INVITEE_FALLBACK_EVENT = "project_profile_invitee_fallback"
const val PROJECT_JOIN_APPLY_MEMBER_REFRESH_FAILED_EVENT =
    "project_join_apply_member_refresh_failed"

internal fun createProjectProfileInviteeFallbackReporter(
    stability: CozeStability?,
): ProjectProfileInviteeFallbackReporter {
    return ProjectProfileInviteeFallbackReporter { event ->
        val runtime = stability ?: return@ProjectProfileInviteeFallbackReporter
        // Uses "unknown" when the cause class has no simple name, and cause_type becomes "none"
        // when there is no nested cause.
        val errorType = event.cause::class.simpleName?.lowercase(Locale.ROOT) ?: "unknown"
        val causeType = event.cause.cause
            ?.let { cause -> cause::class.simpleName?.lowercase(Locale.ROOT) }
            ?: "none"
        // The join-apply phase is reported with phase "refresh_members", so its sampling key lines
        // up with the ordinary refresh phase while its event name and scene stay distinct.
        val applyRefresh = event.phase == "join_apply_refresh_members"
        val phase = if (applyRefresh) "refresh_members" else event.phase
        val scene = if (applyRefresh) "conversation_settings" else "project_profile"
        // Cached members win over every phase check; for example, a join-apply refresh that used
        // cached members reports "cached_members", not "no_members".
        val fallback = when {
            event.usedCachedMembers -> "cached_members"
            applyRefresh -> "no_members"
            event.phase == "refresh_members" -> "profile_snapshot"
            else -> "joined_members"
        }
        try {
            runtime.reportEvent(
                StabilityCustomEvent(
                    name = if (applyRefresh) {
                        PROJECT_JOIN_APPLY_MEMBER_REFRESH_FAILED_EVENT
                    } else {
                        PROJECT_PROFILE_INVITEE_FALLBACK_EVENT
                    },
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = "$phase:$fallback:$errorType",
                    metrics = mapOf("account_generation" to event.accountGeneration),
                    categories = mapOf(
                        "event_version" to "1",
                        "module" to "settings",
                        "scene" to scene,
                        "phase" to phase,
                        "error_type" to errorType,
                        "cause_type" to causeType,
                        "fallback" to fallback,
                        "outcome" to "partial_success",
                    ),
                ),
            )
        } catch (throwable: CancellationException) {
            // Cancellation is rethrown so it still propagates, while any other reporting failure
            // is swallowed below.
            throw throwable
        } catch (throwable: Throwable) {
            // Reporting failures are ignored.
        }
    }
}
