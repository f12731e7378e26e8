/*
 * Carries the code and message of a republish reply as a BAM object. It uses the same capitalized
 * "Code" and "Message" keys as the removal reply.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemRepublishMomentByRagIdResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemRepublishMomentByRagIdResponse? {
            if (json == null) return null
            // A non-null object always returns an instance. The code is kept as a Double, so an
            // integer such as 1 is held as 1.0.
            return SystemRepublishMomentByRagIdResponse(
                code = readDouble(json.fields["Code"]),
                message = readString(json.fields["Message"])
            )
        }
    }
}
