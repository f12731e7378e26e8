/*
 * Holds a redeem code and a cookie and converts them to and from a BamValue object.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiPublicConfirmRedeemCodeRequest(
    val redeemCode: String? = null,
    val cookie: String? = null
) : BamJsonSerializable {
    /**
     * The cookie key is the capitalised Cookie, while redeem_code is snake_case; fromJson reads
     * the same spellings, so changing one key here breaks reading.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "redeem_code" to redeemCode.bamValueOrNull(),
        "Cookie" to cookie.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiPublicConfirmRedeemCodeRequest? {
            if (json == null) return null
            return ApiPublicConfirmRedeemCodeRequest(
                json.fields["redeem_code"].readString(),
                json.fields["Cookie"].readString()
            )
        }
    }
}
