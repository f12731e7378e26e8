/*
 * Loads a project's commit history by running a JSON-RPC commit search inside a project sandbox,
 * and also fetches member avatars, lists conversations and restores versions through the HTTP
 * APIs. A history request first initialises the sandbox to get a WebSocket URL, which is cached
 * per project in sandboxState. It then polls the sandbox until its server reports ready or a
 * timeout passes, and only then sends the search over the WebSocket client. An HTTP proxy fallback
 * exists, but it is skipped for the commit-search method itself. Raw JSON replies are converted to
 * BamValue trees, decoded into commit records, mapped to domain commits and grouped by calendar
 * day. Diagnostics go to an optional logger with project ids hashed and secrets in free text
 * redacted, and cancellation is rethrown everywhere instead of being folded into a Result.
 */
package com.elroren.data.coding

import com.elroren.api.BamValue
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import java.util.concurrent.CancellationException
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import com.elroren.api.getWireText
import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ConversationConversation
import com.elroren.api.build_agent_api.ConversationListConversationsRequest
import com.elroren.api.ide_api.IdeApiApi
import com.elroren.api.ide_api.JsonrpcJsonrpcMethod
import com.elroren.api.ide_api.ProjectGetVibeProjectMembersRequest
import com.elroren.api.ide_api.RepoVersionJsonrpcCommit
import com.elroren.api.ide_api.RepoVersionJsonrpcSearchCommitsResp
import com.elroren.api.ide_api.RepoVersionJsonrpcSearchCommitsResult
import com.elroren.api.ide_api.RepoVersionProxySandboxMessageRequest
import com.elroren.api.ide_api.RepoVersionRestoreRepoVersionRequest
import com.elroren.api.ide_api.SandboxInitSandboxReq
import com.elroren.domain.coding.CodingCommit
import com.elroren.domain.coding.CodingCommitConversation
import com.elroren.domain.coding.CodingCommitGroup
import com.elroren.domain.coding.CodingCommitHistoryPage
import com.elroren.domain.coding.CodingCommitHistoryQuery
import com.elroren.domain.coding.CodingCommitHistoryRepository
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlin.time.TimeSource

/**
 * Start value for toCommitHistoryStableHashHex. The hex literal exceeds Int.MAX_VALUE, so it is a
 * Long, and toInt keeps its low 32 bits unchanged.
 */
private const val COMMIT_HISTORY_HASH_OFFSET_BASIS = 0x811c9dc5.toInt()

private const val COMMIT_HISTORY_HASH_PRIME = 16777619

/**
 * Truncation runs after redaction, so a secret is masked before the text is cut to this many
 * characters.
 */
private const val COMMIT_HISTORY_LOG_TEXT_LIMIT = 180

/**
 * Matches the listed cookie keys case-insensitively, up to the next semicolon or whitespace. Group
 * 1 keeps the key, so only the value is replaced.
 */
private val COMMIT_HISTORY_COOKIE_VALUE_REGEX =
    Regex("(?i)\\b(sessionid|sid_tt|sessionid_ss)=[^;\\s]+")

/**
 * Matches the header-like names followed by ':' or '=' and a value that ends at a comma, semicolon
 * or whitespace. The replacement always writes '=', so 'Authorization:abc' becomes
 * 'Authorization=<redacted>'.
 */
private val COMMIT_HISTORY_SECRET_HEADER_VALUE_REGEX =
    Regex("(?i)\\b(cookie|authorization|x-tt-token)[:=][^,;\\s]+")

/**
 * A fixed zone is used for zone-less date-times, day labels and HH:mm text, so results do not
 * depend on the device's zone.
 */
private val CommitHistoryTimeZone = TimeZone.of("Asia/Shanghai")

/**
 * 将数据层 JSON 对象转换为 BamValue 对象。
 */
internal fun DataJsonValue.ObjectValue.toIdeBamObject(): BamValue.ObjectValue =
    BamValue.ObjectValue(fields.mapValues { it.value.toBamValue() })

/**
 * 从服务就绪数据中读取 init_status，优先取 result 对象中的值。
 */
internal fun parseServerReadyInitStatus(data: String?): String? {
    // Null, empty or whitespace-only data yields null without a parse attempt, and text that is
    // not a JSON object also yields null.
    if (data.isNullOrBlank()) return null
    val root = data.parseDataJsonObjectOrNull() ?: return null
    val result = root.objectValue("result")
    // Falls back to the top-level init_status when the lookup inside result yields null.
    return result?.stringValue("init_status") ?: root.stringValue("init_status")
}

/**
 * 从地址中提取小写主机名，无法提取时返回 "unknown"。
 */
internal fun String.toSandboxLogHost(): String {
    val withoutScheme = substringAfter("://", this)
    return withoutScheme
        .substringBefore('/')
        .substringBefore('?')
        .substringBefore('#')
        .substringAfterLast('@')
        .substringBefore(':')
        .lowercase()
        .ifBlank { "unknown" }
}

/**
 * 返回异常的类名，类名为空时返回 "Throwable"。
 */
internal fun Throwable.safeKind(): String = this::class.simpleName?.takeIf { it.isNotBlank() } ?: "Throwable"

/**
 * 生成单行、已脱敏且限制长度的日志文本。
 */
internal fun String.toCommitHistoryLogSnippet(): String =
    this
        .replace("\r", "_")
        .replace("\n", "_")
        .replace(COMMIT_HISTORY_COOKIE_VALUE_REGEX, "$1=<redacted>")
        .replace(COMMIT_HISTORY_SECRET_HEADER_VALUE_REGEX, "$1=<redacted>")
        .take(COMMIT_HISTORY_LOG_TEXT_LIMIT)

/**
 * 以长度和哈希代替原文输出到日志。
 */
internal fun String.toCommitHistoryLogId(): String =
    "len=$length,hash=${toCommitHistoryStableHashHex()}"

/**
 * 计算字符串的 FNV-1a 32 位哈希并输出为 8 位十六进制。
 */
private fun String.toCommitHistoryStableHashHex(): String {
    // Hashes UTF-16 char codes, not encoded bytes. Each step xors and then multiplies, and Int
    // multiplication wraps silently on overflow.
    var hash = COMMIT_HISTORY_HASH_OFFSET_BASIS
    forEach { char ->
        hash = hash xor char.code
        hash *= COMMIT_HISTORY_HASH_PRIME
    }
    // toUInt reinterprets a negative Int so the hex has no minus sign, and padding keeps exactly 8
    // digits, e.g. 0xabcd prints as 0000abcd.
    return hash.toUInt().toString(16).padStart(8, '0')
}

/**
 * 与 runCatching 相同，但会继续抛出取消异常。
 */
private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> =
    try {
        // Because the function is inline, block may suspend when it is called from a suspend
        // function such as getCommitterAvatars.
        Result.success(block())
    } catch (cancellation: CancellationException) {
        // This catch must come before the Throwable catch. It keeps coroutine cancellation
        // propagating instead of returning it as an ordinary failure.
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

/**
 * 将时间戳（秒或毫秒）或日期时间文本解析为毫秒时间戳。
 */
internal fun parseCommitTimeMillis(value: String?): Long? {
    // Null, empty or blank input returns null.
    val raw = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // A pure integer of at most 10 characters is read as seconds and a longer one as milliseconds.
    // For example, '123' gives 123000, while a 13-digit value is kept as is. A leading minus sign
    // counts toward the length.
    raw.toLongOrNull()?.let { numeric ->
        return if (raw.length <= 10) numeric * 1_000L else numeric
    }
    // Non-numeric text is tried first as an ISO instant that carries an offset, then as a
    // zone-less local date-time in the fixed zone. If both attempts fail, the result is null.
    return runCatching {
        Instant.parse(raw).toEpochMilliseconds()
    }.getOrNull() ?: runCatching {
        // Replacing spaces with 'T' lets text of the form 'yyyy-MM-dd HH:mm:ss' parse as an ISO
        // local date-time.
        LocalDateTime.parse(raw.replace(' ', 'T'))
            .toInstant(CommitHistoryTimeZone)
            .toEpochMilliseconds()
    }.getOrNull()
}

/**
 * 将毫秒时间戳格式化为提交分组日期。
 */
internal fun formatCommitGroupDate(timeMillis: Long): String {
    // Commits on the same local day in the fixed zone get the same label, which groupByDay uses as
    // a map key. Months and days are not zero-padded.
    val dateTime = Instant.fromEpochMilliseconds(timeMillis).toLocalDateTime(CommitHistoryTimeZone)
    return "${dateTime.year} 年 ${dateTime.monthNumber} 月 ${dateTime.dayOfMonth} 日"
}

/**
 * 将毫秒时间戳格式化为 HH:mm。
 */
internal fun formatCommitTime(timeMillis: Long): String {
    val dateTime = Instant.fromEpochMilliseconds(timeMillis).toLocalDateTime(CommitHistoryTimeZone)
    // Gives a 24-hour time with zero padding, so 9:05 renders as 09:05.
    return "${dateTime.hour.twoDigits()}:${dateTime.minute.twoDigits()}"
}

/**
 * 补零为两位数字。
 */
private fun Int.twoDigits(): String = toString().padStart(2, '0')

/**
 * 将对象序列化为 JSON 文本。
 */
private fun BamValue.ObjectValue.toJsonText(): String =
    toJsonTextValue()

/**
 * 将 BamValue 递归序列化为 JSON 文本。
 */
private fun BamValue.toJsonTextValue(): String =
    when (this) {
        // NumberValue holds a Double and prints through toString, so 1 is written as 1.0. Int64
        // values are emitted as their stored text without quotes, and object keys follow the map's
        // iteration order.
        BamValue.NullValue -> "null"
        is BamValue.StringValue -> value.jsonQuoted()
        is BamValue.NumberValue -> value.toString()
        is BamValue.Int64NumberValue -> value
        is BamValue.BooleanValue -> value.toString()
        is BamValue.ArrayValue ->
            values.joinToString(prefix = "[", postfix = "]") { it.toJsonTextValue() }
        is BamValue.ObjectValue ->
            fields.entries.joinToString(prefix = "{", postfix = "}") { (key, entryValue) ->
                key.jsonQuoted() + ":" + entryValue.toJsonTextValue()
            }
    }

/**
 * 转义并加引号，生成 JSON 字符串字面量。
 */
internal fun String.jsonQuoted(): String =
    buildString {
        append('"')
        this@jsonQuoted.forEach { char ->
            when (char) {
                '"' -> append("\\\"")
                '\\' -> append("\\\\")
                '\b' -> append("\\b")
                '\u000C' -> append("\\f")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> {
                    if (char.code < 0x20) {
                        append("\\u")
                        append(char.code.toString(16).padStart(4, '0'))
                    } else {
                        append(char)
                    }
                }
            }
        }
        append('"')
    }

/**
 * 将数据层 JSON 值递归转换为 BamValue。
 */
private fun DataJsonValue.toBamValue(): BamValue =
    when (this) {
        // Numeric text that does not parse as a Double becomes 0.0, and integers above 2^53 lose
        // precision as Doubles.
        DataJsonValue.NullValue -> BamValue.NullValue
        is DataJsonValue.StringValue -> BamValue.StringValue(value)
        is DataJsonValue.NumberValue -> BamValue.NumberValue(value.toDoubleOrNull() ?: 0.0)
        is DataJsonValue.BooleanValue -> BamValue.BooleanValue(value)
        is DataJsonValue.ArrayValue -> BamValue.ArrayValue(values.map { it.toBamValue() })
        is DataJsonValue.ObjectValue -> toIdeBamObject()
    }

/**
 * Without a sandboxJsonRpcClient, every sandbox call skips the WebSocket path. The readiness poll
 * interval, timeout and delay function are constructor parameters, defaulting to 3 s polling, a
 * 120 s limit and coroutine delay.
 */
class CozeCodingCommitHistoryRepository(
    private val ideApi: IdeApiApi,
    private val buildAgentApi: BuildAgentApiApi,
    private val timeTools: CodingCommitHistoryTimeTools = CodingCommitHistoryTimeTools(),
    private val sandboxJsonRpcClient: SandboxJsonRpcClient? = null,
    private val logger: CozeLogger? = null,
    private val serverReadyPollIntervalMillis: Long = SANDBOX_SERVER_READY_POLL_INTERVAL_MILLIS,
    private val serverReadyTimeoutMillis: Long = SANDBOX_SERVER_READY_TIMEOUT_MILLIS,
    private val serverReadyDelay: suspend (Long) -> Unit = { delay(it) },
) : CodingCommitHistoryRepository {
    // Caches sandbox WebSocket URLs per project and records which projects have finished the
    // readiness wait. initSandbox and awaitSandboxServerReady share this state, and a reset
    // replaces it whole.
    private val sandboxState = MutableStateFlow(SandboxState())

    // Dropping the state makes the next history request initialise the sandbox and wait for
    // readiness again.
    fun resetForAccountSwitch() {
        sandboxState.value = SandboxState()
    }

    // Only clears the cached sandbox state, in the same way as resetForAccountSwitch.
    fun close() {
        sandboxState.value = SandboxState()
    }

    // runCatching also catches cancellation, so the onFailure step below rethrows it, and the
    // caller never sees cancellation as a failed Result.
    override suspend fun getCommitHistory(
        projectId: String,
        query: CodingCommitHistoryQuery,
    ): Result<CodingCommitHistoryPage> = runCatching {
        val sandboxMethod = getWireText(JsonrpcJsonrpcMethod.RepoCommitSearch.wireValue)
        val params = query.toSearchCommitsParams(projectId)
        val sandboxResult = requestCommitSandbox(
            projectId = projectId,
            method = sandboxMethod,
            params = params,
            fallbackMessage = "历史版本加载失败",
        )
        // Commits without a non-blank id are dropped by toCommit before grouping.
        val commits = parseSearchCommits(
            data = sandboxResult.data,
            projectId = projectId,
            method = getWireText(JsonrpcJsonrpcMethod.RepoCommitSearch.wireValue),
            source = sandboxResult.source,
        )
            .mapNotNull { it.toCommit() }
        CodingCommitHistoryPage(
            groups = commits.groupByDay(),
            hasMore = commits.size >= query.pageSize,
        )
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }

    override suspend fun getCommitterAvatars(projectId: String): Result<Map<String, String>> = runCatchingPreservingCancellation {
        val response = ideApi.getVibeProjectMembers(
            ProjectGetVibeProjectMembersRequest(
                projectId = projectId,
                includeCreator = true,
            ),
        ).getOrThrow()
        // The response code is checked before members are read, so an error response becomes a
        // failure even when data is present.
        ensureSuccess(response.code, response.msg, "项目成员加载失败")
        // Members missing a trimmed user id or avatar are skipped. When user ids repeat, toMap
        // keeps the last avatar.
        response.data
            ?.members
            .orEmpty()
            .mapNotNull { member ->
                val memberUserId = member.userInfo?.userId?.trim()?.takeUnless { it.isEmpty() }
                val avatarUrl = member.userInfo?.avatarUrl?.trim()?.takeUnless { it.isEmpty() }
                if (memberUserId == null || avatarUrl == null) {
                    null
                } else {
                    memberUserId to avatarUrl
                }
            }
            .toMap()
    }

    override suspend fun getCommitHistoryConversations(
        projectId: String,
    ): Result<List<CodingCommitConversation>> = runCatching {
        // Asks for a single batch capped by the string limit "100". Conversations without an id
        // are dropped, and untitled ones get a fallback title.
        val response = buildAgentApi.listConversations(
            ConversationListConversationsRequest(
                limit = "100",
                projectId = projectId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "会话列表加载失败")
        response.conversations
            .orEmpty()
            .mapNotNull { it.toCommitConversation() }
    }

    override suspend fun restoreCommit(
        projectId: String,
        commitId: String,
        conversationId: String?,
    ): Result<Unit> = runCatching {
        // noConfirm is always sent as true, and a blank conversationId is sent as null.
        val response = ideApi.restoreRepoVersion(
            RepoVersionRestoreRepoVersionRequest(
                projectID = projectId,
                commitID = commitId,
                noConfirm = true,
                conversationID = conversationId?.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "版本回滚失败")
    }

    // A linked map keeps groups in the order their first commit appears, so the server's commit
    // order decides group order. For example, days A, B, A give A(2) then B(1), and all commits
    // without a time share the one fallback-label group.
    private fun List<CodingCommit>.groupByDay(): List<CodingCommitGroup> {
        val grouped = linkedMapOf<String, MutableList<CodingCommit>>()
        forEach { commit ->
            val dateLabel = commit.committedAtMillis?.let { timeTools.commitGroupDate(it) } ?: "未知日期"
            grouped.getOrPut(dateLabel) { mutableListOf() }.add(commit)
        }
        return grouped.map { (date, items) -> CodingCommitGroup(date = date, commits = items) }
    }

    private suspend fun requestCommitSandbox(
        projectId: String,
        method: String,
        params: String,
        fallbackMessage: String,
    ): SandboxRequestData {
        // Initialisation and the readiness wait both run before any request. Once a project is
        // cached, later calls for it skip both.
        val wsUrl = initSandbox(projectId)
        awaitSandboxServerReady(projectId = projectId, wsUrl = wsUrl)
        val wsClient = sandboxJsonRpcClient
        var fallbackCause: Throwable? = null
        // The WebSocket path runs only with a client and a non-blank URL. A success returns from
        // the whole function out of the inline onSuccess lambda.
        if (wsClient != null && wsUrl.isNotBlank()) {
            try {
                wsClient.request(wsUrl = wsUrl, method = method, params = params)
                    .onSuccess { data ->
                        return SandboxRequestData(data = data, source = SANDBOX_SOURCE_WEBSOCKET)
                    }
                    .onFailure { cause ->
                        if (cause is CancellationException) throw cause
                        // A failed Result and a thrown exception are both kept as fallbackCause,
                        // but they are logged with different outcomes.
                        fallbackCause = cause
                        logSandboxDiagnostic(
                            level = CozeLogLevel.Warn,
                            phase = "ws_request",
                            projectId = projectId,
                            method = method,
                            wsUrl = wsUrl,
                            outcome = "failure",
                            error = cause,
                        )
                    }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Throwable) {
                fallbackCause = error
                logSandboxDiagnostic(
                    level = CozeLogLevel.Warn,
                    phase = "ws_request",
                    projectId = projectId,
                    method = method,
                    wsUrl = wsUrl,
                    outcome = "exception",
                    error = error,
                )
            }
        }

        // The commit-search method never takes the HTTP proxy. It fails with the WebSocket error,
        // or with fallbackMessage when no WebSocket attempt was made.
        if (!method.supportsHttpProxyFallback()) {
            logSandboxDiagnostic(
                level = CozeLogLevel.Warn,
                phase = "http_proxy_skipped",
                projectId = projectId,
                method = method,
                wsUrl = wsUrl,
                outcome = "websocket_only",
                detail = "method_requires_websocket",
                error = fallbackCause,
            )
            throw fallbackCause ?: IllegalStateException(fallbackMessage)
        }

        // Proxy transport errors are logged and rethrown unchanged. API codes are checked in a
        // separate step so that log line can carry the code and message.
        val response = try {
            ideApi.proxySandboxMessage(
                RepoVersionProxySandboxMessageRequest(
                    projectID = projectId,
                    method = method,
                    params = params,
                ),
            ).getOrThrow()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            logSandboxDiagnostic(
                level = CozeLogLevel.Warn,
                phase = "http_proxy_request",
                projectId = projectId,
                method = method,
                outcome = "exception",
                error = error,
            )
            throw error
        }
        try {
            ensureSuccess(response.code, response.msg, fallbackMessage)
        } catch (error: Throwable) {
            logSandboxDiagnostic(
                level = CozeLogLevel.Warn,
                phase = "http_proxy_response",
                projectId = projectId,
                method = method,
                outcome = "api_error",
                code = response.code,
                detail = response.msg,
                error = error,
            )
            throw error
        }
        // The proxy's data field is passed on as raw reply text for parseSearchCommits.
        return SandboxRequestData(data = response.data, source = SANDBOX_SOURCE_HTTP_PROXY)
    }

    private suspend fun initSandbox(projectId: String): String {
        // A cached URL short-circuits the call even when it is blank, so a sandbox that returned
        // no URL is not initialised again until the state is reset.
        sandboxState.value.wsUrls[projectId]?.let { return it }
        val response = try {
            ideApi.initSandbox(
                SandboxInitSandboxReq(
                    projectId = projectId,
                    source = SANDBOX_SOURCE,
                ),
            ).getOrThrow()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            logSandboxDiagnostic(
                level = CozeLogLevel.Warn,
                phase = "init",
                projectId = projectId,
                method = SANDBOX_INIT_METHOD,
                outcome = "exception",
                error = error,
            )
            throw error
        }
        try {
            ensureSuccess(response.code, response.msg, "沙箱初始化失败")
        } catch (error: Throwable) {
            logSandboxDiagnostic(
                level = CozeLogLevel.Warn,
                phase = "init",
                projectId = projectId,
                method = SANDBOX_INIT_METHOD,
                outcome = "api_error",
                code = response.code,
                detail = response.msg,
                error = error,
            )
            throw error
        }
        // A missing wsUrl is stored as empty text, which makes callers skip the WebSocket path and
        // the readiness polling.
        val wsUrl = response.wsUrl.orEmpty()
        // update applies the copy atomically, so concurrent entries added for other projects are
        // not lost.
        sandboxState.update { current ->
            current.copy(wsUrls = current.wsUrls + (projectId to wsUrl))
        }
        logSandboxDiagnostic(
            level = CozeLogLevel.Info,
            phase = "init",
            projectId = projectId,
            method = SANDBOX_INIT_METHOD,
            wsUrl = wsUrl,
            outcome = if (wsUrl.isBlank()) "success_without_ws" else "success",
        )
        return wsUrl
    }

    private fun markSandboxServerReady(projectId: String) {
        sandboxState.update { state ->
            state.copy(readyProjectIds = state.readyProjectIds + projectId)
        }
    }

    private suspend fun awaitSandboxServerReady(projectId: String, wsUrl: String) {
        // Every exit except cancellation marks the project ready, including timeouts and poll
        // errors. The wait therefore never fails the request, and after one finished wait, later
        // requests for the project skip it until reset.
        if (isSandboxServerReady(projectId)) return

        val wsClient = sandboxJsonRpcClient
        // With no client or URL there is nothing to poll, so the project counts as ready at once.
        if (wsClient == null || wsUrl.isBlank()) {
            markSandboxServerReady(projectId)
            return
        }

        // Monotonic time keeps the timeout unaffected by wall-clock changes.
        val startedAt = TimeSource.Monotonic.markNow()
        var attempt = 0
        // With the defaults and instant replies, polls run at 0, 3, …, 117 s, giving 40 attempts
        // before the loop ends at 120 s.
        while (startedAt.elapsedNow().inWholeMilliseconds < serverReadyTimeoutMillis) {
            attempt += 1
            val result = try {
                wsClient.request(
                    wsUrl = wsUrl,
                    method = SANDBOX_SERVER_READY_METHOD,
                    params = SANDBOX_EMPTY_PARAMS,
                )
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Throwable) {
                Result.failure(error)
            }
            result
                .onSuccess { data ->
                    val initStatus = parseServerReadyInitStatus(data)
                    // Any status other than loading counts as ready, including a missing field or
                    // an unparseable reply, because the parser returns null for those.
                    if (initStatus != SANDBOX_INIT_STATUS_LOADING) {
                        logSandboxDiagnostic(
                            level = CozeLogLevel.Info,
                            phase = "server_ready",
                            projectId = projectId,
                            method = SANDBOX_SERVER_READY_METHOD,
                            wsUrl = wsUrl,
                            outcome = "ready",
                            attempt = attempt,
                            detail = initStatus ?: "missing_init_status",
                        )
                        markSandboxServerReady(projectId)
                        return
                    }

                    logSandboxDiagnostic(
                        level = CozeLogLevel.Debug,
                        phase = "server_ready",
                        projectId = projectId,
                        method = SANDBOX_SERVER_READY_METHOD,
                        wsUrl = wsUrl,
                        outcome = "loading",
                        attempt = attempt,
                        detail = initStatus,
                    )
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    logSandboxDiagnostic(
                        level = CozeLogLevel.Warn,
                        phase = "server_ready",
                        projectId = projectId,
                        method = SANDBOX_SERVER_READY_METHOD,
                        wsUrl = wsUrl,
                        outcome = "poll_error_continue",
                        attempt = attempt,
                        error = error,
                    )
                    // A poll failure ends the wait and proceeds as if the server were ready,
                    // instead of retrying.
                    markSandboxServerReady(projectId)
                    return
                }

            // The last sleep is shortened to the time left, so the wait does not overrun the
            // timeout. For example, 1 s left with a 3 s interval sleeps 1 s.
            val remainingMillis = serverReadyTimeoutMillis - startedAt.elapsedNow().inWholeMilliseconds
            if (remainingMillis <= 0L) break
            serverReadyDelay(minOf(serverReadyPollIntervalMillis, remainingMillis))
        }

        // A timeout is only logged, and the request still proceeds against the sandbox.
        logSandboxDiagnostic(
            level = CozeLogLevel.Warn,
            phase = "server_ready",
            projectId = projectId,
            method = SANDBOX_SERVER_READY_METHOD,
            wsUrl = wsUrl,
            outcome = "timeout_continue",
            attempt = attempt,
        )
        markSandboxServerReady(projectId)
    }

    private fun isSandboxServerReady(projectId: String): Boolean {
        return projectId in sandboxState.value.readyProjectIds
    }

    private fun logSandboxDiagnostic(
        level: CozeLogLevel,
        phase: String,
        projectId: String,
        method: String,
        wsUrl: String? = null,
        outcome: String? = null,
        source: String? = null,
        attempt: Int? = null,
        code: Double? = null,
        detail: String? = null,
        error: Throwable? = null,
    ) {
        // Both building the message and the log call are guarded, so a logging error never breaks
        // a sandbox request; only cancellation escapes.
        runCatching {
            logger?.log(
                level = level,
                tag = TAG,
                message = buildString {
                    append("phase=")
                    append(phase)
                    append(" method=")
                    append(method)
                    append(" project=")
                    // The project id is logged only as its length and hash.
                    append(projectId.toCommitHistoryLogId())
                    if (outcome != null) {
                        append(" outcome=")
                        append(outcome)
                    }
                    if (source != null) {
                        append(" source=")
                        append(source)
                    }
                    if (wsUrl != null) {
                        append(" wsHost=")
                        // Only the lowercase host of the URL is logged, never its path, query or
                        // user info.
                        append(wsUrl.toSandboxLogHost())
                    }
                    if (attempt != null) {
                        append(" attempt=")
                        append(attempt)
                    }
                    if (code != null) {
                        append(" code=")
                        // code is a Double, so it prints with a decimal part, e.g. 1001.0.
                        append(code)
                    }
                    if (!detail.isNullOrBlank()) {
                        append(" detail=")
                        // Free text is flattened to one line, redacted and truncated before it is
                        // logged.
                        append(detail.toCommitHistoryLogSnippet())
                    }
                    if (error != null) {
                        append(" errorKind=")
                        append(error.safeKind())
                        append(" error=")
                        append(error.message.orEmpty().toCommitHistoryLogSnippet())
                    }
                },
            )
        }.onFailure { error ->
            if (error is CancellationException) throw error
            // Logging failures are swallowed.
        }
    }

    private fun parseSearchCommits(
        data: String?,
        projectId: String,
        method: String,
        source: String,
    ): List<RepoVersionJsonrpcCommit> {
        // Blank data, or text that is not a JSON object, yields an empty list rather than an
        // error.
        if (data.isNullOrBlank()) return emptyList()
        val root = parseDataJsonObjectOrNull(data)?.toIdeBamObject() ?: return emptyList()
        // A root that does not decode as a JSON-RPC response is treated as an empty response.
        val rpcResponse = RepoVersionJsonrpcSearchCommitsResp.fromJson(root)
            ?: RepoVersionJsonrpcSearchCommitsResp()
        rpcResponse.error?.let { rpcError ->
            val detail = rpcError.message?.takeIf { it.isNotBlank() }
            // A JSON-RPC error fails the call only when it carries a non-blank message. An error
            // with a blank message is ignored, and commits are still looked for.
            if (detail != null) {
                val error = IllegalStateException(detail)
                logSandboxDiagnostic(
                    level = CozeLogLevel.Warn,
                    phase = "jsonrpc_response",
                    projectId = projectId,
                    method = method,
                    outcome = "error",
                    source = source,
                    code = rpcError.code,
                    detail = detail,
                    error = error,
                )
                throw error
            }
        }
        // Prefers the commits in the envelope's result. Otherwise the root itself is decoded as a
        // result object, which gives an empty list when it holds no commits.
        rpcResponse.result?.commits?.let { return it }
        return RepoVersionJsonrpcSearchCommitsResult.fromJson(root)?.commits.orEmpty()
    }

    private fun RepoVersionJsonrpcCommit.toCommit(): CodingCommit? {
        val commitId = id?.takeIf { it.isNotBlank() } ?: return null
        // The title falls back through title, the first line of message, shortId and the first 7
        // id chars. For example, with no title and message 'Fix\nbody', the title is 'Fix'. A
        // blank first line skips to shortId.
        val title = title?.takeIf { it.isNotBlank() }
            ?: message?.lineSequence()?.firstOrNull()?.takeIf { it.isNotBlank() }
            ?: shortId?.takeIf { it.isNotBlank() }
            ?: commitId.take(7)
        val committedAtMillis = timeTools.parseTimeMillis(committedDate)
        val author = committerName?.takeIf { it.isNotBlank() } ?: "未知用户"
        // The id label uses shortId or the first 10 id chars, which is longer than the 7-char
        // title fallback.
        val idLabel = shortId?.takeIf { it.isNotBlank() } ?: commitId.take(10)
        // Metadata reads 'author · idLabel'.
        val metadata = listOf(author, idLabel).joinToString(" · ")
        // Arguments are positional, so their order must match the CodingCommit constructor. The
        // restore flags need hasRestored to be exactly true and commitType to be exactly
        // "restore".
        return CodingCommit(
            commitId,
            idLabel,
            title,
            metadata,
            committedAtMillis,
            committedAtMillis?.let { timeTools.commitTime(it) } ?: "-",
            author,
            null,
            hasRestored == true,
            commitType == "restore",
            committerUid?.trim()?.takeIf(String::isNotEmpty),
            null,
        )
    }

    private fun ConversationConversation.toCommitConversation(): CodingCommitConversation? {
        val conversationId = id?.takeIf { it.isNotBlank() } ?: return null
        val conversationTitle = title?.takeIf { it.isNotBlank() } ?: "未命名会话"
        return CodingCommitConversation(
            id = conversationId,
            title = conversationTitle,
        )
    }

    // A null or zero code counts as success. Any other code throws with the server message, or
    // with fallback when that message is blank.
    private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        if (code != null && code != 0.0) {
            throw IllegalStateException(message.orEmpty().ifBlank { fallback })
        }
    }

    private fun CodingCommitHistoryQuery.toSearchCommitsParams(projectId: String): String {
        // The JSON is built by hand. Strings go through jsonQuoted, the keyword is always sent,
        // and blank optional filters are omitted. Paging is forced to at least 1, so page 0 with
        // pageSize 20 sends "page":1,"per_page":20.
        return buildString {
            append('{')
            append("\"project_id\":").append(projectId.jsonQuoted())
            append(",\"message\":").append(keyword.jsonQuoted())
            conversationId?.takeIf { it.isNotBlank() }?.let { append(",\"conversation_id\":").append(it.jsonQuoted()) }
            startDate?.takeIf { it.isNotBlank() }?.let { append(",\"start_date\":").append(it.jsonQuoted()) }
            endDate?.takeIf { it.isNotBlank() }?.let { append(",\"end_date\":").append(it.jsonQuoted()) }
            append(",\"page\":").append(page.coerceAtLeast(1))
            append(",\"per_page\":").append(pageSize.coerceAtLeast(1))
            append('}')
        }
    }

    private fun String.supportsHttpProxyFallback(): Boolean {
        // Only the commit-search method is excluded from the HTTP proxy fallback.
        return this != getWireText(JsonrpcJsonrpcMethod.RepoCommitSearch.wireValue)
    }

    // source records which transport produced data, and parseSearchCommits writes it into its log
    // line.
    data class SandboxRequestData(
        val data: String?,
        val source: String,
    )

    // This immutable snapshot is replaced through copy inside sandboxState.update, so each change
    // applies atomically.
    data class SandboxState(
        val wsUrls: Map<String, String> = emptyMap(),
        val readyProjectIds: Set<String> = emptySet(),
    )

    private companion object {
        const val TAG = "CozeCodingCommitHistoryRepository"
        const val SANDBOX_SOURCE = "app"
        const val SANDBOX_INIT_METHOD = "initSandbox"
        /**
         * Readiness polls send an empty JSON object as params.
         */
        const val SANDBOX_EMPTY_PARAMS = "{}"
        /**
         * Unlike the const values, this one is computed from the wire enum when the companion is
         * initialised.
         */
        val SANDBOX_SERVER_READY_METHOD =
            getWireText(JsonrpcJsonrpcMethod.WebIsServerStart.wireValue)
        const val SANDBOX_INIT_STATUS_LOADING = "loading"
        const val SANDBOX_SERVER_READY_POLL_INTERVAL_MILLIS = 3_000L
        const val SANDBOX_SERVER_READY_TIMEOUT_MILLIS = 120_000L
        const val SANDBOX_SOURCE_WEBSOCKET = "websocket"
        const val SANDBOX_SOURCE_HTTP_PROXY = "http_proxy"
    }
}
