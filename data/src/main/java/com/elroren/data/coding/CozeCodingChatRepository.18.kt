package com.elroren.data.coding

import com.elroren.api.BamValue
import com.elroren.api.build_agent_api.ClientPromptBlock
import com.elroren.api.build_agent_api.ClientPromptBlockContent
import com.elroren.api.build_agent_api.ClientUploadFileBlockDetail
import com.elroren.api.build_agent_api.QueueProjectQueueData
import com.elroren.api.build_agent_api.QueueQueueItem
import com.elroren.api.ide_api.CommonEnumVibeProjectType
import com.elroren.api.ide_api.RepoVersionJsonrpcCommit
import com.elroren.api.ide_api.RepoVersionJsonrpcRetrieveCommitResp
import com.elroren.api.ide_api.RepoVersionJsonrpcRetrieveCommitResult
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatQueue
import com.elroren.domain.coding.CodingChatQueueItem
import com.elroren.domain.coding.CodingChatQueueStatus
import com.elroren.domain.coding.CodingCheckpointSnapshot
import com.elroren.domain.coding.CodingProjectType

internal fun DataJsonValue.ObjectValue.toIdeBamObject(): BamValue.ObjectValue =
    BamValue.ObjectValue(fields.mapValues { (_, value) -> value.toBamValue() })

private fun DataJsonValue.toBamValue(): BamValue =
    when (this) {
        DataJsonValue.NullValue -> BamValue.NullValue
        is DataJsonValue.StringValue -> BamValue.StringValue(value)
        is DataJsonValue.NumberValue -> BamValue.NumberValue(value.toDoubleOrNull() ?: 0.0)
        is DataJsonValue.BooleanValue -> BamValue.BooleanValue(value)
        is DataJsonValue.ArrayValue -> BamValue.ArrayValue(values.map(DataJsonValue::toBamValue))
        is DataJsonValue.ObjectValue -> toIdeBamObject()
    }

internal fun List<CodingChatPromptBlock>.codingChatUserText(): String =
    mapNotNull { block ->
        (block as? CodingChatPromptBlock.Text)?.text?.takeIf(String::isNotBlank)
    }.joinToString("\n")

private fun String?.parseCodingCommitTimeMillis(): Long? {
    val value = this?.trim()?.takeIf(String::isNotBlank) ?: return null
    // Plain numbers below this bound are treated as seconds, otherwise as milliseconds.
    value.toLongOrNull()?.let { raw ->
        return if (raw < 10_000_000_000L) raw * 1_000L else raw
    }
    val contentStart = value.indexOfAny(charArrayOf())
    if (contentStart < 0) return null
    val contentEnd = value.indexOfAny(charArrayOf(), contentStart + 1)
    val body = value
        .removeSuffix("")
        .let { if (contentEnd >= 0) it.substring(0, contentEnd) else it }
    val parts = body.split("", " ", limit = 2)
    if (parts.size != 2) return null
    val dateParts = parts[0].split("-").mapNotNull { it.toIntOrNull() }
    if (dateParts.size != 3) return null
    val timeParts = parts[1].substringBefore(".").split(":").mapNotNull { it.toIntOrNull() }
    if (timeParts.size < 2) return null
    val offsetMinutes = parseCodingTimeOffsetMinutes(value)
    val second = timeParts.getOrElse(2) { 0 }
    val days = codingEpochDay(dateParts[0], dateParts[1], dateParts[2])
    val seconds = days * 86_400L + (timeParts[0] * 60L + timeParts[1] - offsetMinutes) * 60L + second
    return seconds * 1_000L
}

private fun parseCodingTimeOffsetMinutes(value: String): Int {
    if (value.endsWith("")) return 0
    val timeStart = value.indexOfAny(charArrayOf())
    if (timeStart < 0) return 0
    val sign = value.indexOfAny(charArrayOf(), timeStart + 1)
    if (sign < 0) return 0
    val multiplier = if (value[sign] == '-') -1 else 1
    val values = value.substring(sign + 1).split(":", limit = 2).mapNotNull { it.toIntOrNull() }
    if (values.isEmpty()) return 0
    val minutes = values[0] * 60 + values.getOrElse(1) { 0 }
    return multiplier * minutes
}

// Days since 1970-01-01 for a proleptic Gregorian calendar date.
private fun codingEpochDay(year: Int, month: Int, day: Int): Long {
    val y = year - if (month <= 2) 1 else 0
    val era = y.floorDiv(400)
    val yearOfEra = y - era * 400
    val adjustedMonth = month + if (month > 2) -3 else 9
    val dayOfYear = (153 * adjustedMonth + 2) / 5 + day - 1
    val dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear
    return era * 146097L + dayOfEra - 719468L
}

private fun Int.floorDiv(other: Int): Int {
    val result = this / other
    return if (this % other != 0 && (this xor other) < 0) result - 1 else result
}

internal fun QueueProjectQueueData?.toCodingChatQueue(): CodingChatQueue =
    CodingChatQueue(
        status = this?.status.toCodingChatQueueStatus(),
        items = this?.queuedMessages.orEmpty().mapNotNull(QueueQueueItem::toCodingChatQueueItem),
    )

internal fun QueueQueueItem.toCodingChatQueueItem(): CodingChatQueueItem? {
    val id = messageId?.takeIf(String::isNotBlank) ?: return null
    return CodingChatQueueItem(
        id = id,
        prompt = (message?.content?.query?.prompt ?: message?.content?.edit?.prompt ?: message?.content?.retry?.prompt).orEmpty()
            .mapNotNull(ClientPromptBlock::toCodingChatPromptBlock),
        contextUserName = message?.context?.user?.name.orEmpty(),
        contextUserAvatarUrl = message?.context?.user?.avatarUrl.orEmpty(),
    )
}

internal fun CodingChatPromptBlock.toApiPromptBlock(): ClientPromptBlock? =
    when (this) {
        is CodingChatPromptBlock.Text -> {
            val text = text.trim().takeIf(String::isNotBlank)
            text?.let { ClientPromptBlock(type = "text", content = ClientPromptBlockContent(text = it)) }
        }
        is CodingChatPromptBlock.UploadFile -> {
            if (path.isBlank() && url.isBlank()) null
            else ClientPromptBlock(
                type = "upload_file",
                content = ClientPromptBlockContent(uploadFile = ClientUploadFileBlockDetail(fileName = name, filePath = path, url = url)),
            )
        }
    }

internal fun String?.toCodingChatQueueStatus(): CodingChatQueueStatus =
    if (equals("paused", ignoreCase = true)) CodingChatQueueStatus.Paused else CodingChatQueueStatus.Running

internal fun ClientPromptBlock.toCodingChatPromptBlock(): CodingChatPromptBlock? {
    val currentType = type
    val blockContent = content
    return when {
        currentType == "text" || (currentType.isNullOrBlank() && blockContent?.text != null) ->
            CodingChatPromptBlock.Text(text = blockContent?.text ?: return null)
        currentType == "upload_file" || (currentType.isNullOrBlank() && blockContent?.uploadFile != null) -> {
            val file = blockContent?.uploadFile ?: return null
            CodingChatPromptBlock.UploadFile(
                name = file.fileName.orEmpty(),
                path = file.filePath.orEmpty(),
                url = file.url.orEmpty(),
            )
        }
        else -> null
    }
}

internal fun String?.parseRetrieveCommitSnapshot(): CodingCheckpointSnapshot {
    val content = this?.takeIf(String::isNotBlank) ?: return CodingCheckpointSnapshot(screenshotUrl = "")
    val data = content.parseDataJsonObjectOrNull() ?: return CodingCheckpointSnapshot(screenshotUrl = "")
    val ideData = data.toIdeBamObject()
    RepoVersionJsonrpcRetrieveCommitResp.fromJson(ideData)?.let { response ->
        response.error?.message?.takeIf(String::isNotBlank)?.let {
            throw IllegalStateException(it)
        }
        response.result?.commit?.let {
            return it.toCheckpointSnapshot()
        }
    }
    RepoVersionJsonrpcRetrieveCommitResult.fromJson(ideData)?.let { result ->
        result.commit?.let {
            return it.toCheckpointSnapshot()
        }
    }
    data.extractCommitObject()?.let { return it.toCheckpointSnapshot() }
    return data.toCheckpointSnapshot()
}

private fun RepoVersionJsonrpcCommit.toCheckpointSnapshot(): CodingCheckpointSnapshot =
    CodingCheckpointSnapshot(
        screenshotUrl = screenshotUrl.orEmpty(),
        committedAtMillis = committedDate.parseCodingCommitTimeMillis(),
        projectType = projectType.toDomainProjectType(),
    )

private fun CommonEnumVibeProjectType?.toDomainProjectType(): CodingProjectType? =
    when (this) {
        CommonEnumVibeProjectType.WebApp,
        CommonEnumVibeProjectType.GeneralWeb,
        -> CodingProjectType.Web
        CommonEnumVibeProjectType.App -> CodingProjectType.Mobile
        CommonEnumVibeProjectType.WechatMiniProgram -> CodingProjectType.MiniApp
        CommonEnumVibeProjectType.Skill -> CodingProjectType.Skill
        else -> null
    }

private fun DataJsonValue.ObjectValue.extractCommitObject(): DataJsonValue.ObjectValue? =
    objectValue("result")?.objectValue("commit")
        ?: objectValue("result")?.objectValue("Commit")
        ?: objectValue("Result")?.objectValue("commit")
        ?: objectValue("Result")?.objectValue("Commit")
        ?: objectValue("commit")
        ?: objectValue("Commit")

private fun DataJsonValue.ObjectValue.toCheckpointSnapshot(): CodingCheckpointSnapshot =
    CodingCheckpointSnapshot(
        screenshotUrl = firstString("screenshot_url", "screenshotUrl", "ScreenshotURL", "ScreenshotUrl", "preview_url", "previewUrl", "PreviewURL", "PreviewUrl", "url", "URL").orEmpty(),
        committedAtMillis = firstString("committed_date", "committedDate", "CommittedDate", "created_at", "createdAt", "CreatedAt").parseCodingCommitTimeMillis(),
        projectType = firstString("project_type", "projectType", "ProjectType").toDomainProjectType(),
    )

private fun String?.toDomainProjectType(): CodingProjectType? =
    when (this?.trim()?.lowercase()) {
        "3", "3.0", "webapp", "web_app", "6", "6.0", "generalweb", "general_web" -> CodingProjectType.Web
        "mobile", "4", "4.0", "app" -> CodingProjectType.Mobile
        "7", "7.0", "miniapp", "wechat_mini_program", "wechatminiprogram" -> CodingProjectType.MiniApp
        "skill", "5", "5.0" -> CodingProjectType.Skill
        else -> null
    }

private fun DataJsonValue.ObjectValue.firstString(vararg names: String): String? =
    names.firstNotNullOfOrNull { name -> stringValue(name) }

internal fun BamValue.toJsonText(): String =
    when (this) {
        BamValue.NullValue -> "null"
        is BamValue.StringValue -> value.jsonQuoted()
        is BamValue.NumberValue -> value.toString()
        is BamValue.Int64NumberValue -> value
        is BamValue.BooleanValue -> value.toString()
        is BamValue.ArrayValue -> values.joinToString(prefix = "[", postfix = "]") { it.toJsonText() }
        is BamValue.ObjectValue -> fields.entries.joinToString(prefix = "{", postfix = "}") { (key, value) ->
            key.jsonQuoted() + ":" + value.toJsonText()
        }
    }

internal fun String.jsonQuoted(): String =
    buildString {
        append('"')
        for (char in this@jsonQuoted) {
            when (char) {
                '"' -> append("\\\"")
                '\\' -> append("\\\\")
                '\b' -> append("")
                '\u000c' -> append("")
                '\n' -> append("")
                '\r' -> append("")
                '\t' -> append("")
                else -> {
                    if (char.code < 0x20) {
                        append("")
                        append(char.code.toString(16).padStart(4, '0'))
                    } else {
                        append(char)
                    }
                }
            }
        }
        append('"')
    }
