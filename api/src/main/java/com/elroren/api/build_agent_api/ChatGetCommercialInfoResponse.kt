/*
 * Converts a commercial-info chat response to and from a BamValue object. toJson and fromJson use
 * the same three keys, so a round trip keeps each field, and every field is nullable with a null
 * default.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChatGetCommercialInfoResponse(
    val data: List<ChatMessageCommercialInfo>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only when the object itself is null. Each element of data is read as an
        // object and handed to ChatMessageCommercialInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ChatGetCommercialInfoResponse? = if (json == null) null else ChatGetCommercialInfoResponse(
            data = readList(json.fields["data"]) { value -> readObject(value) { ChatMessageCommercialInfo.fromJson(it) } },
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        )
    }
}
