/*
 * Converts a limit-check response to and from a Bam JSON object. The response holds a numeric
 * code, a message string and a nested BenefitCheckUserLimitData payload, stored under the keys
 * code, msg and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicCheckUserLimitResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: BenefitCheckUserLimitData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCheckUserLimitResponse? {
            if (json == null) return null
            // data is read as an object and decoded by BenefitCheckUserLimitData.fromJson, while
            // code is read as a Double.
            return BenefitPublicCheckUserLimitResponse(
                code = (json.fields["code"]).readDouble(),
                msg = (json.fields["msg"]).readString(),
                data = (json.fields["data"]).readObject { BenefitCheckUserLimitData.fromJson(it) }
            )
        }
    }
}
