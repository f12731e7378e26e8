/*
 * Holds a have_volcano flag and a mobile string from a response, turning them into a BamValue
 * object and back. The same keys are used in toJson and fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OpenapiGetVolcanoLoginMaskedMobileResponseData(
    val haveVolcano: Boolean? = null,
    val mobile: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "have_volcano" to haveVolcano.bamValueOrNull(),
            "mobile" to mobile.bamValueOrNull(),
        )
    }

    companion object {

        /**
         * A null object gives null. Otherwise each field is read by its own helper, one for
         * booleans and one for strings, without depending on the other field.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetVolcanoLoginMaskedMobileResponseData? {
            if (json == null) return null
            return OpenapiGetVolcanoLoginMaskedMobileResponseData(
                haveVolcano = json.fields["have_volcano"].readBoolean(),
                mobile = json.fields["mobile"].readString()
            )
        }
    }
}
