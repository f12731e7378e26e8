/*
 * Maps a response with a numeric code, a message, a flag and a mobile string to and from the
 * library's JSON object value, with each field written and read under the same key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class GetVolcanoMaskedMobileResponse2 (
    val code: Double? = null,
    val msg: String? = null,
    val haveVolcano: Boolean? = null,
    val mobile: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "have_volcano" to haveVolcano.bamValueOrNull(),
        "mobile" to mobile.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetVolcanoMaskedMobileResponse2? {
            if (json == null) return null
            return GetVolcanoMaskedMobileResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                haveVolcano = json.fields["have_volcano"].readBoolean(),
                mobile = json.fields["mobile"].readString()
            )
        }
    }
}
