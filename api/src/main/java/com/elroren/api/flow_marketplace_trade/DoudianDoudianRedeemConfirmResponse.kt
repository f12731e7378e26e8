/*
 * Holds the reply to a redeem confirmation, a numeric code and a message, and maps it to and from
 * a BamValue object under the keys code and message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DoudianDoudianRedeemConfirmResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )

    companion object {
        // Null json gives null; otherwise both fields are read on their own, the code through
        // readDouble to match its Double type.
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemConfirmResponse? =
            json?.let {
                DoudianDoudianRedeemConfirmResponse(
                    code = it.fields["code"].readDouble(),
                    message = it.fields["message"].readString(),
                )
            }
    }
}
