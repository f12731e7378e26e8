package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningCommerceBlockedReason
import com.elroren.domain.listening.ListeningCommerceDecision
import com.elroren.domain.listening.ListeningCurrentMeeting
import com.elroren.domain.listening.ListeningFailure
import com.elroren.domain.listening.ListeningFailureDisposition
import com.elroren.domain.listening.ListeningFailureKind
import com.elroren.domain.listening.ListeningMeetingStatus
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningPhase
import com.elroren.domain.listening.ListeningRecordingPauseReason
import com.elroren.domain.listening.ListeningSession
import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.domain.listening.ListeningTranscriptSegment

private const val WEAK_NETWORK_MESSAGE = "网络不佳，可能会影响实时转写的效果"

internal fun ListeningSession.toStartRequest(): ListeningStartRequest =
    ListeningStartRequest(
        clawId = clawId,
        clawName = clawName,
        clawAvatarUrl = clawAvatarUrl,
        carrierSessionId = carrierSessionId,
        projectId = projectId,
        entrySource = source,
    )

/**
 * 会议未指定爪或属于该爪，且状态未知、录音中或暂停时才可恢复。
 */
internal fun ListeningCurrentMeeting.isRecoverableFor(clawId: String?): Boolean =
    (this.clawId == null || this.clawId == clawId) &&
        (status == null ||
            status == ListeningMeetingStatus.Recording ||
            status == ListeningMeetingStatus.Paused)

/**
 * Same status test as isRecoverableFor but without the claw check; an unknown status counts as
 * possibly active.
 */
internal fun ListeningCurrentMeeting.mayStillBeActive(): Boolean =
    status == null ||
        status == ListeningMeetingStatus.Recording ||
        status == ListeningMeetingStatus.Paused

/**
 * 权限受阻、待录声纹、处理中、已完成或失败的会话可以为新的启动分离。
 */
internal fun ListeningPhase.canDetachSettledSessionForFreshStart(): Boolean =
    this in setOf(
        ListeningPhase.PermissionBlocked,
        ListeningPhase.VoiceprintRequired,
        ListeningPhase.Processing,
        ListeningPhase.Completed,
        ListeningPhase.Failed,
    )

/**
 * 错误码 1012001 或失败类型为额度用尽时视为额度耗尽。
 */
internal fun Throwable.isQuotaExhausted(): Boolean =
    (this as? ListeningOperationException)?.let {
        // Only a ListeningOperationException can count; either the raw code or an already
        // classified failure kind is enough.
        it.code == "1012001" || it.failure?.kind == ListeningFailureKind.QuotaExhausted
    } == true

/**
 * An attached failure is returned unchanged. Otherwise code 1012001 becomes QuotaBlocked, and
 * everything else, including other exception types, becomes Retryable with the given kind.
 */
internal fun Throwable.toListeningFailure(
    defaultKind: ListeningFailureKind = ListeningFailureKind.Unknown,
): ListeningFailure =
    (this as? ListeningOperationException)?.failure
        ?: if ((this as? ListeningOperationException)?.code == "1012001") {
            ListeningFailure(
                kind = ListeningFailureKind.QuotaExhausted,
                disposition = ListeningFailureDisposition.QuotaBlocked,
                message = message,
            )
        } else {
            ListeningFailure(
                kind = defaultKind,
                disposition = ListeningFailureDisposition.Retryable,
                message = message,
            )
        }

/**
 * Blank messages fall back to the generic text, as null ones do.
 */
internal fun Throwable.userMessage(): String =
    message?.takeIf(String::isNotBlank) ?: "未知错误"

/**
 * Null stays null and negative gaps clamp to zero. For a start of 1500, 1800 gives 300 and 1200
 * gives 0.
 */
internal fun Long?.latencySince(startedAtMillis: Long): Long? =
    this?.minus(startedAtMillis)?.coerceAtLeast(0L)

/**
 * Converts session-relative segment times to absolute ones. With session start 10000, a segment
 * 2500..4000 becomes 12500..14000; a null end stays null.
 */
public fun ListeningTranscriptSegment.onListeningSessionTimeline(sessionStartedAtMillis: Long): ListeningTranscriptSegment =
    copy(
        startedAtMillis = sessionStartedAtMillis + startedAtMillis,
        endedAtMillis = endedAtMillis?.let { sessionStartedAtMillis + it },
    )

private fun ListeningCommerceDecision.trackingValue(): String =
    when (this) {
        is ListeningCommerceDecision.Allow -> "allow"
        is ListeningCommerceDecision.Warn -> "warn"
        is ListeningCommerceDecision.Block -> if (denyStart) "deny_start" else "pause"
        is ListeningCommerceDecision.Unknown -> "unknown"
    }

private fun ListeningCommerceDecision.Block.blockedMessage(): String =
    when (reason) {
        ListeningCommerceBlockedReason.AccountUnavailable -> "当前账号暂不可使用旁听"
        ListeningCommerceBlockedReason.FreeQuotaExhausted -> "免费旁听额度已用尽"
        ListeningCommerceBlockedReason.MeetingLimitReached -> "本场旁听已达到时长上限"
        ListeningCommerceBlockedReason.OfflineLimitReached -> "本地录音已达到时长上限"
        ListeningCommerceBlockedReason.PointsInsufficient -> "积分不足，暂时无法继续旁听"
        ListeningCommerceBlockedReason.SubscriptionUnavailable -> "当前套餐暂不支持旁听"
        ListeningCommerceBlockedReason.VoiceprintLimitReached -> "声纹录入数量已达到套餐上限"
    }

internal fun ListeningRecordingPauseReason.toBlockedReason(): ListeningCommerceBlockedReason =
    when (this) {
        ListeningRecordingPauseReason.FreeQuotaExhausted ->
            ListeningCommerceBlockedReason.FreeQuotaExhausted
        ListeningRecordingPauseReason.MeetingLimitReached ->
            ListeningCommerceBlockedReason.MeetingLimitReached
        ListeningRecordingPauseReason.OfflineLimitReached ->
            ListeningCommerceBlockedReason.OfflineLimitReached
    }

/**
 * These texts match Block.blockedMessage for the corresponding reasons; keep both in step.
 */
private fun ListeningRecordingPauseReason.blockedMessage(): String =
    when (this) {
        ListeningRecordingPauseReason.FreeQuotaExhausted -> "免费旁听额度已用尽"
        ListeningRecordingPauseReason.MeetingLimitReached -> "本场旁听已达到时长上限"
        ListeningRecordingPauseReason.OfflineLimitReached -> "本地录音已达到时长上限"
    }

/**
 * Turns an enum name into snake case, e.g. MeetingLimitReached becomes meeting_limit_reached. Each
 * capital after the first gets its own underscore.
 */
private fun Enum<*>.trackingValue(): String =
    buildString {
        name.forEachIndexed { index, character ->
            if (character.isUpperCase() && index > 0) append('_')
            append(character.lowercaseChar())
        }
    }
