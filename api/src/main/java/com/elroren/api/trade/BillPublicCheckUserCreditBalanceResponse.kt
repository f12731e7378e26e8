/*
 * Carries the reply to a credit balance check and converts it to and from a BamValue object. code
 * is read as a Double, and data is decoded through BillCreditBalanceCheckResult.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The reply to a credit balance check: data says whether the spend may go ahead and, if not, why.
 */
data class BillPublicCheckUserCreditBalanceResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillCreditBalanceCheckResult? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicCheckUserCreditBalanceResponse? {
            // A null object yields null, and TradeApiAdapter.publicCheckUserCreditBalance replaces
            // a null result with a default-constructed response.
            if (json == null) return null
            return BillPublicCheckUserCreditBalanceResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { BillCreditBalanceCheckResult.fromJson(it) },
            )
        }
    }
}
