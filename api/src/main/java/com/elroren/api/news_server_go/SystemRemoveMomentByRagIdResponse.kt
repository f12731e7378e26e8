/*
 * Carries the code and message of a moment-removal reply and converts them to and from a BAM
 * object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemRemoveMomentByRagIdResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * The keys here are capitalized as "Code" and "Message", unlike the lowercase keys of the
     * timeline response. fromJson must read the same casing that toJson writes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemRemoveMomentByRagIdResponse? {
            if (json == null) return null
            return SystemRemoveMomentByRagIdResponse(
                code = readDouble(json.fields["Code"]),
                message = readString(json.fields["Message"])
            )
        }
    }
}
