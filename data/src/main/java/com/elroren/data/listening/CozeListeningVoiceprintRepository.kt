/*
 * Implements the voiceprint repository on top of the listening API, an uploader and a commerce
 * snapshot. Each public operation runs inside voiceprintResult, which turns thrown exceptions into
 * a Result: cancellation is rethrown, ListeningOperationException passes through, transport
 * network errors become a retryable network-unavailable failure, and any other error fails
 * unchanged. loadProfiles checks the business code and maps raw entries to domain profiles,
 * dropping entries without an id. Enrollment first validates the recording and snapshots the
 * profile list. It checks quota only for new profiles, uploads, and then re-lists and compares
 * against the snapshot to find the resulting profile.
 */
package com.elroren.data.listening

import com.elroren.api.claw_listening.ClawListeningApi
import com.elroren.api.claw_listening.VoiceprintDeleteVoiceprintRequest
import com.elroren.api.claw_listening.VoiceprintListVoiceprintsRequest
import com.elroren.api.claw_listening.VoiceprintUpdateVoiceprintRequest
import com.elroren.api.claw_listening.VoiceprintVoiceprint
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningFailure
import com.elroren.domain.listening.ListeningFailureDisposition
import com.elroren.domain.listening.ListeningFailureKind
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningVoiceprintAvatar
import com.elroren.domain.listening.ListeningVoiceprintEnrollRequest
import com.elroren.domain.listening.ListeningVoiceprintGate
import com.elroren.domain.listening.ListeningVoiceprintProfile
import com.elroren.domain.listening.ListeningVoiceprintRepository
import com.elroren.runtime.network.CozeNetworkErrorKind
import com.elroren.runtime.network.toCozeNetworkError
import java.util.concurrent.CancellationException

/**
 * baseUrl turns relative avatar paths into absolute ones, and currentTimeMillis supplies the
 * enrollment time for entries that have no usable creation time.
 */
class CozeListeningVoiceprintRepository(
    private val listeningApi: ClawListeningApi,
    private val uploader: ListeningVoiceprintUploader,
    private val commerceRepository: ListeningCommerceRepository,
    private val baseUrl: String,
    private val currentTimeMillis: () -> Long,
) : ListeningVoiceprintRepository {
    /**
     * Uses the non-forced commerce snapshot, so the limit may come from a cache, while enroll
     * forces a refresh. For example, 2 profiles with a limit of 3 gives canEnroll true, and 3 of 3
     * gives false. If either load fails, the whole gate fails.
     */
    override suspend fun getGate(): Result<ListeningVoiceprintGate> =
        voiceprintResult("voiceprint_gate") {
            val profiles = loadProfiles()
            val maxProfileCount = loadEnrollLimit(force = false)
            ListeningVoiceprintGate(
                required = true,
                ready = profiles.isNotEmpty(),
                canEnroll = maxProfileCount > 0 && profiles.size < maxProfileCount,
                profileCount = profiles.size,
                maxProfileCount = maxProfileCount,
            )
        }

    override suspend fun listProfiles(): Result<List<ListeningVoiceprintProfile>> =
        voiceprintResult("voiceprint_list") { loadProfiles() }

    override suspend fun enroll(request: ListeningVoiceprintEnrollRequest): Result<ListeningVoiceprintProfile> =
        voiceprintResult("voiceprint_enroll") {
            val name = request.name.normalizedVoiceprintName()
            val recording = request.recording
            // The bounds are inclusive: 5000 ms and 30000 ms pass, 4999 ms fails. A require
            // failure raises IllegalArgumentException, which voiceprintResult then classifies.
            require(recording.localAudioDurationMillis in MIN_RECORDING_MILLIS..MAX_RECORDING_MILLIS) {
                "声纹录音时长必须在 5–30 秒之间"
            }
            require(!recording.localAudioPath.isNullOrBlank()) {
                "声纹录音缺少本地 WAV"
            }
            // A missing byte count counts as 0, and a file of exactly 44 bytes, header only, is
            // rejected.
            require((recording.localAudioBytes ?: 0L) > WAV_HEADER_BYTES) { "声纹录音没有有效音频" }
            // This pre-upload snapshot is what the post-upload comparison uses to find the new
            // profile, so it must be taken before uploading.
            val before = loadProfiles()
            // A blank or whitespace-only replace id is treated as a fresh enrollment.
            val replaceVoiceprintId = request.replaceVoiceprintId?.trim()?.takeIf(String::isNotEmpty)
            // The replace target must still be listed, otherwise enroll fails with a not-found
            // code before anything is uploaded.
            if (replaceVoiceprintId != null && before.none { it.voiceprintId == replaceVoiceprintId }) {
                throw ListeningOperationException(
                    operation = "voiceprint_enroll",
                    code = "LISTENING_VOICEPRINT_NOT_FOUND",
                    message = "要重新录入的声纹已不存在",
                )
            }
            // Only new enrollments take a slot, so quota is checked only when not replacing, with
            // force=true to read fresh limits.
            if (replaceVoiceprintId == null) {
                val maxProfileCount = loadEnrollLimit(force = true)
                // A limit of 0 means the plan has no slots at all; with a limit of 3, a fourth
                // profile is refused.
                if (maxProfileCount == 0 || before.size >= maxProfileCount) {
                    throw voiceprintLimitReached(maxProfileCount)
                }
            }
            uploader.upload(
                name = name,
                recording = recording,
                replaceVoiceprintId = replaceVoiceprintId,
                avatar = request.avatar,
            )
            // The uploader's return value is not used; the resulting profile is found by listing
            // again.
            val after = loadProfiles()
            val replaced = replaceVoiceprintId?.let { replaceId ->
                after.firstOrNull { it.voiceprintId == replaceId }
            }
            // If the replaced id is no longer listed, or this is a new enrollment, the newest
            // profile whose id was absent before wins; when there is none, the upload is reported
            // as an invalid response.
            replaced ?: after.filter { profile ->
                before.none { it.voiceprintId == profile.voiceprintId }
            }.maxByOrNull { it.enrolledAtMillis }
                ?: throw ListeningOperationException(
                    operation = "voiceprint_enroll",
                    code = "LISTENING_INVALID_RESPONSE",
                    message = "声纹上传成功，但列表未返回新档案",
                )
        }

    /**
     * With an avatar, the uploader handles the name and avatar together; without one, the update
     * API is called directly and its business code is checked.
     */
    override suspend fun updateProfile(
        voiceprintId: String,
        name: String,
        avatar: ListeningVoiceprintAvatar?,
    ): Result<Unit> = voiceprintResult("voiceprint_update") {
        val normalizedId = voiceprintId.requireVoiceprintId()
        val normalizedName = name.normalizedVoiceprintName()
        if (avatar != null) {
            uploader.updateProfile(normalizedId, normalizedName, avatar)
        } else {
            val response = listeningApi.updateVoiceprint(
                VoiceprintUpdateVoiceprintRequest(
                    voiceprintId = normalizedId,
                    name = normalizedName,
                )
            ).getOrThrow()
            ensureBusinessSuccess("voiceprint_update", response.code, response.msg)
        }
    }

    /**
     * The id is trimmed and must be non-empty before the delete request is built.
     */
    override suspend fun delete(voiceprintId: String): Result<Unit> = voiceprintResult("voiceprint_delete") {
        val response = listeningApi.deleteVoiceprint(
            VoiceprintDeleteVoiceprintRequest(voiceprintId = voiceprintId.requireVoiceprintId())
        ).getOrThrow()
        ensureBusinessSuccess("voiceprint_delete", response.code, response.msg)
    }

    /**
     * Being inline lets block call suspend functions from the suspending callers. Cancellation is
     * rethrown first so coroutine cancellation is never captured as a failed Result.
     */
    private inline fun <T> voiceprintResult(
        operation: String,
        block: () -> T,
    ): Result<T> = runCatching { block() }.fold(
        onSuccess = { Result.success(it) },
        onFailure = { error ->
            if (error is CancellationException) throw error
            if (error is ListeningOperationException) return@fold Result.failure(error)
            val networkError = error.toCozeNetworkError()
            if (networkError.kind == CozeNetworkErrorKind.TRANSPORT) {
                // The original error stays as the cause, and the network error's own message goes
                // into the failure details.
                Result.failure(
                    ListeningOperationException(
                        operation = operation,
                        code = VOICEPRINT_NETWORK_UNAVAILABLE,
                        message = "网络不可用，请检查网络后重试",
                        failure = ListeningFailure(
                            kind = ListeningFailureKind.NetworkUnavailable,
                            disposition = ListeningFailureDisposition.Retryable,
                            message = networkError.message,
                        ),
                        cause = error,
                    )
                )
            } else {
                // Any other error is returned unchanged, without this operation's name attached.
                Result.failure(error)
            }
        },
    )

    private suspend fun loadProfiles(): List<ListeningVoiceprintProfile> {
        // getOrThrow moves transport failures into the exception path that voiceprintResult
        // classifies.
        val response = listeningApi.listVoiceprints(VoiceprintListVoiceprintsRequest()).getOrThrow()
        ensureBusinessSuccess("voiceprint_list", response.code, response.msg)
        return response.data?.voiceprints.orEmpty().mapNotNull { it.toDomain() }
    }

    private suspend fun loadEnrollLimit(force: Boolean): Int {
        // Any commerce failure other than cancellation becomes a retryable quota-unavailable error
        // that keeps the original as its cause.
        val snapshot = commerceRepository.loadSnapshot(force = force).getOrElse { error ->
            if (error is CancellationException) throw error
            throw ListeningOperationException(
                operation = "voiceprint_quota",
                code = VOICEPRINT_QUOTA_UNAVAILABLE,
                message = "暂时无法获取声纹额度，请稍后重试",
                failure = ListeningFailure(
                    kind = ListeningFailureKind.ServiceUnavailable,
                    disposition = ListeningFailureDisposition.Retryable,
                    message = error.message,
                ),
                cause = error,
            )
        }
        // A null limit and a negative limit both become quota-unknown errors, the negative case
        // with a detail message; 0 and positive values are returned as they are.
        return (snapshot.voiceprintEnrollLimit ?: throw unknownVoiceprintQuota())
            .takeIf { it >= 0 }
            ?: throw unknownVoiceprintQuota("服务端返回了非法的 BenefitType 403 声纹名额")
    }

    /**
     * Carries no cause, and the detail defaults to empty when the limit is simply absent.
     */
    private fun unknownVoiceprintQuota(detail: String = ""): ListeningOperationException =
        ListeningOperationException(
            operation = "voiceprint_quota",
            code = VOICEPRINT_QUOTA_UNKNOWN,
            message = "暂时无法获取声纹额度，请稍后重试",
            failure = ListeningFailure(
                kind = ListeningFailureKind.ServiceUnavailable,
                disposition = ListeningFailureDisposition.Retryable,
                message = detail,
            )
        )

    /**
     * A limit of 0 selects the plan-upgrade message; otherwise the message is the limit number
     * itself.
     */
    private fun voiceprintLimitReached(maxProfileCount: Int): ListeningOperationException =
        ListeningOperationException(
            operation = "voiceprint_enroll",
            code = VOICEPRINT_LIMIT_REACHED,
            message = if (maxProfileCount == 0) {
                "当前套餐不包含声纹名额，请升级套餐"
            } else {
                "$maxProfileCount"
            },
            failure = ListeningFailure(
                kind = ListeningFailureKind.QuotaExhausted,
                disposition = ListeningFailureDisposition.QuotaBlocked,
                message = "声纹名额已用完",
            )
        )

    private fun VoiceprintVoiceprint.toDomain(): ListeningVoiceprintProfile? {
        // Returning null drops entries whose id is missing or blank.
        val id = voiceprintId?.trim()?.takeIf(String::isNotEmpty) ?: return null
        // A non-numeric or non-positive createTime counts as absent.
        val creationTime = createTime?.toLongOrNull()?.takeIf { it > 0L }
        // Timestamps below the threshold are in seconds and get scaled to milliseconds.
        val epochMillis = when {
            // Profiles without a creation time get the current time, so in enroll's maxByOrNull
            // they rank as newest.
            creationTime == null -> currentTimeMillis()
            // For example, 1700000000 is below 10^12 and becomes 1700000000000, while
            // 1700000000000 is kept as is.
            creationTime < MILLIS_TIMESTAMP_THRESHOLD -> creationTime * 1000L
            else -> creationTime
        }
        // A blank avatar URL becomes null; a relative one is resolved against baseUrl.
        return ListeningVoiceprintProfile(
            voiceprintId = id,
            name = name?.trim().orEmpty(),
            avatarUrl = avatarUrl?.trim()
                ?.takeIf(String::isNotEmpty)
                ?.resolveResourceUrl(),
            enrolledAtMillis = epochMillis,
            null,
        )
    }

    /**
     * Exactly one slash joins the parts: base "B/" with path "/a.png" gives "B/a.png", and
     * absolute http or https URLs are returned untouched.
     */
    private fun String.resolveResourceUrl(): String =
        if (startsWith("http://") || startsWith("https://")) this
        else "${baseUrl.trimEnd('/')}/${trimStart('/')}"

    private fun String.requireVoiceprintId(): String =
        trim().also { require(it.isNotEmpty()) { "" } }

    /**
     * After trimming, the name must have 1 to 30 characters, counted as UTF-16 chars, so "  ab  "
     * is stored as "ab".
     */
    private fun String.normalizedVoiceprintName(): String {
        val normalized = trim()
        require(normalized.isNotEmpty()) { "" }
        require(normalized.length <= MAX_NAME_LENGTH) { "声纹名称不能超过 30 个字符" }
        return normalized
    }

    private companion object {
        const val MIN_RECORDING_MILLIS = 5_000L
        const val MAX_RECORDING_MILLIS = 30_000L
        /**
         * Values below 10^12 are read as seconds and values at or above it as milliseconds.
         */
        const val MILLIS_TIMESTAMP_THRESHOLD = 1_000_000_000_000L
        const val MAX_NAME_LENGTH = 30
        /**
         * Matches the size of a standard 44-byte PCM WAV header, so a recording must carry at
         * least one byte beyond it.
         */
        const val WAV_HEADER_BYTES = 44L
        const val VOICEPRINT_LIMIT_REACHED = "LISTENING_VOICEPRINT_LIMIT"
        const val VOICEPRINT_QUOTA_UNAVAILABLE = "LISTENING_VOICEPRINT_QUOTA_UNAVAILABLE"
        const val VOICEPRINT_QUOTA_UNKNOWN = "LISTENING_VOICEPRINT_QUOTA_UNKNOWN"
        const val VOICEPRINT_NETWORK_UNAVAILABLE = "LISTENING_NETWORK_UNAVAILABLE"
    }
}
