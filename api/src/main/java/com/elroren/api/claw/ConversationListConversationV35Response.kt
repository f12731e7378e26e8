/*
 * Wraps the conversation list page in an envelope with a numeric code and a message. fromJson
 * hands the data object to ConversationListConversationV35Data.fromJson, which in turn hands off
 * each item, so one call decodes the whole nested tree. toJson writes the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationListConversationV35Response(
    val data: ConversationListConversationV35Data? = null, 
    val code: Double? = null, 
    val msg: String? = null, 
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data), 
        "code" to bamValueOrNull(code), 
        "msg" to bamValueOrNull(msg), 
    )

    companion object {
        // Returns null only when the input is null.
        fun fromJson(json: BamValue.ObjectValue?): ConversationListConversationV35Response? {
            if (json == null) {
                return null
            }
            return ConversationListConversationV35Response(
                data = readObject(json.fields["data"], ConversationListConversationV35Data.Companion::fromJson), 
                code = readDouble(json.fields["code"]), 
                msg = readString(json.fields["msg"]), 
            )
        }
    }
}
