/*
 * Request body holding one guiding_id string, converted to and from a BamValue object under that
 * key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageGetGuidingMessageRequest(
    val guidingId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "guiding_id" to bamValueOrNull(guidingId),
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): MessageGetGuidingMessageRequest? {
            // A null object yields null, but an object lacking guiding_id still yields a request,
            // with guidingId set to whatever readString returns for a missing field.
            if (json == null) return null
            return MessageGetGuidingMessageRequest(
                guidingId = readString(json.fields["guiding_id"]),
            )
        }
    }
}
