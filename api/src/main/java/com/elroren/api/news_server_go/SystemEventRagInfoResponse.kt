/*
 * Converts the RAG event info reply to and from a BamValue object, and toJson and fromJson use the
 * same three keys, so a key renamed on only one side breaks the round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class SystemEventRagInfoResponse(
    val ragEventMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * Key casing is mixed here: rag_event_map is snake_case, while Code and Message are
     * capitalised.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rag_event_map" to ragEventMap.bamValueOrNull(),
        "Code" to code.bamValueOrNull(),
        "Message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemEventRagInfoResponse? {
            // A null input is the only case that returns null.
            json ?: return null
            return SystemEventRagInfoResponse(
                ragEventMap = json.fields["rag_event_map"].readJsonObject(),
                code = json.fields["Code"].readDouble(),
                message = json.fields["Message"].readString(),
            )
        }
    }
}
