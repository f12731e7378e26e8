/*
 * Holds the reply to the resource benefit extension lookup: a numeric code, a message and a nested
 * data payload. toJson and fromJson use the same three keys, and the payload is converted by its
 * own type's methods rather than field by field here.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitAdminGetResourceBenefitExtensionResp(
    val code: Double? = null,
    val message: String? = null,
    val data: BenefitGetResourceBenefitExtensionData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitAdminGetResourceBenefitExtensionResp? {
            if (json == null) return null
            return BenefitAdminGetResourceBenefitExtensionResp(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { BenefitGetResourceBenefitExtensionData.fromJson(it) },
            )
        }
    }
}
