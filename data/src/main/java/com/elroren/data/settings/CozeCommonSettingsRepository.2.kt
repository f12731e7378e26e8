package com.elroren.data.settings

import com.elroren.api.BamValue
import com.elroren.api.coze_space.BotChatBotChatMessage
import com.elroren.api.coze_space.MessageMessageType
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.settings.AppUpdate
import com.elroren.domain.settings.ContentPreferenceMessage
import com.elroren.domain.settings.ContentPreferenceMessageType

private const val PersonalizedRecommendationCacheKey =
    "settings_personalized_recommendation_enabled"

private val SemanticVersionRegex =
    Regex(
        pattern =
            "^(0|[1-9]\\d*)\\.(0|[1-9]\\d*)\\.(0|[1-9]\\d*)" +
                "(?:-([0-9A-Za-z-]+(?:\\.[0-9A-Za-z-]+)*))?" +
                "(?:\\+[0-9A-Za-z-]+(?:\\.[0-9A-Za-z-]+)*)?$",
    )

private data class SemanticVersion(
    val core: List<String>,
    val preRelease: List<String>?,
)

private fun DataJsonValue.ObjectValue.toBamObject(): BamValue.ObjectValue {
    return BamValue.ObjectValue(fields.mapValues { it.value.toBamValue() })
}

/**
 * Returns the first blank-line event boundary: start is the first byte of the delimiter and end is
 * just past it. For "a\n\nb" that is (1, 3); for "a\r\n\r\nb" it is (1, 5). Returns null when no
 * full delimiter is buffered yet.
 */
internal fun ByteArray.findSseDelimiter(): SseDelimiter? {
    for (index in indices) {
        if (this[index] != '\n'.code.toByte()) continue
        if (index + 1 < size && this[index + 1] == '\n'.code.toByte()) {
            return SseDelimiter(index, index + 2)
        }
        // Checked from the first '\n' of "\r\n\r\n", so the delimiter starts one byte earlier, at
        // the '\r'.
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

internal fun String.toBotChatMessage(): BotChatBotChatMessage? {
    val value = parseDataJsonObjectOrNull() ?: return null
    return BotChatBotChatMessage.fromJson(value.toBamObject())
}

internal fun BotChatBotChatMessage.toDomainMessage(): ContentPreferenceMessage? {
    val messageType = when (type ?: return null) {
        MessageMessageType.Query -> ContentPreferenceMessageType.Query
        MessageMessageType.Answer -> ContentPreferenceMessageType.Answer
        // Resume messages are not shown as content preferences.
        MessageMessageType.Resume -> return null
    }
    val messageContent = content?.takeIf { it.isNotBlank() } ?: return null
    val createdAt = createTime?.toLongOrNull()
    return ContentPreferenceMessage(
        id = messageId?.takeIf { it.isNotBlank() }
            ?: "${messageType.name.lowercase()}-${createdAt.orEmpty()}-${messageContent.hashCode()}",
        type = messageType,
        content = messageContent,
        createdAt = createdAt,
    )
}

private fun Long?.orEmpty(): String = this?.toString().orEmpty()

internal fun AuthAppUpdateSettings.toDomainAppUpdate(
    currentVersion: String,
    currentCommitVersion: String,
): AppUpdate? {
    val latestVersion = lastAppVersion ?: return null
    // An unparseable latest or current version suppresses the update entirely.
    val versionComparison = compareSemanticVersions(latestVersion, currentVersion) ?: return null
    val targetCommitVersion = commitVersion
    // Notifies on a newer version, or on the same version with a different non-blank commit on
    // both sides.
    val shouldNotify = versionComparison > 0 || (
        versionComparison >= 0 &&
            !targetCommitVersion.isNullOrBlank() &&
            currentCommitVersion.isNotBlank() &&
            targetCommitVersion != currentCommitVersion
    )
    if (!shouldNotify) return null

    return AppUpdate(
        latestVersion = latestVersion,
        latestCommitVersion = targetCommitVersion.takeIf { !it.isNullOrBlank() } ?: latestVersion,
        title = updateTitle ?: "发现新版本",
        description = updateDescription ?: "新版本已发布，请升级后体验。",
        url = updateUrl ?: error("更新信息缺少下载链接"),
        requiresManualUpdate = minAppVersion?.let {
            (compareSemanticVersions(it, currentVersion) ?: 0) > 0
        } ?: false,
        automaticallyShowsAlert = enableUpdatePopup ?: false,
    )
}

private fun compareSemanticVersions(first: String, second: String): Int? {
    val firstVersion = first.toSemanticVersionOrNull() ?: return null
    val secondVersion = second.toSemanticVersionOrNull() ?: return null
    firstVersion.core.zip(secondVersion.core).forEach { (left, right) ->
        val result = left.compareNumericIdentifiers(right)
        if (result != 0) return result
    }

    val firstPreRelease = firstVersion.preRelease
    val secondPreRelease = secondVersion.preRelease
    if (firstPreRelease == null || secondPreRelease == null) {
        // A release without pre-release identifiers ranks above one with them.
        return secondPreRelease.isNullRelease().compareTo(firstPreRelease.isNullRelease())
    }

    firstPreRelease.zip(secondPreRelease).forEach { (left, right) ->
        val result = comparePreReleaseIdentifiers(left, right)
        if (result != 0) return result
    }
    // When all shared identifiers are equal, the longer list wins, so "1.0.0-alpha" <
    // "1.0.0-alpha.1".
    return firstPreRelease.size.compareTo(secondPreRelease.size)
}

/**
 * Surrounding whitespace is trimmed. Build metadata after '+' is matched but not captured, so it
 * never affects ordering.
 */
private fun String.toSemanticVersionOrNull(): SemanticVersion? {
    val match = SemanticVersionRegex.matchEntire(trim()) ?: return null
    val preRelease = match.groupValues[4].takeIf { it.isNotEmpty() }?.split('.')
        ?: return SemanticVersion(
            core = match.groupValues.subList(1, 4),
            preRelease = null,
        )
    // Numeric pre-release identifiers with a leading zero, such as "1.0.0-01", make the version
    // unparseable.
    val hasInvalidPreRelease = preRelease.any { identifier ->
        identifier.isEmpty() || (identifier.all { it.isDigit() } && identifier.length > 1 && identifier.startsWith('0'))
    }
    if (hasInvalidPreRelease) return null

    return SemanticVersion(
        core = match.groupValues.subList(1, 4),
        preRelease = preRelease,
    )
}

private fun List<String>?.isNullRelease(): Int = if (this == null) 0 else 1

/**
 * Numeric identifiers rank below alphanumeric ones. Alphanumeric identifiers compare as plain
 * strings.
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
 * Comparing by length first is correct only because leading zeros are rejected, so "10" ranks
 * above "9".
 */
private fun String.compareNumericIdentifiers(other: String): Int {
    val lengthComparison = length.compareTo(other.length)
    return if (lengthComparison != 0) lengthComparison else compareTo(other)
}

/**
 * Numbers keep their original text and booleans become "true" or "false". Objects, arrays and null
 * give null.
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
 * Whole values print without a fraction, so 3.0 becomes "3" while 2.5 stays "2.5".
 */
private fun Double.toJsonNumber(): String {
    return if (isInfinite() || isNaN() || this % 1.0 != 0.0) {
        toString()
    } else {
        toLong().toString()
    }
}

/**
 * Only backslash, quote, \n, \r and \t are escaped; every other character is written as is.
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
