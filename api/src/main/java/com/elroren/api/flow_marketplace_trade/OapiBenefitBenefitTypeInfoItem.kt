/*
 * Models one benefit-type item as a JSON object, mapping four camelCase properties to snake_case
 * keys in both directions. fromJson reads the keys and toJson writes the same keys back, so the
 * key strings in both methods must match or a round trip loses that value. The nested item_info
 * object is handed to OapiBenefitCommonCounter.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OapiBenefitBenefitTypeInfoItem(
    val itemId: String? = null,
    val itemInfo: OapiBenefitCommonCounter? = null,
    val status: String? = null,
    val benefitId: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null rather than an instance, so callers must handle a null result.
         */
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitBenefitTypeInfoItem? = json?.let {
            OapiBenefitBenefitTypeInfoItem(
                itemId = readString(it.fields["item_id"]),
                itemInfo = readObject(it.fields["item_info"]) { value -> OapiBenefitCommonCounter.fromJson(value) },
                status = readString(it.fields["status"]),
                benefitId = readString(it.fields["benefit_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamValueOrNull(itemId),
        "item_info" to bamValueOrNull(itemInfo),
        "status" to bamValueOrNull(status),
        "benefit_id" to bamValueOrNull(benefitId),
    )
}
