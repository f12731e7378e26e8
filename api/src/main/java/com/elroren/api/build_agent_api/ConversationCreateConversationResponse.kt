/*
 * Wraps a create-conversation reply, holding the created conversation, a numeric code and a
 * message, and serializes it to and from a BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationCreateConversationResponse(
    val data: ConversationConversation? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The conversation sits under the capitalized key Data, while code and msg are lowercase.
     * fromJson reads the same Data key, so renaming it on only one side would lose the
     * conversation on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input yields null. Data is decoded through readObject by
        // ConversationConversation.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ConversationCreateConversationResponse? {
            if (json == null) {
                return null
            }

            return ConversationCreateConversationResponse(
                data = json.fields["Data"].readObject { value -> com.elroren.api.build_agent_api.ConversationConversation.fromJson(value) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
