/*
 * Holds a response envelope with an optional data payload, a numeric code and a message, and
 * converts it to and from a BamValue object. toJson passes each property through bamValueOrNull
 * under its key. fromJson reads the same keys back and hands the nested data object to
 * ConversationV35ListConversationV35Data.fromJson.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationV35ListConversationV35Response(
    val data: ConversationV35ListConversationV35Data? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ConversationV35ListConversationV35Response? {
            // A null input object yields a null response, not a response whose fields are all
            // null.
            if (json == null) return null
            return ConversationV35ListConversationV35Response(
                data = readObject(json.fields["data"]) { ConversationV35ListConversationV35Data.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
