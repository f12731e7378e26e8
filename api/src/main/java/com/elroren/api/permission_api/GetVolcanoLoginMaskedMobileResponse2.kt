/*
 * Maps a response carrying a numeric code, a message and a nested data object to and from the
 * library's JSON object value. toJson writes the three fields under the keys code, msg and data,
 * and fromJson reads the same keys back, passing the nested object to
 * OpenapiGetVolcanoLoginMaskedMobileResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetVolcanoLoginMaskedMobileResponse2 (
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetVolcanoLoginMaskedMobileResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetVolcanoLoginMaskedMobileResponse2? {
            // A null object gives null, not an instance with empty fields.
            if (json == null) return null
            return GetVolcanoLoginMaskedMobileResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGetVolcanoLoginMaskedMobileResponseData.fromJson(it) }
            )
        }
    }
}
