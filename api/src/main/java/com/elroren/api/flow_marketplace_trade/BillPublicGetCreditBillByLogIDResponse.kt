/*
 * Holds a code, a message and a nested BillLogBillData payload, built from or written to a
 * BamValue object under the keys code, message and data.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetCreditBillByLogIDResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillLogBillData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null input object; code is read as a Double, and the nested data
        // object is decoded by BillLogBillData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBillByLogIDResponse? = json?.let {
            BillPublicGetCreditBillByLogIDResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { BillLogBillData.fromJson(it) },
            )
        }
    }
}
