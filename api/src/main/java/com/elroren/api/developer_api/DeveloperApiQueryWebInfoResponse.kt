/*
 * Holds a reply with a code, a message and a data object. The data object is kept as an untyped
 * map of BamValue, so its fields are read by the caller rather than by a typed model here.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiQueryWebInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a String here but goes out through bamInt64NumberOrNull, matching readInt64 in
        // fromJson. data is written back as the raw map.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryWebInfoResponse? = if (json == null) null else DeveloperApiQueryWebInfoResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            data = readJsonObject(json.fields["data"])
        )
    }
}
