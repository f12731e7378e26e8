/*
 * Adapts two remote user-settings services and a local key-value store into the domain settings
 * repository, and holds the helpers it needs for JSON, SSE frames, semantic versions and chat
 * messages. Preference settings come from a retried server call, then optional presentation
 * settings, then a delayed onboarding-card refresh. Each successful load is cached in memory under
 * the current cache scope, and its recommendation flag is persisted, so a later failed load can
 * fall back to it. App-update checks publish their result through a state flow. Content-preference
 * streaming turns SSE frames into domain events through parseContentPreferenceSseFrame.
 */
package com.elroren.data.settings

import com.elroren.api.coze_space.BotChatBotChatType
import com.elroren.api.coze_space.BotChatListBotChatMessagesRequest
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.MessageMessageType
import com.elroren.api.coze_space.UserGetCozeSpaceUserInfoRequest
import com.elroren.api.coze_space.UserUpdateCozeSpaceUserInfoRequest
import com.elroren.api.news_server_go.CozeUserCozeGetUserSettingRequest
import com.elroren.api.news_server_go.CozeUserCozeGetUserSettingResponse
import com.elroren.api.news_server_go.CozeUserCozeOnboardingCard
import com.elroren.api.news_server_go.CozeUserCozeUpdateUserSettingRequest
import com.elroren.api.news_server_go.CozeUserOnboardingStatus
import com.elroren.api.news_server_go.NewsServerGoApi
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.settings.AppUpdate
import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.settings.ContentPreferenceHistoryPage
import com.elroren.domain.settings.ContentPreferenceOption
import com.elroren.domain.settings.ContentPreferenceStreamEvent
import com.elroren.domain.settings.ContentPreferenceSuggestion
import com.elroren.domain.settings.PreferenceSettings
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import com.elroren.api.BamValue
import com.elroren.api.coze_space.BotChatBotChatMessage
import com.elroren.data.common.json.DataJsonValue
import com.elroren.domain.settings.ContentPreferenceMessage
import com.elroren.domain.settings.ContentPreferenceMessageType

/**
 * Every public operation returns a Result or a Flow instead of throwing. Cancellation is rethrown
 * explicitly only where a plain try/catch is used. The three millisecond parameters control the
 * settings retry loop and the pause before the onboarding card is fetched again.
 */
class CozeCommonSettingsRepository(
    private val newsServerGoApi: NewsServerGoApi,
    private val cozeSpaceApi: CozeSpaceApi,
    internal val httpClient: CozeNetworkService,
    appApiBaseUrl: String,
    internal val defaultHeaders: () -> Map<String, String>,
    internal val deviceQuery: () -> Map<String, String>,
    private val appSettingsProvider: suspend () -> Result<AppSettingsPayload>,
    private val keyValueStore: CozeKeyValueStore,
    private val cacheScopeProvider: () -> String?,
    private val preferenceSettingsRetryWindowMillis: Long = 1_000L,
    private val preferenceSettingsRetryDelayMillis: Long = 100L,
    private val onboardingCardRefreshDelayMillis: Long = 500L,
    private val contentPreferenceSseTechnicalReporter: ContentPreferenceSseTechnicalReporter =
        ContentPreferenceSseTechnicalReporter.None,
) : CommonSettingsRepository {
    /**
     * Every trailing '/' is stripped, so "api//" is stored as "api".
     */
    internal val appApiBaseUrl = appApiBaseUrl.trimEnd('/')

    /**
     * Scope that the in-memory settings below belong to; when the current scope differs, those
     * settings are treated as stale and dropped.
     */
    private var cachedPreferenceScope: String? = null

    private var cachedPreferenceSettings: PreferenceSettings? = null

    /**
     * Holds the last update that refreshAppUpdate computed, or null when there is none; it starts
     * as null.
     */
    private val mutableAvailableAppUpdate = MutableStateFlow<AppUpdate?>(null)

    override val availableAppUpdate: StateFlow<AppUpdate?> = mutableAvailableAppUpdate.asStateFlow()

    override suspend fun refreshAppUpdate(
        currentVersion: String,
        currentCommitVersion: String
    ): Result<AppUpdate?> = runCatching {
        val appUpdate = appSettingsProvider()
            .getOrThrow()
            .appUpdate
            ?.toDomainAppUpdate(
                currentVersion = currentVersion,
                currentCommitVersion = currentCommitVersion
            )
        // A null result is also published, which clears any earlier update offer.
        mutableAvailableAppUpdate.value = appUpdate
        appUpdate
    }

    override suspend fun getPreferenceSettings(): Result<PreferenceSettings> = try {
        val settingResponse = loadPreferenceSettingsWithRetry()
        // A failed app-settings load is tolerated here: presentation becomes null and every
        // display flag falls back to its default.
        val appSettingsPayload = appSettingsProvider().getOrNull()
        val presentation = appSettingsPayload?.contentPreferencePresentation
        val baseSettings = settingResponse.toPreferenceSettings(presentation = presentation)
        // A delay of zero or less skips the wait; the default is 500 ms.
        if (onboardingCardRefreshDelayMillis > 0) {
            delay(onboardingCardRefreshDelayMillis)
        }
        // When this returns null, the card already carried in the settings response is kept.
        val onboardingCard = loadRefreshedOnboardingCard()
        val settings = if (onboardingCard == null) {
            baseSettings
        } else {
            baseSettings.withOnboardingCard(onboardingCard)
        }
        // Caching happens only on full success, which is what makes the fallback in the catch
        // below possible.
        cachePreferenceSettings(settings)
        Result.success(settings)
    } catch (error: CancellationException) {
        // Cancellation must not turn into a cached-settings result, so it is rethrown before the
        // general catch.
        throw error
    } catch (error: Throwable) {
        // Fall back to the locally cached settings when the remote load fails
        cachedPreferenceSettings()?.let { Result.success(it) }
            ?: Result.failure(error)
    }

    override suspend fun completeContentPreferenceOnboarding(): Result<Unit> = runCatching {
        val response = newsServerGoApi.updateUserSetting(
            CozeUserCozeUpdateUserSettingRequest(
                onboardingStatus = CozeUserOnboardingStatus.Finished
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.message)
    }

    /**
     * Makes at least one attempt. After each failure it checks the elapsed time, so with the 1000
     * ms window and 100 ms delay it keeps retrying until a failure happens at or after 1000 ms and
     * then throws that latest error. A window of zero gives a single attempt.
     */
    private suspend fun loadPreferenceSettingsWithRetry(): CozeUserCozeGetUserSettingResponse {
        val startedAt = TimeSource.Monotonic.markNow()
        while (true) {
            // The successful branch returns directly out of the loop, so lastError is only ever
            // assigned a failure.
            val lastError = try {
                return newsServerGoApi.cozeGetUserSetting(CozeUserCozeGetUserSettingRequest(true))
                    .getOrThrow()
                    .also { response ->
                        ensureSuccess(response.code, response.message)
                    }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                error
            }

            if (startedAt.elapsedNow().inWholeMilliseconds >= preferenceSettingsRetryWindowMillis) {
                throw lastError
            }
            if (preferenceSettingsRetryDelayMillis > 0) {
                delay(preferenceSettingsRetryDelayMillis)
            }
        }
    }

    /**
     * Errors of any kind, including a non-zero business code, give null so that the settings load
     * still succeeds.
     */
    private suspend fun loadRefreshedOnboardingCard(): CozeUserCozeOnboardingCard? {
        return try {
            newsServerGoApi.getOnboardingCard()
                .getOrThrow()
                .also { response -> ensureSuccess(response.code, response.message) }
                .onboardingCard
        } catch (error: CancellationException) {
            throw error
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Options without a non-blank id and text are dropped. Title, showSuggestions and
     * showOptionsCard default to true, auto-send defaults to false, and the texts default to
     * empty.
     */
    private fun CozeUserCozeGetUserSettingResponse.toPreferenceSettings(
        presentation: AuthContentPreferencePresentationSettings?,
    ): PreferenceSettings {
        val card = onboardingCard
        return PreferenceSettings(
            personalizedRecommendationEnabled = needCustomize == true,
            contentPreferenceWelcome = onboardingWelcome.orEmpty(),
            contentPreferenceCardTitle = card?.title.orEmpty(),
            contentPreferenceOptions = card?.options.orEmpty().mapNotNull { option ->
                val id = option.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                val text = option.text?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                ContentPreferenceOption(id = id, text = text)
            },
            contentPreferenceSuggestions = newOnboardingSuggestion.orEmpty().mapNotNull { suggestion ->
                val displayText = suggestion.text?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // A suggestion with blank backfilling text sends its display text as the query;
                // for example text "Sports" with no backfill gives query "Sports".
                ContentPreferenceSuggestion(
                    text = displayText,
                    query = suggestion.backfillingText?.takeIf { it.isNotBlank() } ?: displayText
                )
            },
            contentPreferenceShowTitle = presentation?.showTitle ?: true,
            contentPreferenceShowSuggestions = presentation?.showSuggestions ?: true,
            contentPreferenceShowOptionsCard = presentation?.showOptionsCard ?: true,
            contentPreferenceAutoSendSuggestion = presentation?.autoSendByClickSuggestion ?: false,
            contentPreferenceBottomFixedText = presentation?.bottomFixedText.orEmpty(),
            contentPreferenceInputPlaceholder = presentation?.inputPlaceholder.orEmpty(),
        )
    }

    /**
     * Replaces only the card title and options, using the same filtering. A refreshed card with a
     * null title therefore clears the title taken from the first response.
     */
    private fun PreferenceSettings.withOnboardingCard(
        onboardingCard: CozeUserCozeOnboardingCard,
    ): PreferenceSettings =
        copy(
            contentPreferenceCardTitle = onboardingCard.title.orEmpty(),
            contentPreferenceOptions = onboardingCard.options.orEmpty().mapNotNull { option ->
                val id = option.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                val text = option.text?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                ContentPreferenceOption(id = id, text = text)
            },
        )

    /**
     * The local cache is touched only after the server reports code 0, so a failed update leaves
     * both the cache and the stored flag as they were.
     */
    override suspend fun updatePersonalizedRecommendation(enabled: Boolean): Result<Unit> =
        try {
            val response = newsServerGoApi.updateUserSetting(
                CozeUserCozeUpdateUserSettingRequest(needCustomize = enabled)
            ).getOrThrow()
            ensureSuccess(response.code, response.message)
            // With no usable scope, nothing is held in memory. When the scope has changed, the old
            // settings are discarded and defaults are used with just this flag set.
            currentCacheScope()?.let { scope ->
                if (cachedPreferenceScope != scope) {
                    cachedPreferenceSettings = null
                }
                cachedPreferenceScope = scope
                cachedPreferenceSettings = (cachedPreferenceSettings ?: PreferenceSettings())
                    .copy(personalizedRecommendationEnabled = enabled)
            }
            persistPersonalizedRecommendation(enabled)
            Result.success(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }

    /**
     * Stores the settings under whatever scope is current, including null. With a null scope,
     * cachedPreferenceSettings() never returns them.
     */
    private suspend fun cachePreferenceSettings(settings: PreferenceSettings) {
        cachedPreferenceScope = currentCacheScope()
        cachedPreferenceSettings = settings
        persistPersonalizedRecommendation(settings.personalizedRecommendationEnabled)
    }

    /**
     * Returns memory settings for the current scope if present. Otherwise it rebuilds settings
     * from the stored boolean alone, leaving every other field at its default. It returns null
     * when there is no scope, nothing is stored, or the read fails.
     */
    private suspend fun cachedPreferenceSettings(): PreferenceSettings? {
        val scope = currentCacheScope() ?: return null
        if (cachedPreferenceScope == scope) {
            cachedPreferenceSettings?.let { return it }
        } else {
            // When the scope changes, the scope is switched first so that a failed store read does
            // not leave the other scope's settings attached.
            cachedPreferenceSettings = null
            cachedPreferenceScope = scope
        }
        val cacheKey = personalizedRecommendationCacheKey(scope)
        val storedEnabled = try {
            keyValueStore.getBoolean(cacheKey)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Throwable) {
            null
        }
        return storedEnabled?.let { enabled ->
            PreferenceSettings(personalizedRecommendationEnabled = enabled).also { settings ->
                cachedPreferenceScope = scope
                cachedPreferenceSettings = settings
            }
        }
    }

    /**
     * Does nothing without a scope; write errors are ignored, but cancellation still propagates.
     */
    private suspend fun persistPersonalizedRecommendation(enabled: Boolean) {
        val scope = currentCacheScope() ?: return
        val cacheKey = personalizedRecommendationCacheKey(scope)
        try {
            keyValueStore.putBoolean(cacheKey, enabled)
        } catch (error: CancellationException) {
            throw error
        } catch (_: Throwable) {
            // Persisting the cached flag is best effort
        }
    }

    /**
     * Blank provider values count as no scope, which turns off both memory and persisted caching.
     */
    private fun currentCacheScope(): String? =
        cacheScopeProvider()?.takeIf { it.isNotBlank() }

    /**
     * The key is namespaced per scope; for example scope "u1" gives
     * "settings_personalized_recommendation_enabled:u1".
     */
    private fun personalizedRecommendationCacheKey(scope: String): String =
        "settings_personalized_recommendation_enabled:$scope"

    override suspend fun getAiWatermarkDisabled(): Result<Boolean> = runCatching {
        val response = cozeSpaceApi.getCozeSpaceUserInfo(
            UserGetCozeSpaceUserInfoRequest(needCloseVideoDemoProject = true)
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
        // Missing data, or a missing flag, reads as not disabled.
        response.data?.turnOffAiWatermark == true
    }

    override suspend fun updateAiWatermarkDisabled(disabled: Boolean): Result<Unit> = runCatching {
        val response = cozeSpaceApi.updateCozeSpaceUserInfo(
            UserUpdateCozeSpaceUserInfoRequest(turnOffAiWatermark = disabled)
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
    }

    /**
     * A blank account id is sent as null rather than as an empty string.
     */
    override suspend fun closeVideoOnboardingDemo(accountId: String): Result<Unit> = runCatching {
        val response = cozeSpaceApi.updateCozeSpaceUserInfo(
            UserUpdateCozeSpaceUserInfoRequest(
                closeVideoDemoProject = true,
                videoDemoProjectAccount = accountId.takeIf { it.isNotBlank() }
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
    }

    /**
     * The flow is cold: each collection runs the stream block again with this repository and the
     * collector.
     */
    override fun streamContentPreference(query: String): Flow<ContentPreferenceStreamEvent> = flow {
        streamContentPreferenceBlock(query, this@CozeCommonSettingsRepository, this)
    }

    override suspend fun getContentPreferenceHistory(
        cursor: String?,
        size: Int,
    ): Result<ContentPreferenceHistoryPage> = runCatching {
        // A non-positive size fails with IllegalArgumentException, which runCatching turns into
        // Result.failure before any request is made.
        require(size > 0) { "历史消息条数无效" }
        val response = cozeSpaceApi.listBotChatMessages(
            BotChatListBotChatMessagesRequest(
                botChatType = BotChatBotChatType.Interest,
                cursor = cursor?.takeIf { it.isNotBlank() },
                size = size.toString()
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg)
        ContentPreferenceHistoryPage(
            messages = response.data?.messages.orEmpty().mapNotNull { message ->
                message.toDomainMessage()
            },
            nextCursor = response.data?.cursor?.takeIf { it.isNotBlank() }
        )
    }

    /**
     * Returns null for frames that carry no event. It throws, after reporting, when a frame is a
     * failed JSON envelope or an SSE error event.
     */
    internal fun parseContentPreferenceSseFrame(frame: String): ContentPreferenceStreamEvent? {
        if (frame.isBlank()) return null
        // A frame starting with '{' is read as a plain response envelope instead of SSE. Code "0"
        // gives null; any other code, or unparsable JSON (whose code is then null), is reported
        // and rethrown.
        if (frame.trimStart().startsWith("{")) {
            val payload = frame.parseDataJsonObjectOrNull()
            val code = payload?.fields?.get("code")?.asCode()
            try {
                ensureSuccess(
                    code = code,
                    message = payload?.fields?.get("msg")?.asText()
                )
                return null
            } catch (error: Throwable) {
                contentPreferenceSseTechnicalReporter.reportSafely(
                    failure = ContentPreferenceSseTechnicalFailure(
                        phase = if (payload == null) {
                            ContentPreferenceSseFailurePhase.Transform
                        } else {
                            ContentPreferenceSseFailurePhase.BusinessResponse
                        },
                        eventType = ContentPreferenceSseEventType.Response,
                        errorCode = code.toStableContentPreferenceSseErrorCodeOrNull(),
                        error = error
                    )
                )
                throw error
            }
        }
        // Follows the SSE default event name when no event: line is present.
        var event = "message"
        // Lines starting with ':' are comments, and a later event: line overrides an earlier one.
        // Each data: line loses all of its leading whitespace, and several data lines are joined
        // with newlines. Other fields such as id: are ignored.
        val data = buildList {
            frame.lineSequence().forEach { line ->
                val normalized = line.removeSuffix("\r")
                when {
                    normalized.startsWith(":") -> Unit
                    normalized.startsWith("event:") -> {
                        event = normalized.substringAfter(':').trim()
                    }
                    normalized.startsWith("data:") -> {
                        add(normalized.substringAfter(':').trimStart())
                    }
                }
            }
        }.joinToString(separator = "\n")

        // Computed from the raw event name only for failure reports; the when below matches on the
        // raw string.
        val eventType = event.toContentPreferenceSseEventType()
        return when (event) {
            "message" -> {
                // Only typed Answer messages, or messages with no type, that have non-empty
                // content become deltas. A Query-typed message under this event is reported as
                // invalid and yields null.
                val message = data.toBotChatMessage()
                    ?.takeIf { it.type == null || it.type == MessageMessageType.Answer }
                val mappedEvent = message?.let { chatMessage ->
                    chatMessage.content
                        ?.takeIf(String::isNotEmpty)
                        ?.let { content ->
                            ContentPreferenceStreamEvent.AnswerDelta(
                                messageId = chatMessage.messageId.orEmpty(),
                                content = content
                            )
                        }
                }
                // An unusable payload is reported but does not stop the stream, since null is
                // returned; empty or blank data is not reported.
                if (data.isNotBlank() && mappedEvent == null) {
                    contentPreferenceSseTechnicalReporter.reportSafely(
                        failure = ContentPreferenceSseTechnicalFailure(
                            phase = ContentPreferenceSseFailurePhase.Transform,
                            eventType = eventType,
                            errorCode = null,
                            error = IllegalStateException("Invalid SSE message payload")
                        )
                    )
                }
                mappedEvent
            }
            "query" -> {
                val message = data.toBotChatMessage()
                val domainMessage = message?.toDomainMessage()
                val mappedEvent = domainMessage?.let { domainMessage ->
                    ContentPreferenceStreamEvent.QueryAccepted(domainMessage)
                }
                if (data.isNotBlank() && mappedEvent == null) {
                    contentPreferenceSseTechnicalReporter.reportSafely(
                        failure = ContentPreferenceSseTechnicalFailure(
                            phase = ContentPreferenceSseFailurePhase.Transform,
                            eventType = eventType,
                            errorCode = null,
                            error = IllegalStateException("Invalid SSE query payload")
                        )
                    )
                }
                mappedEvent
            }
            "End", "end" -> ContentPreferenceStreamEvent.Completed
            "error" -> {
                // The error text is taken from "message", then from "msg", then from the built-in
                // default. The event always throws, even when the data is empty.
                val payload = data.parseDataJsonObjectOrNull()
                val error = IllegalStateException(
                    payload?.fields?.get("message")?.asText()
                        ?: payload?.fields?.get("msg")?.asText()
                        ?: "内容偏好提交失败"
                )
                contentPreferenceSseTechnicalReporter.reportSafely(
                    failure = ContentPreferenceSseTechnicalFailure(
                        phase = if (payload == null) {
                            ContentPreferenceSseFailurePhase.Transform
                        } else {
                            ContentPreferenceSseFailurePhase.BusinessResponse
                        },
                        eventType = eventType,
                        errorCode = payload?.fields?.get("code")?.asCode().toStableContentPreferenceSseErrorCodeOrNull(),
                        error = error
                    )
                )
                throw error
            }
            else -> null
        }
    }

    private fun String.toContentPreferenceSseEventType(): ContentPreferenceSseEventType =
        when (this) {
            "message" -> ContentPreferenceSseEventType.Message
            "query" -> ContentPreferenceSseEventType.Query
            "End", "end" -> ContentPreferenceSseEventType.End
            "error" -> ContentPreferenceSseEventType.Error
            else -> ContentPreferenceSseEventType.Unknown
        }

    /**
     * Keeps only codes of at most 32 letters, digits, '_', '-' or '.': for example "E_401" is kept
     * and "bad code" becomes null.
     */
    private fun String?.toStableContentPreferenceSseErrorCodeOrNull(): String? =
        this?.takeIf { value ->
            value.length <= 32 && value.all { char ->
                char.isLetterOrDigit() || char == '_' || char == '-' || char == '.'
            }
        }

    /**
     * Numeric codes are truncated to whole numbers, so 0.0 becomes "0" and passes, while 1.5
     * becomes "1" and fails.
     */
    private fun ensureSuccess(code: Double?, message: String?) {
        ensureSuccess(code = code?.toLong()?.toString(), message = message)
    }

    /**
     * A null code also fails, with the code shown as "null" when no message text is present.
     */
    private fun ensureSuccess(code: String?, message: String?) {
        if (code != "0" && code != "0.0") {
            error(message?.takeIf { it.isNotBlank() } ?: "请求失败：${code}")
        }
    }

    private companion object {
        const val CONTENT_PREFERENCE_TIMEOUT_MILLIS = 60_000L
    }
}

private const val PersonalizedRecommendationCacheKey =
    "settings_personalized_recommendation_enabled"

/**
 * Groups 1 to 3 capture the core numbers without leading zeros, and group 4 captures the
 * pre-release. Build metadata is matched without a group, so it is ignored: "1.2.3-beta.1+b.5" has
 * core [1,2,3] and pre-release [beta,1].
 */
private val SemanticVersionRegex =
    Regex(
        pattern =
            "^(0|[1-9]\\d*)\\.(0|[1-9]\\d*)\\.(0|[1-9]\\d*)" +
                "(?:-([0-9A-Za-z-]+(?:\\.[0-9A-Za-z-]+)*))?" +
                "(?:\\+[0-9A-Za-z-]+(?:\\.[0-9A-Za-z-]+)*)?$",
    )

/**
 * core always holds exactly three digit strings; preRelease is null when the version has no '-'
 * part.
 */
private data class SemanticVersion(
    val core: List<String>,
    val preRelease: List<String>?,
)

/**
 * Converts recursively, field by field, through toBamValue.
 */
private fun DataJsonValue.ObjectValue.toBamObject(): BamValue.ObjectValue {
    return BamValue.ObjectValue(fields.mapValues { it.value.toBamValue() })
}

/**
 * Finds the first blank line that ends an SSE event, either "\n\n" or "\r\n\r\n". It returns where
 * the separator starts and where the next event begins, or null when the buffer holds no complete
 * event.
 */
internal fun ByteArray.findSseDelimiter(): SseDelimiter? {
    for (index in indices) {
        if (this[index] != '\n'.code.toByte()) continue
        if (index + 1 < size && this[index + 1] == '\n'.code.toByte()) {
            return SseDelimiter(index, index + 2)
        }
        // The CRLF case is detected from its first '\n'. For "a\r\n\r\nb" the scan stops at index
        // 2 and returns the range 1 to 5, so the next event starts at 'b'.
        if (index > 0 && this[index - 1] == '\r'.code.toByte() &&
            index + 2 < size &&
            this[index + 1] == '\r'.code.toByte() &&
            this[index + 2] == '\n'.code.toByte()
        ) {
            return SseDelimiter(index - 1, index + 3)
        }
    }
    return null
}

/**
 * Non-JSON text, or JSON that is not an object, gives null before fromJson is reached.
 */
internal fun String.toBotChatMessage(): BotChatBotChatMessage? {
    val value = parseDataJsonObjectOrNull() ?: return null
    return BotChatBotChatMessage.fromJson(value.toBamObject())
}

/**
 * Messages with no type, Resume messages and blank content give null.
 */
internal fun BotChatBotChatMessage.toDomainMessage(): ContentPreferenceMessage? {
    val messageType = when (type ?: return null) {
        MessageMessageType.Query -> ContentPreferenceMessageType.Query
        MessageMessageType.Answer -> ContentPreferenceMessageType.Answer
        MessageMessageType.Resume -> return null
    }
    val messageContent = content?.takeIf { it.isNotBlank() } ?: return null
    val createdAt = createTime?.toLongOrNull()
    // Without a message id, the id is built from the type, the time and the content hash, such as
    // "answer-42-<hash>". Equal content at the same time therefore gets the same id.
    return ContentPreferenceMessage(
        id = messageId?.takeIf { it.isNotBlank() }
            ?: "${messageType.name.lowercase()}-${createdAt.orEmpty()}-${messageContent.hashCode()}",
        type = messageType,
        content = messageContent,
        createdAtMillis = createdAt,
    )
}

private fun Long?.orEmpty(): String = this?.toString().orEmpty()

/**
 * Returns null when no latest version is set, when either version is not valid semver, or when no
 * update applies. It throws when an update applies but has no URL.
 */
internal fun AuthAppUpdateSettings.toDomainAppUpdate(
    currentVersion: String,
    currentCommitVersion: String,
): AppUpdate? {
    val latestVersion = lastAppVersion ?: return null
    val versionComparison = compareSemanticVersions(latestVersion, currentVersion) ?: return null
    val targetCommitVersion = commitVersion
    // A newer version always notifies. An equal version notifies only when both commit ids are
    // non-blank and differ; for example 1.2.0 against 1.2.0 with commits "abc" and "def" notifies,
    // while a blank current commit does not.
    val shouldNotify = versionComparison > 0 || (
        versionComparison >= 0 &&
            !targetCommitVersion.isNullOrBlank() &&
            currentCommitVersion.isNotBlank() &&
            targetCommitVersion != currentCommitVersion
    )
    if (!shouldNotify) return null

    // isForced holds only when minAppVersion is strictly newer than the current version; an
    // unparsable minimum counts as equal, so the update is not forced.
    return AppUpdate(
        versionName = latestVersion,
        displayIdentity = targetCommitVersion.takeIf { !it.isNullOrBlank() } ?: latestVersion,
        title = updateTitle ?: "发现新版本",
        changelog = updateDescription ?: "新版本已发布，请升级后体验。",
        updateUrl = updateUrl ?: error("更新信息缺少下载链接"),
        isForced = minAppVersion?.let {
            (compareSemanticVersions(it, currentVersion) ?: 0) > 0
        } ?: false,
        showAutomatically = enableUpdatePopup ?: false,
    )
}

/**
 * Returns null if either side fails to parse; otherwise it returns a sign-style result.
 */
private fun compareSemanticVersions(first: String, second: String): Int? {
    val firstVersion = first.toSemanticVersionOrNull() ?: return null
    val secondVersion = second.toSemanticVersionOrNull() ?: return null
    // Numeric strings compare by length first, then by text: "10" against "9" compares lengths 2
    // and 1, so 1.10.0 is above 1.9.0.
    firstVersion.core.zip(secondVersion.core).forEach { (left, right) ->
        val result = left.compareNumericIdentifiers(right)
        if (result != 0) return result
    }

    val firstPreRelease = firstVersion.preRelease
    val secondPreRelease = secondVersion.preRelease
    // isNullRelease maps a missing pre-release to 0 and a present one to 1. For a release first
    // and a pre-release second, this gives 1.compareTo(0) = 1; two releases give 0.
    if (firstPreRelease == null || secondPreRelease == null) {
        // A release without pre-release identifiers ranks above one with them.
        return secondPreRelease.isNullRelease().compareTo(firstPreRelease.isNullRelease())
    }

    firstPreRelease.zip(secondPreRelease).forEach { (left, right) ->
        val result = comparePreReleaseIdentifiers(left, right)
        if (result != 0) return result
    }
    // When one pre-release list is a prefix of the other, the longer list ranks higher: alpha is
    // below alpha.1.
    return firstPreRelease.size.compareTo(secondPreRelease.size)
}

/**
 * The input is trimmed first. A numeric pre-release identifier with a leading zero, such as "01",
 * makes the whole version invalid.
 */
private fun String.toSemanticVersionOrNull(): SemanticVersion? {
    val match = SemanticVersionRegex.matchEntire(trim()) ?: return null
    val preRelease = match.groupValues[4].takeIf { it.isNotEmpty() }?.split('.')
        ?: return SemanticVersion(
            core = match.groupValues.subList(1, 4),
            preRelease = null,
        )
    val hasInvalidPreRelease = preRelease.any { identifier ->
        identifier.isEmpty() || (identifier.all { it.isDigit() } && identifier.length > 1 && identifier.startsWith('0'))
    }
    if (hasInvalidPreRelease) return null

    return SemanticVersion(
        core = match.groupValues.subList(1, 4),
        preRelease = preRelease,
    )
}

/**
 * Maps a missing pre-release list to 0 and a present one to 1.
 */
private fun List<String>?.isNullRelease(): Int = if (this == null) 0 else 1

/**
 * Numeric identifiers rank below alphanumeric ones. Two alphanumeric identifiers compare in
 * character-code order, so "Beta" is below "alpha".
 */
private fun comparePreReleaseIdentifiers(first: String, second: String): Int {
    val firstIsNumeric = first.all { it.isDigit() }
    val secondIsNumeric = second.all { it.isDigit() }
    return when {
        firstIsNumeric && secondIsNumeric -> first.compareNumericIdentifiers(second)
        firstIsNumeric -> -1
        secondIsNumeric -> 1
        else -> first.compareTo(second)
    }
}

/**
 * Comparing by length first is correct only for strings of digits without leading zeros, which the
 * parser guarantees.
 */
private fun String.compareNumericIdentifiers(other: String): Int {
    val lengthComparison = length.compareTo(other.length)
    return if (lengthComparison != 0) lengthComparison else compareTo(other)
}

/**
 * Numbers are returned in their original text form, and booleans become "true" or "false".
 * Objects, arrays and null give null.
 */
internal fun DataJsonValue.asText(): String? {
    return when (this) {
        is DataJsonValue.StringValue -> value
        is DataJsonValue.NumberValue -> value
        is DataJsonValue.BooleanValue -> value.toString()
        else -> null
    }
}

internal fun DataJsonValue.asCode(): String? = asText()

/**
 * Maps each JSON kind to the matching BamValue kind; numbers are parsed from their text form into
 * Double.
 */
private fun DataJsonValue.toBamValue(): BamValue {
    return when (this) {
        is DataJsonValue.ObjectValue -> toBamObject()
        is DataJsonValue.ArrayValue -> BamValue.ArrayValue(values.map { it.toBamValue() })
        is DataJsonValue.StringValue -> BamValue.StringValue(value)
        is DataJsonValue.NumberValue -> BamValue.NumberValue(value.toDouble())
        is DataJsonValue.BooleanValue -> BamValue.BooleanValue(value)
        DataJsonValue.NullValue -> BamValue.NullValue
    }
}

/**
 * Emits compact JSON with no whitespace. Int64 values are written out as their stored text.
 */
internal fun BamValue.toJsonText(): String {
    return when (this) {
        is BamValue.ObjectValue -> fields.entries.joinToString(prefix = "{", postfix = "}") {
            it.key.toJsonString() + ":" + it.value.toJsonText()
        }
        is BamValue.ArrayValue -> values.joinToString(prefix = "[", postfix = "]") {
            it.toJsonText()
        }
        is BamValue.StringValue -> value.toJsonString()
        is BamValue.NumberValue -> value.toJsonNumber()
        is BamValue.Int64NumberValue -> value
        is BamValue.BooleanValue -> value.toString()
        BamValue.NullValue -> "null"
    }
}

/**
 * Whole finite doubles are printed without a fraction, so 3.0 becomes "3" and 2.5 stays "2.5".
 */
private fun Double.toJsonNumber(): String {
    return if (isInfinite() || isNaN() || this % 1.0 != 0.0) {
        toString()
    } else {
        toLong().toString()
    }
}

/**
 * Wraps the text in quotes and escapes backslash, quote, newline, carriage return and tab; every
 * other character is copied as it is. For example, a"b becomes "a\"b".
 */
private fun String.toJsonString(): String {
    return buildString {
        append('"')
        this@toJsonString.forEach { char ->
            when (char) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> append(char)
            }
        }
        append('"')
    }
}
