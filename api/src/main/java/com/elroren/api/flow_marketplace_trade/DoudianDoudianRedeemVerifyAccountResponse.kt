/*
 * Models the full account-verification reply: a code, a message and an optional data object.
 * fromJson decodes data with readObject and DoudianDoudianRedeemVerifyAccountData.fromJson, which
 * in turn decodes the account info, so one call parses the whole tree. toJson writes the same
 * three keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DoudianDoudianRedeemVerifyAccountResponse(
    val data: DoudianDoudianRedeemVerifyAccountData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )

    companion object {
        // Returns null only for a null json argument; each of the three keys is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyAccountResponse? =
            json?.let {
                DoudianDoudianRedeemVerifyAccountResponse(
                    data = readObject(it.fields["data"]) { value -> DoudianDoudianRedeemVerifyAccountData.fromJson(value) },
                    code = it.fields["code"].readDouble(),
                    message = it.fields["message"].readString(),
                )
            }
    }
}
