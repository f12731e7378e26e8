/*
 * Describes a client-side error and converts it to and from a JSON object keyed message, stack,
 * line, column and path. Line and column stay as strings in Kotlin. bamInt64NumberOrNull writes
 * them as numbers, and readInt64 reads them back, so the 64-bit values never pass through a Kotlin
 * numeric type here.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 客户端错误信息。
 */
data class ClientErrorInfo(
    /** 可选。错误消息文本。 */
    val message: String? = null,
    /** 可选。错误堆栈。 */
    val stack: String? = null,
    /** 可选。错误行号。Int64 序列化为 JSON 数字。 */
    val line: String? = null,
    /** 可选。错误列号。Int64 序列化为 JSON 数字。 */
    val column: String? = null,
    /** 可选。错误对应的路径。 */
    val path: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to bamValueOrNull(message),
        "stack" to bamValueOrNull(stack),
        "line" to bamInt64NumberOrNull(line),
        "column" to bamInt64NumberOrNull(column),
        "path" to bamValueOrNull(path),
    )

    companion object {
        // Returns null only for a null object. Each field is looked up by the same key that toJson
        // writes.
        fun fromJson(json: BamValue.ObjectValue?): ClientErrorInfo? {
            if (json == null) return null
            return ClientErrorInfo(
                message = readString(json.fields["message"]),
                stack = readString(json.fields["stack"]),
                line = readInt64(json.fields["line"]),
                column = readInt64(json.fields["column"]),
                path = readString(json.fields["path"]),
            )
        }
    }
}
