/*
 * Models a response that carries a numeric code, a message and a nested credit-detail payload, and
 * converts it to and from a BamValue object keyed by code, message and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillPublicGetItemCreditDetailResponse(
    public val code: Double? = null,
    public val message: String? = null,
    /**
     * 扣点明细列表
     */
    public val `data`: BillGetItemCreditDetailData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // Returns null only when json is null; otherwise it always builds a response, reading each
        // field on its own and handing the nested data object to
        // BillGetItemCreditDetailData.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): BillPublicGetItemCreditDetailResponse? {
            json ?: return null
            return BillPublicGetItemCreditDetailResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                `data` = json.fields["data"].readObject { BillGetItemCreditDetailData.fromJson(it) },
            )
        }
    }
}
