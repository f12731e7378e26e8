/*
 * Holds the reply to a limitation update: a numeric status code and a message, both optional,
 * converted to and from a JSON object under the keys code and msg.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitPublicUpdateGlobalBenefitLimitationResponse(
    val code: Double? = null, // 状态码
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicUpdateGlobalBenefitLimitationResponse? = json?.let {
            BenefitPublicUpdateGlobalBenefitLimitationResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
