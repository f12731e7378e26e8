/*
 * Holds the reply to the in-house package save call, a numeric code and a message, converted to
 * and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// Response for save in-house package API
data class SystemSaveInhousePackageResponse(
    val code: Double? = null,

    val message: String? = null,
) : BamJsonSerializable {
    /**
     * These keys are capitalized as Code and Message, and fromJson reads the same spelling. The
     * Redis key response uses lowercase keys, so the two responses are not interchangeable.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemSaveInhousePackageResponse? {
            if (json == null) {
                return null
            }
            return SystemSaveInhousePackageResponse(
                code = readDouble(json.fields["Code"]),
                message = readString(json.fields["Message"]),
            )
        }
    }
}
