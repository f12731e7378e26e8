/*
 * Holds the reply to a file URL request: a map of URLs plus a status code and message. The url_map
 * entries stay as raw BamValue values rather than strings, so callers pick each value out
 * themselves.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class StorageGetFileURLResponse(
    val urlMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "url_map" to bamValueOrNull(urlMap),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object {
        fun fromJson(json: ObjectValue?): StorageGetFileURLResponse? {
            if (json == null) return null
            // readJsonObject turns url_map into a map with string keys, and code is read as a
            // Double, matching its numeric wire form.
            return StorageGetFileURLResponse(
                urlMap = readJsonObject(json.fields["url_map"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
