/*
 * Models the search response envelope: a numeric code, a message and an optional data payload.
 * fromJson reads the three fields by key and hands the data object to
 * ConversationSearchConversationData.fromJson through readObject. toJson writes them back under
 * the same keys.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationSearchConversationResponse(
    val data: ConversationSearchConversationData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * These keys mirror the ones in fromJson, so a parsed response serializes to the same field
     * names.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationSearchConversationResponse? {
            return if (json == null) null else {
                ConversationSearchConversationResponse(
                    data = readObject(json.fields["data"]) { ConversationSearchConversationData.fromJson(it) },
                    code = readDouble(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                )
            }
        }
    }
}
