/*
 * Maps the reply to a topic status update, a Double code and a message, to and from a BamValue
 * object under the keys "code" and "message".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiUpdateTopicStatusResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "code" to bamValueOrNull(code),
                "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateTopicStatusResponse? {
            // A null object gives a null response, not an instance whose fields are all null.
            if (json == null) return null
            return AdminApiUpdateTopicStatusResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
