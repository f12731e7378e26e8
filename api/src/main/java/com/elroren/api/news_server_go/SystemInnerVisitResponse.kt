/*
 * Carries a numeric Code and a Message, turning them into a BamValue object and back under the
 * same capitalized keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemInnerVisitResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message)
    )

    companion object {
        // Null input gives a null result; the key strings must match toJson exactly for a round
        // trip.
        fun fromJson(json: BamValue.ObjectValue?): SystemInnerVisitResponse? = json?.let {
            SystemInnerVisitResponse(
                readDouble(it.fields["Code"]),
                readString(it.fields["Message"])
            )
        }
    }
}
