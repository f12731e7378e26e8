/*
 * Pairs a numeric code with a message and converts both to and from a BamValue object under the
 * keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ManagementBlockBotResponse(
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
        fun fromJson(json: BamValue.ObjectValue?): ManagementBlockBotResponse? {
            if (json == null) return null
            // code is a Double, so a whole-number value such as 0 is held as 0.0. A null json
            // returns null before this point instead of producing an empty response.
            return ManagementBlockBotResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString()
            )
        }
    }
}
