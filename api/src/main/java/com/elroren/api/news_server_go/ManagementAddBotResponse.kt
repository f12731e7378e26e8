/*
 * Pairs an id string with a numeric code and a message, and converts them to and from a BamValue
 * object under the keys "id", "code" and "message". The same keys are used for both writing and
 * reading.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ManagementAddBotResponse(
    val id: String? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagementAddBotResponse? {
            if (json == null) return null
            // code is read with readDouble into a Double, so a whole-number value such as 200 is
            // held as 200.0.
            return ManagementAddBotResponse(
                id = json.fields["id"].readString(),
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString()
            )
        }
    }
}
