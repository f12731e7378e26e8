/*
 * Carries a merge type and a list of bill query conditions. It converts them to and from a JSON
 * object keyed by merge_type and condition_list. toJson and fromJson use the same two keys, so
 * each field round-trips to itself.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillQueryConditions(
    val mergeType: BillCondMergeType? = null,
    val conditionList: List<BillQueryCondition>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "merge_type" to bamValueOrNull(mergeType),
        "condition_list" to bamValueOrNull(conditionList),
    )

    companion object {
        // Returns null only for a null object. Otherwise it always builds an instance, decoding
        // each field from its own key.
        fun fromJson(json: BamValue.ObjectValue?): BillQueryConditions? {
            val raw = json ?: return null
            return BillQueryConditions(
                BillCondMergeType.fromJson(raw.fields["merge_type"]),
                readList(raw.fields["condition_list"]) { item ->
                    readObject(item) { obj -> BillQueryCondition.fromJson(obj) }
                },
            )
        }
    }
}
