/*
 * Holds the response to the credit-statistics-by-entity call: a status code, a message and a
 * nested data object. It maps to and from a BamValue object tree using the same keys in both
 * directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillGetCreditStatByEntityResp(
    /** 请求状态码，0-成功 */
    val code: Double? = null,
    /** 请求状态信息 */
    val message: String? = null,
    val data: BillCreditStatByEntityData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillGetCreditStatByEntityResp? {
            if (json == null) return null
            // code is read as a Double, so a status of 0 is held as 0.0. data reaches
            // BillCreditStatByEntityData.fromJson only through readObject.
            return BillGetCreditStatByEntityResp(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { BillCreditStatByEntityData.fromJson(it) },
            )
        }
    }
}
