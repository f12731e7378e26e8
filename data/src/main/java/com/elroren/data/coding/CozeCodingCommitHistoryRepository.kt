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

/**
 * The literal exceeds Int.MAX_VALUE, so it is a Long. toInt keeps its 32-bit pattern.
 */
private const val COMMIT_HISTORY_HASH_OFFSET_BASIS = 0x811c9dc5.toInt()

private const val COMMIT_HISTORY_HASH_PRIME = 16777619

/**
 * Redaction runs before truncation, so a secret cut at the limit has already been masked.
 */
private const val COMMIT_HISTORY_LOG_TEXT_LIMIT = 180

private val COMMIT_HISTORY_COOKIE_VALUE_REGEX =
    Regex("(?i)\\b(sessionid|sid_tt|sessionid_ss)=[^;\\s]+")

private val COMMIT_HISTORY_SECRET_HEADER_VALUE_REGEX =
    Regex("(?i)\\b(cookie|authorization|x-tt-token)[:=][^,;\\s]+")

/**
 * A fixed zone makes grouping and times independent of the device zone.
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
    if (data.isNullOrBlank()) return null
    val root = data.parseDataJsonObjectOrNull() ?: return null
    val result = root.objectValue("result")
    // The root value is used only when result is absent or has no string init_status.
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
    var hash = COMMIT_HISTORY_HASH_OFFSET_BASIS
    forEach { char ->
        hash = hash xor char.code
        // Int multiplication wraps modulo 2^32, which the 32-bit hash relies on.
        hash *= COMMIT_HISTORY_HASH_PRIME
    }
    // toUInt prints negative hashes unsigned, and padding keeps the output exactly 8 hex digits.
    return hash.toUInt().toString(16).padStart(8, '0')
}

/**
 * 与 runCatching 相同，但会继续抛出取消异常。
 */
private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (cancellation: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of becoming a failure Result.
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }

/**
 * 将时间戳（秒或毫秒）或日期时间文本解析为毫秒时间戳。
 */
internal fun parseCommitTimeMillis(value: String?): Long? {
    val raw = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    raw.toLongOrNull()?.let { numeric ->
        return if (raw.length <= 10) numeric * 1_000L else numeric
    }
    return runCatching {
        // Text with an offset is tried first. Only text without an offset falls through to the
        // Asia/Shanghai local reading.
        Instant.parse(raw).toEpochMilliseconds()
    }.getOrNull() ?: runCatching {
        // Swapping the space for 'T' lets space-separated date-times parse. Unparseable text
        // yields null.
        LocalDateTime.parse(raw.replace(' ', 'T'))
            .toInstant(CommitHistoryTimeZone)
            .toEpochMilliseconds()
    }.getOrNull()
}

/**
 * 将毫秒时间戳格式化为提交分组日期。
 */
internal fun formatCommitGroupDate(timeMillis: Long): String {
    val dateTime = Instant.fromEpochMilliseconds(timeMillis).toLocalDateTime(CommitHistoryTimeZone)
    return "${dateTime.year} 年 ${dateTime.monthNumber} 月 ${dateTime.dayOfMonth} 日"
}

/**
 * 将毫秒时间戳格式化为 HH:mm。
 */
internal fun formatCommitTime(timeMillis: Long): String {
    val dateTime = Instant.fromEpochMilliseconds(timeMillis).toLocalDateTime(CommitHistoryTimeZone)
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
        DataJsonValue.NullValue -> BamValue.NullValue
        is DataJsonValue.StringValue -> BamValue.StringValue(value)
        is DataJsonValue.NumberValue -> BamValue.NumberValue(value.toDoubleOrNull() ?: 0.0)
        is DataJsonValue.BooleanValue -> BamValue.BooleanValue(value)
        is DataJsonValue.ArrayValue -> BamValue.ArrayValue(values.map { it.toBamValue() })
        is DataJsonValue.ObjectValue -> toIdeBamObject()
    }
