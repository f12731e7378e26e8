/*
 * Holds the code and message of a ban reply and maps them to and from a BAM object under the keys
 * code and message.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiBanUserResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBanUserResponse? {
            val o = json ?: return null
            return PublicApiBanUserResponse(
                code = readDouble(o.fields["code"]),
                message = readString(o.fields["message"])
            )
        }
    }
}
