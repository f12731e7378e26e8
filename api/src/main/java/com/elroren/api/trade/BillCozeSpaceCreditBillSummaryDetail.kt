/*
 * Maps one credit summary entry, a change type plus a numeric total, to and from a JSON object;
 * toJson and fromJson use the same two snake_case keys, so a written value reads back through
 * fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class BillCozeSpaceCreditBillSummaryDetail(
    val entityType: CommonCreditChangeType? = null,
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "entity_type" to bamValueOrNull(entityType),
            "total" to bamValueOrNull(total)
        )
    }

    companion object {
        /**
         * A null object yields null rather than an empty detail, and each field is handed to its
         * reader as looked up.
         */
        fun fromJson(json: BamValue.ObjectValue?): BillCozeSpaceCreditBillSummaryDetail? {
            if (json == null) return null
            return BillCozeSpaceCreditBillSummaryDetail(
                entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"]),
                total = readDouble(json.fields["total"])
            )
        }
    }
}
