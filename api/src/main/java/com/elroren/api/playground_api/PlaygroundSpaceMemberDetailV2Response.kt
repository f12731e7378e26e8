/*
 * Wraps a reply made of a code, a message and a nested detail object, converted to and from a
 * BamValue object under the keys code, msg and data. The nested object is decoded by
 * PlaygroundSpaceMemberDetailV2Data through readObject and encoded through bamValueOrNull.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundSpaceMemberDetailV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: PlaygroundSpaceMemberDetailV2Data? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        // Null json returns null without reading any field, so callers must handle a missing reply
        // separately from a reply with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceMemberDetailV2Response? {
            if (json == null) return null
            return PlaygroundSpaceMemberDetailV2Response(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { PlaygroundSpaceMemberDetailV2Data.fromJson(it) }
            )
        }
    }
}
