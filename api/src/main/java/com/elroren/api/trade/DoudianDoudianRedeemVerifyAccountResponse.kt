/*
 * Wraps an account-verification reply, made of a code, a message and a nested
 * DoudianDoudianRedeemVerifyAccountData payload, and converts all three to and from one BamValue
 * object. The "data" field is decoded by readObject calling
 * DoudianDoudianRedeemVerifyAccountData.fromJson, so the payload's own keys come from that class.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DoudianDoudianRedeemVerifyAccountResponse(
    public val data: DoudianDoudianRedeemVerifyAccountData? = null,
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
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    }

    public companion object {
        /**
         * Returns null for a null object. Each of the three keys is read on its own, with code
         * taken as a Double and message as a string.
         */
        public fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyAccountResponse? {
            if (json == null) {
                return null
            }
            return DoudianDoudianRedeemVerifyAccountResponse(
                data = json.fields["data"].readObject { value -> DoudianDoudianRedeemVerifyAccountData.fromJson(value) },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
