/*
 * Wraps a credit-summary reply as a numeric code, a message and a nested summary payload, mapped
 * to and from a BamValue object whose keys are code, message and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillPublicGetItemCreditSummaryResponse(
    public val code: Double? = null,
    public val message: String? = null,
    /**
     * 扣点汇总列表
     */
    public val `data`: BillGetItemCreditSummaryData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // Returns null only for a null json; otherwise code is read as a Double and the data
        // object is parsed by BillGetItemCreditSummaryData.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): BillPublicGetItemCreditSummaryResponse? {
            json ?: return null
            return BillPublicGetItemCreditSummaryResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                `data` = json.fields["data"].readObject { BillGetItemCreditSummaryData.fromJson(it) },
            )
        }
    }
}
