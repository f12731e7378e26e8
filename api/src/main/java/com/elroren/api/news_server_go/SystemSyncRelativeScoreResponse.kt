/*
 * Holds the reply to a relative-score sync call, a numeric code and a message, mapped to a
 * BamValue object under the capitalized keys "Code" and "Message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemSyncRelativeScoreResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        // These lookups use the exact keys "Code" and "Message", so a body that uses lowercase
        // keys would not be matched here.
        fun fromJson(json: BamValue.ObjectValue?): SystemSyncRelativeScoreResponse? {
            if (json == null) return null
            return SystemSyncRelativeScoreResponse(
                code = readDouble(json.fields["Code"]),
                message = readString(json.fields["Message"]),
            )
        }
    }
}
