/*
 * Maps one credit bill summary entry to and from a bam JSON object. toJson writes entity_type and
 * total, and fromJson reads the same two keys back. The entity type is parsed by
 * CommonCreditChangeType and the total is read as a double.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class BillCozeSpaceCreditBillSummaryDetail(
    val entityType: CommonCreditChangeType? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "total" to bamValueOrNull(total),
    )

    public companion object {
        // A null object gives null, and each field is read on its own from its key.
        public fun fromJson(json: BamValue.ObjectValue?): BillCozeSpaceCreditBillSummaryDetail? {
            if (json == null) return null

            return BillCozeSpaceCreditBillSummaryDetail(
                entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"]),
                total = readDouble(json.fields["total"]),
            )
        }
    }
}
