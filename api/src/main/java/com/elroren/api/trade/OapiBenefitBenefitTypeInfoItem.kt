/*
 * Maps one benefit item between a snake_case JSON object and a Kotlin data class. toJson writes
 * each property under its key, and fromJson reads the same four keys back. The nested item_info
 * object is handed to OapiBenefitCommonCounter.fromJson. Every property is nullable and defaults
 * to null, so a key that is absent leaves its field null.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OapiBenefitBenefitTypeInfoItem(
    val itemId: String? = null,
    val itemInfo: com.elroren.api.trade.OapiBenefitCommonCounter? = null,
    val status: String? = null,
    val benefitId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamValueOrNull(itemId),
        "item_info" to bamValueOrNull(itemInfo),
        "status" to bamValueOrNull(status),
        "benefit_id" to bamValueOrNull(benefitId),
    )

    companion object {
        // A null input returns null rather than an item whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitBenefitTypeInfoItem? =
            json?.let {
                OapiBenefitBenefitTypeInfoItem(
                    itemId = readString(json.fields["item_id"]),
                    itemInfo = readObject(json.fields["item_info"], com.elroren.api.trade.OapiBenefitCommonCounter.Companion::fromJson),
                    status = readString(json.fields["status"]),
                    benefitId = readString(json.fields["benefit_id"]),
                )
            }
    }
}
