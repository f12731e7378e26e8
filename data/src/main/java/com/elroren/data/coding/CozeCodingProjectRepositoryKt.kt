/*
 * Converts between API wire values and app-level coding types. It maps punish type lists to domain
 * values, writes BamValue trees out as JSON text, and turns a preview server's JSON status payload
 * into Loading, Ready or Error with a message. The functions are independent and share no state.
 */
package com.elroren.data.coding

import com.elroren.api.BamValue
import com.elroren.api.coze_coding_ide.ProjectPunishType
import com.elroren.api.coze_coding_ide.ProjectVibeProjectType
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonValueOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.coding.CodingPreviewServerState
import com.elroren.domain.coding.CodingPreviewServerStatus
import com.elroren.domain.coding.CodingProjectPunishType
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

// Digit-only text is emitted as a raw JSON number, anything else as a quoted JSON string.
internal fun String.jsonInt64Number(): String {
    // Blank text fails the check, so an empty string is quoted rather than emitted as a bare
    // number; a minus sign also fails it, so "-5" comes out quoted.
    return takeIf { isNotBlank() && all(Char::isDigit) } ?: jsonQuoted()
}

fun mapCodingProjectPunishTypes(punishTypeList: List<ProjectPunishType>?): Set<CodingProjectPunishType> {
    // A null list gives an empty set, and LinkedHashSet drops repeats while keeping first-seen
    // order, so [DisableShare, MUTE, DisableShare] becomes {DisableShare, Mute}.
    return punishTypeList.orEmpty()
        .mapTo(LinkedHashSet()) { punishType ->
            when (punishType) {
                ProjectPunishType.MUTE -> CodingProjectPunishType.Mute
                ProjectPunishType.DisableAddMember -> CodingProjectPunishType.DisableAddMember
                ProjectPunishType.DisableAddAgent -> CodingProjectPunishType.DisableAddAgent
                ProjectPunishType.DisableShare -> CodingProjectPunishType.DisableShare
            }
        }
}

internal fun ProjectVibeProjectType.wireNumber(): Double? {
    // Returns null when the wire value is anything other than a NumberValue, including an
    // Int64NumberValue.
    return (wireValue as? BamValue.NumberValue)?.value
}

internal fun BamValue.toJsonText(): String {
    // Arrays and objects pass each child back through this function, with items joined by a comma
    // and a space. Int64NumberValue text is inserted verbatim, and object fields keep the map's
    // iteration order.
    return when (this) {
        BamValue.NullValue -> "null"
        is BamValue.StringValue -> value.jsonQuoted()
        is BamValue.NumberValue -> value.toString()
        is BamValue.Int64NumberValue -> value
        is BamValue.BooleanValue -> value.toString()
        is BamValue.ArrayValue -> values.joinToString(prefix = "[", postfix = "]") { it.toJsonText() }
        is BamValue.ObjectValue -> fields.entries.joinToString(prefix = "{", postfix = "}") { (key, value) ->
            "${key.jsonQuoted()}:${value.toJsonText()}"
        }
    }
}

fun parseCodingPreviewServerStatus(data: String?): CodingPreviewServerStatus {
    // Null input, unparseable JSON and a non-object root all fall back to Loading with an empty
    // message.
    val value = data?.let(::parseDataJsonValueOrNull) as? DataJsonValue.ObjectValue
        ?: return CodingPreviewServerStatus(CodingPreviewServerState.Loading)
    val status = value.stringValue("status")
    val initStatus = value.stringValue("init_status")
    val message = value.stringValue("message").orEmpty()
    // The first match wins, so an explicit ready or error status beats init_status:
    // {"status":"error","init_status":"loading"} gives Error. With no recognized status, any
    // init_status other than loading counts as Ready.
    val state = when {
        status == "ready" -> CodingPreviewServerState.Ready
        status == "error" -> CodingPreviewServerState.Error
        initStatus == "loading" -> CodingPreviewServerState.Loading
        status == "pending" || status == "init" -> CodingPreviewServerState.Loading
        initStatus != null -> CodingPreviewServerState.Ready
        else -> CodingPreviewServerState.Loading
    }
    return CodingPreviewServerStatus(
        state = state,
        message = message.ifBlank {
            if (state == CodingPreviewServerState.Error) "预览服务启动失败" else ""
        },
    )
}

// Like runCatching, but lets coroutine cancellation propagate.
private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
