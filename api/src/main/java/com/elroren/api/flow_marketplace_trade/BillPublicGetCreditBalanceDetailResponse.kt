/*
 * Holds the reply to a credit balance detail query, made up of a status code, its message and a
 * nested data object. It maps that reply to and from a BamValue object under the keys code,
 * message and data.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetCreditBalanceDetailResponse(
    /**
     * 业务状态码
     */
    val code: Double? = null,
    /**
     * 业务状态码信息
     */
    val message: String? = null,
    /**
     * 用户额度查询结果的相关信息
     */
    val data: BillCreditBalanceDetailData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )

    companion object {
        // Yields null for a null input. The data field is decoded with readObject, which hands the
        // nested value to BillCreditBalanceDetailData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBalanceDetailResponse? =
            json?.let {
                BillPublicGetCreditBalanceDetailResponse(
                    code = it.fields["code"].readDouble(),
                    message = it.fields["message"].readString(),
                    data = it.fields["data"].readObject { v -> BillCreditBalanceDetailData.fromJson(v) }
                )
            }
    }
}
