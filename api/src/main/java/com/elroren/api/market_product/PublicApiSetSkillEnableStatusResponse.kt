/*
 * Converts the response to a set-enable-status call to and from a BamValue object holding a
 * numeric code, a message and a nested data object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiSetSkillEnableStatusResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiSetSkillEnableStatusData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null only when json itself is null. The nested data object is handed through
        // readObject to PublicApiSetSkillEnableStatusData.fromJson, so its parsing rules live
        // there.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSetSkillEnableStatusResponse? {
            val fields = json ?: return null
            return PublicApiSetSkillEnableStatusResponse(
                code = readDouble(fields.fields["code"]),
                message = readString(fields.fields["message"]),
                data = readObject(fields.fields["data"]) { PublicApiSetSkillEnableStatusData.fromJson(it) },
            )
        }
    }
}
