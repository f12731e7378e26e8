/*
 * Carries a numeric code and a text message as a reply to setting a topic, written to and read
 * from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetTopicResponse(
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
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetTopicResponse? {
            if (json == null) return null
            return AdminApiSetTopicResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
