/*
 * Holds the code and message returned for a redeem confirmation, and maps them to and from a
 * BamValue object under the keys "code" and "message".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DoudianDoudianRedeemConfirmResponse(
    /**
     * 错误码
     */
    val code: Double? = null,
    /**
     * 错误信息
     */
    val message: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }

    public companion object {
        /**
         * A null object yields null. Otherwise code is read as a Double and message as a string,
         * each from its own key.
         */
        public fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemConfirmResponse? {
            if (json == null) {
                return null
            }
            return DoudianDoudianRedeemConfirmResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
