/*
 * Models the reply to a soft-delete check: a free-form map of raw values keyed by string, plus a
 * code and a message. It is serialized to and from an object value with matching keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * SystemCheckEventDeleteSoftResponse type declaration
 * @param eventRagDeleteSoftMap map<string,BamValue>
 * @param code Double
 * @param message String
 */
data class SystemCheckEventDeleteSoftResponse(
    val eventRagDeleteSoftMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val message: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_rag_delete_soft_map" to bamValueOrNull(eventRagDeleteSoftMap),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // Returns null only for a null input; otherwise each field is read separately.
        fun fromJson(json: BamValue.ObjectValue?): SystemCheckEventDeleteSoftResponse? = json?.let {
            SystemCheckEventDeleteSoftResponse(
                eventRagDeleteSoftMap = readJsonObject(json.fields["event_rag_delete_soft_map"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
