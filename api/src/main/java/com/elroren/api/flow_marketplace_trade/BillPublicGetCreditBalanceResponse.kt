/*
 * Holds a credit-balance reply made of a code, a message and a nested BillCreditBalanceData, and
 * converts it to and from a BamValue object keyed by those three names.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetCreditBalanceResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillCreditBalanceData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null input yields null rather than an empty response; otherwise each field is read
        // from its key, and data is handed to BillCreditBalanceData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBalanceResponse? = json?.let {
            BillPublicGetCreditBalanceResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { BillCreditBalanceData.fromJson(it) },
            )
        }
    }
}
