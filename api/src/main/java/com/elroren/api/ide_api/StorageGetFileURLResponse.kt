/*
 * Converts the file URL response to and from a JSON object. url_map is kept as a raw map of
 * BamValue entries rather than a typed model, so callers must read each entry themselves. code and
 * msg are read as a Double and a string.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class StorageGetFileURLResponse(
    val urlMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url_map" to bamValueOrNull(urlMap),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageGetFileURLResponse? {
            if (json == null) return null
            return StorageGetFileURLResponse(
                urlMap = json.fields["url_map"].readJsonObject(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
